/*
 * Shows a teacher's discussion posts for one class at a time in a pull-to-refresh list. It loads
 * the class list first, then pages of posts for the chosen class. onCreate builds the view once,
 * registers a local broadcast receiver and starts getClassList. On success that call selects the
 * first class and calls getBBSList, which hands results to setBBSList to replace or append
 * currentList. The static currentClass holds the selected class GUID and is read by refresh,
 * paging, publishing and the class popup; null means no class is loaded. Broadcasts from other
 * screens patch posts in place (likes, comment counts, deletion) or reload everything when the
 * school changes.
 */
package com.lorvenix.eduteacher.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.Topic.PublishedActivity;
import com.lorvenix.eduteacher.adapter.TopicAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.BBSClassList;
import com.lorvenix.eduteacher.bean.BBSClassListBack;
import com.lorvenix.eduteacher.bean.BBSDetail;
import com.lorvenix.eduteacher.bean.BBSDetailBack;
import com.lorvenix.eduteacher.units.DensityUtils;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.ListViewUnits;
import com.lorvenix.eduteacher.units.ScreenUtils;
import com.lorvenix.eduteacher.view.MyPopuWindows.ClassListPopuWindows;
import com.lorvenix.eduteacher.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 讨论区
 */
public class TopicFragment extends Fragment {

    //当前班级编号
    public static String currentClass = null;

    //标题
    private TitleBar titleBar;

    /**
     * Image shown instead of the list when there are no posts, no classes, or the family-school
     * feature is off; it is toggled only through showNoneView.
     */
    private ImageView noneView;

    //广播管理器
    LocalBroadcastManager mLocalBroadcastManager;
    //广播接受者
    private AddCommentReceiver receiver = new AddCommentReceiver();
    //刷新列表View
    private PullToRefreshListView topiclistview;
    //适配器
    private TopicAdapter topicAdapter;
    //数据集合
    private List<BBSDetail> currentList;
    //班级集合
    private List<BBSClassList> classList;

    //班级选择弹窗
    private ClassListPopuWindows classPopup;
    /**
     * Root view inflated once in onCreate and returned by every onCreateView, so the list, adapter
     * and title state survive the view being recreated.
     */
    private View mview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //获取广播管理器
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());

        //申明广播
        IntentFilter intentFilter = new IntentFilter();
        // These seven actions are the ones AddCommentReceiver dispatches on, so a new action needs
        // a branch there too. The receiver stays registered until onDestroy, not just while the
        // view exists.
        intentFilter.addAction("com.lorvenix.teacher.AddBBS");
        intentFilter.addAction("com.lorvenix.teacher.AddGood");
        intentFilter.addAction("com.lorvenix.teacher.AddReturn");
        intentFilter.addAction("com.lorvenix.teacher.DeleteBBS");
        intentFilter.addAction("com.lorvenix.teacher.DeleteBBSReturn");
        intentFilter.addAction("com.lorvenix.teacher.ChangeSchool");
        intentFilter.addAction("com.lorvenix.change.userInfo");
        // After registration the helpers run in a fixed order. initBar, InitW and initPopu create
        // titleBar, topiclistview, currentList, classList and classPopup, which getClassList and
        // its callbacks use, so getClassList must stay last.
        mLocalBroadcastManager.registerReceiver(receiver, intentFilter);

        //初始化视图
        mview = getActivity().getLayoutInflater().inflate(R.layout.fragment_topic, null);
        //初始化标题
        initBar();
        //初始化控件
        InitW();
        //初始化popo
        initPopu();
        //获取班级列表
        getClassList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // mview may still be attached to the container of an earlier view. Detaching it first
        // avoids Android's error when a view that already has a parent is added again.
        ViewGroup p = (ViewGroup) mview.getParent();

        if (p != null) {
            p.removeAllViewsInLayout();
        }

        return mview;
    }

    //初始化控件
    private void InitW() {
        //讨论列表
        topiclistview = (PullToRefreshListView) mview.findViewById(R.id.topiclistview);
        // BOTH enables pull-down, which reloads page 1 (or the class list if none is chosen), and
        // pull-up, which appends the next page.
        topiclistview.setMode(PullToRefreshBase.Mode.BOTH);
        noneView = (ImageView) mview.findViewById(R.id.noneview);
        topicAdapter = new TopicAdapter(getActivity());
        currentList = new ArrayList<>();
        // The adapter is bound to currentList, which is only cleared and refilled in place
        // afterwards, so the adapter always sees the same instance.
        topicAdapter.setList(currentList);
        topiclistview.setAdapter(topicAdapter);

        topiclistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listenerPullRefreshGridView) {
                noneView.setVisibility(View.GONE);
                // Without a selected class there is nothing to page, so pulling down restarts from
                // the class list, which loads posts again on success.
                if (currentClass != null)
                    getBBSList(currentClass, 1, ListViewUnits.Mode.PULL_FROM_START, 1);
                else
                    getClassList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listenerPullRefreshGridView) {
                noneView.setVisibility(View.GONE);
                // The page number is derived from the count of rows already shown. currentClass
                // may be null here; getBBSList then just ends the refresh and shows the empty
                // image.
                getBBSList(currentClass, ListViewUnits.getTopicPage(topicAdapter.getCount()), ListViewUnits.Mode.PULL_FROM_END, 1);
            }

        });
        // Pauses image loading while the list scrolls and while it flings.
        topiclistview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

    }

    //初始化标题
    private void initBar() {
        titleBar = (TitleBar) mview.findViewById(R.id.my_title_bar);
        titleBar.setRightRightBt(R.string.writeimg);
        titleBar.setOnRightRightClickListener(new TitleBar.OnRightRightClickListener() {
            @Override
            public void onClick() {
                // Publishing needs both the family-school feature and a selected class; the class
                // GUID is passed to PublishedActivity under the key classGuid.
                if (SchoolTeacher.getInstance().isOpenFramilySchool()) {
                    if (currentClass != null) {
                        Intent intent = new Intent(getActivity(), PublishedActivity.class);
                        intent.putExtra("classGuid", currentClass);
                        startActivity(intent);
                    } else {
                        SchoolTeacher.getInstance().showToast("暂无班级");
                    }

                } else {
                    SchoolTeacher.getInstance().showToast("该校区暂未开通家校互联");
                }

            }
        });
        titleBar.setBarTitle(R.string.topic);
        // The downimg/upimg icon marks whether the class popup is closed or open; the dismiss
        // listener in initPopu sets it back to down.
        titleBar.setTitleIcon(R.string.downimg);

    }

    //获取班级列表
    public void getClassList() {
        // Cleared first so that a failed or empty response leaves no stale selection, and
        // pull-down falls back to reloading classes.
        currentClass = null;
        SchoolTeacher.getInstance().getTopicAction().GetClassList(getActivity(), new ObjectCallBack(BBSClassListBack.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // The spinner stops, and the empty image appears only if no posts are already
                // listed, so old posts stay visible after a network error.
                topiclistview.onRefreshComplete();
                //显示无数据view
                if (currentList == null || currentList.size() < 1)
                    showNoneView(true);
            }

            @Override
            public void onResponse(Object response, int id) {
                BBSClassListBack result = (BBSClassListBack) response;
                if (result != null && result.IsSuccess()) {
                    if (result.getData() != null && result.getData().size() > 0) {
                        showNoneView(false);
                        classList.clear();
                        // The synthetic 全部 entry is added only when there are at least two
                        // classes. For example, three classes from the server give four entries
                        // with 全部 at index 0, while a single class gives one entry and no popup.
                        if (result.getData().size() > 1) {
                            BBSClassList allClass = new BBSClassList();
                            allClass.setClassGuid("00000000-0000-0000-0000-000000000000");
                            allClass.setClassName("全部");
                            classList.add(allClass);
                        }


                        classList.addAll(result.getData());

                        // The first entry becomes the selection, so with several classes the first
                        // load uses the 全部 entry's GUID.
                        currentClass = classList.get(0).getClassGuid();
                        classPopup.setMenuItemList(classList);
                        CheckClassListSize();
                        // time 0 keeps the loading dialog hidden for this automatic first load.
                        getBBSList(currentClass, 1, ListViewUnits.Mode.NORMAL, 0);
                    } else {
                        topiclistview.onRefreshComplete();
                        showNoneView(true);
                    }
                } else {
                    // An unsuccessful result only stops the spinner; the list and empty image stay
                    // as they were.
                    topiclistview.onRefreshComplete();
                }
            }
        });
    }

    //检查班级列表长度改变事件
    private void CheckClassListSize() {
        //标题显示班级列表事件
        if (classList != null && classList.size() > 1) {
            // Only more than one entry makes the title clickable; the title and its icon open the
            // same popup.
            titleBar.setTitleIconVisible(true);
            titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
                @Override
                public void onClick() {
                    // The popup is anchored at top centre, shifted down by 44dp plus the status
                    // bar height, and the arrow switches to up.
                    classPopup.show(titleBar, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DensityUtils.dp2px(getActivity(), 44) + ScreenUtils.getStatusHeight(getActivity()), false);
                    titleBar.setTitleIcon(R.string.upimg);
                }
            });
            titleBar.setOnTitleIconClickListener(new TitleBar.OnTitleIconClickListener() {
                @Override
                public void onClick() {
                    classPopup.show(titleBar, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DensityUtils.dp2px(getActivity(), 44) + ScreenUtils.getStatusHeight(getActivity()), false);
                    titleBar.setTitleIcon(R.string.upimg);
                }
            });
        } else {
            // Clearing both listeners stops a popup with one or zero entries from opening, for
            // example after changeSchool empties classList.
            titleBar.setTitleIconVisible(false);
            titleBar.setOnTitleClickListener(null);
            titleBar.setOnTitleIconClickListener(null);
        }
    }

    //获取描述列表
    private void getBBSList(String currentGuid, int pageIndex, final ListViewUnits.Mode mode, final int time) {
        // The title is updated to the selected class name before any request, even when the
        // request is then skipped.
        setName();
        if (SchoolTeacher.getInstance().isOpenFramilySchool()) {
            if (currentGuid != null) {
                // The blocking dialog appears only for NORMAL with time 1, which comes from
                // ChangeClass. refreshList, the first load (time 0) and the pulls all load
                // silently.
                if (mode == ListViewUnits.Mode.NORMAL && time == 1)
                    DialogUtils.dialogShow(getActivity());
                SchoolTeacher.getInstance().getTopicAction().GetBBSNoteList(getActivity(), pageIndex, currentGuid, 0, new ObjectCallBack(BBSDetailBack.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        topiclistview.onRefreshComplete();
                        // An error counts as an empty result. NORMAL and PULL_FROM_START clear the
                        // list and show the empty image, while pull-up keeps the rows it has.
                        setBBSList(null, mode);
                    }

                    @Override
                    public void onResponse(Object response, int id) {

                        // Dismissed on every response whether or not a dialog was shown.
                        DialogUtils.dialogDismiss();
                        topiclistview.onRefreshComplete();
                        BBSDetailBack result = (BBSDetailBack) response;
                        if (result != null && result.IsSuccess()) {

                            setBBSList(result.getData(), mode);

                        } else {
                            setBBSList(null, mode);
                        }
                    }
                });

            } else {
                topiclistview.onRefreshComplete();
                showNoneView(true);
            }
        } else {
            topiclistview.onRefreshComplete();
            showNoneView(true);
        }
    }

    //完成描述数据获取
    public void setBBSList(List<BBSDetail> list, ListViewUnits.Mode mode) {
        // With 20 rows shown, PULL_FROM_END with 10 new posts gives 30 rows, and PULL_FROM_START
        // with 10 posts gives 10. NORMAL with a null list gives 0 rows and the empty image.
        if (mode == ListViewUnits.Mode.NORMAL || mode == ListViewUnits.Mode.PULL_FROM_START)
            currentList.clear();
        if (list != null) currentList.addAll(list);
        topicAdapter.notifyDataSetChanged();
        if (topicAdapter.getCount() > 0)
            showNoneView(false);
        else
            showNoneView(true);
    }

    //显示无数据显示图
    public void showNoneView(boolean show) {
        if (show)
            noneView.setVisibility(View.VISIBLE);
        else
            noneView.setVisibility(View.GONE);
    }

    //获取班级名
    public void setName() {
        // This is the fallback title when nothing is selected or the GUID matches no entry.
        String name = "暂无班级";
        if (currentClass != null && (classList != null && classList.size() > 0)) {
            for (int i = 0; i < classList.size(); i++) {
                // The loop does not stop at the first match, so if GUIDs repeat, the last matching
                // name wins.
                if (currentClass.equals(classList.get(i).getClassGuid())) {
                    name = classList.get(i).getClassName();
                }
            }
        }
        titleBar.setBarTitle(name);
    }

    //初始化弹窗
    private void initPopu() {
        classPopup = new ClassListPopuWindows(getActivity());
        // classList is created here, not in InitW; getClassList's response adds to it, so initPopu
        // must run before the first request.
        classList = new ArrayList<>();
        classPopup.setMenuItemList(classList);
        classPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                titleBar.setTitleIcon(R.string.downimg);
            }
        });
        classPopup.setOnMenuItemClickListener(new ClassListPopuWindows.OnMenuItemSelectListener() {
            @Override
            public void OnMenuItemSelect(int position) {
                // Taps on positions beyond the current list are ignored, since the list can change
                // between showing the popup and the tap.
                if (classList.size() > position) {
                    classPopup.dismiss();
                    currentClass = classList.get(position).getClassGuid();
                    ChangeClass(currentClass);//改变班级
                }
            }
        });
    }

    //改变校区
    private void changeSchool(String classGuid) {
        // Old classes and posts are cleared and the list redrawn at once, so nothing from the
        // previous school stays on screen while classes reload.
        classList.clear();
        currentList.clear();
        topicAdapter.notifyDataSetChanged();
        classPopup.setMenuItemList(classList);
        currentClass = "";
        // With currentClass empty and classList cleared, setName shows 暂无班级 until getClassList
        // selects a class again.
        setName();
        getClassList();
    }

    public void ChangeClass(String classGuid) {
        currentClass = classGuid;
        // time 1 makes the loading dialog appear for this user-chosen switch.
        getBBSList(currentClass, 1, ListViewUnits.Mode.NORMAL, 1);
    }

    public void refreshList() {
        // Reloads the first page of the current class silently; it runs when an AddBBS broadcast
        // arrives.
        getBBSList(currentClass, 1, ListViewUnits.Mode.NORMAL, 0);
    }

    //点赞
    private void changeGood(String topicGuid) {
        if (topicGuid != null) {
            for (int i = 0; i < currentList.size(); i++) {
                if (currentList.get(i) != null && topicGuid.equals(currentList.get(i).getNoteGuid())) {
                    // Only an isgood of 1 counts as liked. For example, isgood 0 with count 5
                    // becomes 1 with count 6, and tapping again returns to 0 and 5.
                    if (currentList.get(i).getIsgood() == 1) {
                        currentList.get(i).setIsgood(0);
                        currentList.get(i).setGoodCount(currentList.get(i).getGoodCount() - 1);
                    } else {
                        currentList.get(i).setIsgood(1);
                        currentList.get(i).setGoodCount(currentList.get(i).getGoodCount() + 1);
                    }
                    topicAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    //评论
    private void changeReturn(String topicGuid, int add) {
        if (topicGuid != null) {
            for (int i = 0; i < currentList.size(); i++) {
                if (currentList.get(i) != null && topicGuid.equals(currentList.get(i).getNoteGuid())) {
                    // add is 1 for a new comment and -1 for a deleted one; any other value leaves
                    // the count unchanged but still redraws.
                    if (add == 1)
                        currentList.get(i).setReturnCount(currentList.get(i).getReturnCount() + 1);
                    else if (add == -1)
                        currentList.get(i).setReturnCount(currentList.get(i).getReturnCount() - 1);
                    topicAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    //删除Bbs
    private void deleteBBS(String topicGuid) {
        if (topicGuid != null) {
            for (int i = 0; i < currentList.size(); i++) {
                if (currentList.get(i) != null && topicGuid.equals(currentList.get(i).getNoteGuid())) {
                    // Removes matching posts from the local list so the deletion shows without
                    // reloading from the server.
                    currentList.remove(i);
                }
            }
            topicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would keep updating a
        // destroyed fragment.
        mLocalBroadcastManager.unregisterReceiver(receiver);
    }

    /**
     * Routes each registered action to a local update. A missing topicGuid extra arrives as null,
     * which changeGood, changeReturn and deleteBBS ignore.
     */
    private class AddCommentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            if ("com.lorvenix.teacher.AddBBS".equals(intent.getAction())) {
                refreshList();
            } else if ("com.lorvenix.teacher.AddGood".equals(intent.getAction())) {
                String topicGuid = intent.getStringExtra("topicGuid");
                changeGood(topicGuid);
            } else if ("com.lorvenix.teacher.AddReturn".equals(intent.getAction())) {
                String topicGuid = intent.getStringExtra("topicGuid");
                changeReturn(topicGuid, 1);
            } else if ("com.lorvenix.teacher.DeleteBBS".equals(intent.getAction())) {
                String topicGuid = intent.getStringExtra("topicGuid");
                deleteBBS(topicGuid);
            } else if ("com.lorvenix.teacher.DeleteBBSReturn".equals(intent.getAction())) {
                String topicGuid = intent.getStringExtra("topicGuid");
                changeReturn(topicGuid, -1);
            } else if ("com.lorvenix.teacher.ChangeSchool".equals(intent.getAction())) {
                String schoolGuid = intent.getStringExtra("SchoolGuid");
                changeSchool(schoolGuid);
            } else if ("com.lorvenix.change.userInfo".equals(intent.getAction())) {
                // A user-info change alters no post data; the rows are only redrawn.
                if (topicAdapter != null)
                    topicAdapter.notifyDataSetChanged();
            }
        }
    }
}
