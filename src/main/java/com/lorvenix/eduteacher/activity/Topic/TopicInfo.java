/*
 * Shows one discussion post passed in through the intent, with its author, text, pictures and type
 * badge in a list header, and pages its comments below it in a pull-to-refresh list. onCreate must
 * call initView before initHeadView and setCount, because those fill views that initView looks up.
 * Likes and comment deletions made here are broadcast locally after the server reports success.
 * The registered Receiver, which also hears new comments, applies each change to topicInfo and
 * returnList and then redraws through setCount and the adapter. Deleting the post itself
 * broadcasts too and closes the screen.
 */
package com.lorvenix.eduteacher.activity.Topic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseActivity;
import com.lorvenix.eduteacher.activity.other.ImagePagerActivity;
import com.lorvenix.eduteacher.adapter.TopicComAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.BBSDetail;
import com.lorvenix.eduteacher.bean.BBSReturn;
import com.lorvenix.eduteacher.bean.BBSReturnListBack;
import com.lorvenix.eduteacher.bean.BaseResult;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.ListViewUnits;
import com.lorvenix.eduteacher.units.MyHeadLoadingListener;
import com.lorvenix.eduteacher.units.MyImageLoadingListener;
import com.lorvenix.eduteacher.units.StringUtil;
import com.lorvenix.eduteacher.view.CircleImageView;
import com.lorvenix.eduteacher.view.MyTextView;
import com.lorvenix.eduteacher.view.MyTipsDialog;
import com.lorvenix.eduteacher.view.NoScrollGridView;
import com.lorvenix.eduteacher.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TopicInfo extends BaseActivity {
    private View topicInfoView;
    private RelativeLayout collay, comlay, goodlay;
    private PullToRefreshListView comlistview;
    private TextView comment, good, username, time, content, comtx, goodtx;
    private CircleImageView userimg;
    private ImageView picone;
    private NoScrollGridView gview;
    private TopicComAdapter comAdapter;
    private TopPicAdapter adapter;
    private TitleBar titleBar;
    private MyTextView colimg, comimg, goodimg;
    /**
     * Post shown on this screen, read from the "topicGuid" extra; the broadcast handlers edit its
     * like and comment fields in place.
     */
    private BBSDetail topicInfo;
    private ImageView type;
    private TextView delete;
    private MyTipsDialog deleteBBSDialog, deleteReturnDialog;
    /**
     * Created once in initView and passed to comAdapter.setList; later code only clears, appends
     * to or trims it in place, followed by notifyDataSetChanged.
     */
    private List<BBSReturn> returnList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topicinfo);
        // A missing extra leaves nothing to show, so the screen closes before any view or receiver
        // is set up.
        topicInfo = (BBSDetail) getIntent().getSerializableExtra("topicGuid");
        if (topicInfo == null) {
            SchoolTeacher.getInstance().showToast("动态已删除");
            finish();
            return;
        }
        // Registered for the whole life of the screen, so changes broadcast while it is open
        // update it, including the ones it sends itself.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter inte = new IntentFilter();
        inte.addAction("com.lorvenix.teacher.AddGood");
        inte.addAction("com.lorvenix.teacher.DeleteBBSReturn");
        inte.addAction("com.lorvenix.teacher.AddReturn");
        mLocalBroadcastManager.registerReceiver(receiver, inte);
        initBar();
        // initView must run first, since initHeadView, setCount and the later handlers use the
        // views and the adapter it creates.
        initView();
        initHeadView();
        setCount();
        initDialog();
        // First page loads in NORMAL mode, which shows the blocking progress dialog and replaces
        // the list contents.
        getReturn(1, ListViewUnits.Mode.NORMAL);
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate returned early because the extra was missing; in that case no
        // receiver was registered.
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("动态详情");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    /**
     * Each prompt resets its dialog's text and listener just before showing it, so these two
     * instances are reused across taps.
     */
    private void initDialog() {
        deleteBBSDialog = new MyTipsDialog(this);
        deleteReturnDialog = new MyTipsDialog(this);
    }

    /**
     * Only the content text goes into the prompt; confirming calls deleteBBS, which deletes the
     * post held in topicInfo.
     */
    private void showDeleteBBSDialog(final String returnGuid, String content) {
        deleteBBSDialog.setContent("删除“" + content + "”这条动态？");
        deleteBBSDialog.setTitle("提示");
        deleteBBSDialog.setSure("删除");
        deleteBBSDialog.setDialogListener(new MyTipsDialog.DialogListener() {
            @Override
            public void dialogSure(String string) {
                deleteBBS();
            }

            @Override
            public void dialogCancle(String string) {
            }
        });
        deleteBBSDialog.show(delete);
    }

    private void showDeleteReturnDialog(final String returnGuid, String content) {
        deleteReturnDialog.setContent("删除“" + content + "”这条评论？");
        deleteReturnDialog.setTitle("提示");
        deleteReturnDialog.setSure("删除");
        deleteReturnDialog.setDialogListener(new MyTipsDialog.DialogListener() {
            @Override
            public void dialogSure(String string) {
                // returnGuid is captured from the tapped row, and the post id is passed along so
                // the success broadcast names both.
                deteleBBSReturn(returnGuid, topicInfo.getNoteGuid());
            }

            @Override
            public void dialogCancle(String string) {
            }
        });
        deleteReturnDialog.show(comlistview);
    }

    /**
     * Fills the header views found by initView from topicInfo, then attaches the header to the
     * comment list.
     */
    private void initHeadView() {
        ImageLoader.getInstance().displayImage(topicInfo.getPicture(), userimg,
                new MyHeadLoadingListener(userimg));
        username.setText(topicInfo.getShowName());
        time.setText(StringUtil.TimeToTime(topicInfo.getCreateTime(), "yyyy-MM-dd HH:mm"));
        if (topicInfo.getNoteContent() != null && topicInfo.getNoteContent().length() > 0) {
            content.setVisibility(View.VISIBLE);
            content.setText(topicInfo.getNoteContent());
        } else {
            content.setVisibility(View.GONE);
        }
        comment.setText("评论" + topicInfo.getReturnCount());
        good.setText("赞" + topicInfo.getGoodCount());
        // Any type other than the plain one shows the badge; a type matching none of the three
        // known values keeps the badge visible with no image set here.
        if (topicInfo.getBBSType() != null && !topicInfo.getBBSType().equals("普通")) {
            type.setVisibility(View.VISIBLE);
            if (topicInfo.getBBSType().equals("活动")) {
                type.setImageResource(R.drawable.huodong);
            } else if (topicInfo.getBBSType().equals("通知")) {
                type.setImageResource(R.drawable.tongzhi);
            } else if (topicInfo.getBBSType().equals("公告")) {
                type.setImageResource(R.drawable.gonggao);
            }
        } else {
            type.setVisibility(View.GONE);
        }
        // 图片
        if (topicInfo.getSmallPictureList() != null && topicInfo.getSmallPictureList().size() > 0) {
            // A single picture uses the standalone ImageView and opens the first large picture in
            // the pager on tap; two or more go to the grid adapter with both the small and the
            // large lists.
            if (topicInfo.getSmallPictureList().size() == 1) {
                ImageLoader.getInstance().displayImage(topicInfo.getSmallPictureList().get(0), picone,
                        new MyImageLoadingListener(picone));
                picone.setVisibility(View.VISIBLE);
                gview.setVisibility(View.GONE);
                picone.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (topicInfo.getLargePictureList() != null && topicInfo.getLargePictureList().size() > 0)
                            ImagePagerActivity.startImagePage(TopicInfo.this, null,
                                    topicInfo.getLargePictureList().get(0), null, 0, null);
                    }
                });
            } else {
                picone.setVisibility(View.GONE);
                gview.setVisibility(View.VISIBLE);
                adapter = new TopPicAdapter(this, topicInfo.getSmallPictureList(),
                        topicInfo.getLargePictureList());
                gview.setAdapter(adapter);
                // A transparent selector hides the grid's press highlight.
                gview.setSelector(new ColorDrawable(0));
            }
        } else {
            picone.setVisibility(View.GONE);
            gview.setVisibility(View.GONE);
        }

        // Added as a list header, so the post scrolls together with its comments.
        comlistview.getRefreshableView().addHeaderView(topicInfoView);

        // initHeadView runs after initView, so this listener replaces the one set there and the
        // prompt shows getUserRelation().
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteBBSDialog(topicInfo.getNoteGuid(), topicInfo.getUserRelation());
            }
        });
    }

    private void initView() {
        topicInfoView = getLayoutInflater().inflate(R.layout.topichead, null);
        userimg = (CircleImageView) topicInfoView.findViewById(R.id.userimg);
        picone = (ImageView) topicInfoView.findViewById(R.id.imgone);
        gview = (NoScrollGridView) topicInfoView.findViewById(R.id.imglots);
        username = (TextView) topicInfoView.findViewById(R.id.username);
        time = (TextView) topicInfoView.findViewById(R.id.time);
        content = (TextView) topicInfoView.findViewById(R.id.context);
        comment = (TextView) topicInfoView.findViewById(R.id.commenttx);
        good = (TextView) topicInfoView.findViewById(R.id.good);
        delete = (TextView) topicInfoView.findViewById(R.id.delete);
        type = (ImageView) topicInfoView.findViewById(R.id.type);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteBBSDialog(topicInfo.getNoteGuid(), topicInfo.getRealName());
            }
        });
        comlistview = (PullToRefreshListView) findViewById(R.id.comlistview);
        // BOTH allows pulling down to reload page 1 and pulling up to fetch the next page.
        comlistview.setMode(PullToRefreshBase.Mode.BOTH);
        comlistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getReturn(1, ListViewUnits.Mode.PULL_FROM_START);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number comes from ListViewUnits.getPage applied to
                // comAdapter.getCount(), so it depends on how many rows are already loaded.
                getReturn(ListViewUnits.getPage(comAdapter.getCount()), ListViewUnits.Mode.PULL_FROM_END);
            }
        });
        comAdapter = new TopicComAdapter(this);
        returnList = new ArrayList<>();
        comAdapter.setList(returnList);
        comlistview.setAdapter(comAdapter);
        comlistview.setOnItemClickListener(onItemClickListener);

        colimg = (MyTextView) findViewById(R.id.colimg);
        comimg = (MyTextView) findViewById(R.id.comimg);
        comtx = (TextView) findViewById(R.id.comtx);
        goodimg = (MyTextView) findViewById(R.id.goodimg);
        goodtx = (TextView) findViewById(R.id.goodtx);
        collay = (RelativeLayout) findViewById(R.id.collay);
        comlay = (RelativeLayout) findViewById(R.id.comlay);
        goodlay = (RelativeLayout) findViewById(R.id.goodlay);
        collay.setOnClickListener(listener);
        comlay.setOnClickListener(listener);
        goodlay.setOnClickListener(listener);
    }

    /**
     * One handler for the three bottom bar items, told apart by view id: the comment item opens
     * TopicAddCom with the post id, the like item sends a like request, and the collect item does
     * nothing.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.comlay) {
                Intent intent = new Intent(TopicInfo.this, TopicAddCom.class);
                intent.putExtra("topicGuid", topicInfo.getNoteGuid());
                startActivity(intent);
            } else if (view.getId() == R.id.goodlay) {
                AddGood(topicInfo.getNoteGuid());
            } else if (view.getId() == R.id.collay) {

            }
        }
    };

    /**
     * Fetches one page of comments for the post. Only NORMAL mode shows the progress dialog,
     * because pulls already show the list's own refresh indicator. On success the page and the
     * same mode go to setReturn.
     */
    public void getReturn(int page, final ListViewUnits.Mode mode) {
        if (mode == ListViewUnits.Mode.NORMAL)
            DialogUtils.dialogShow(this);
        SchoolTeacher.getInstance().getTopicAction().GetBBSInfo(this, topicInfo.getNoteGuid(), page,
                new ObjectCallBack(BBSReturnListBack.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // Ends the pull animation on failure so the list can be pulled again.
                        comlistview.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        DialogUtils.dialogDismiss();
                        comlistview.onRefreshComplete();
                        BBSReturnListBack result = ((BBSReturnListBack) response);
                        // A null or unsuccessful result leaves the loaded rows unchanged.
                        if (result != null && result.IsSuccess()) {
                            setReturn(result.getData(), mode);
                        }
                    }
                });
    }

    /**
     * Redraws the like and comment counters from topicInfo and is called after every change to
     * those fields. Example: with isgood 1 and 6 likes the bottom bar shows the selected icon in
     * orange next to 6; when not liked it shows the grey icon and a text label instead of the
     * count.
     */
    public void setCount() {
        if (topicInfo.getIsgood() == 1) {
            goodimg.setTextColor(Color.parseColor("#ff9900"));
            goodimg.setText(R.string.goodimg_select);
            goodtx.setText(topicInfo.getGoodCount() + "");
        } else {
            goodimg.setTextColor(Color.parseColor("#999999"));
            goodimg.setText(R.string.goodimg);
            goodtx.setText("赞");
        }
        // A count of 0 shows a text label in the bottom bar rather than a number, and the header
        // uses a different prefix.
        if (topicInfo.getReturnCount() > 0) {
            comment.setText(new StringBuilder("评论").append(topicInfo.getReturnCount()));
            comtx.setText(topicInfo.getReturnCount() + "");
        } else {
            comment.setText(new StringBuilder("评论：").append(topicInfo.getReturnCount()));
            comtx.setText("评论");
        }
    }

    /**
     * NORMAL and PULL_FROM_START replace the loaded rows, while PULL_FROM_END appends; for
     * example, 20 loaded rows plus a 20-row next page gives 40. A null or empty page still
     * triggers a redraw, so a reload that returns nothing shows the cleared list.
     */
    public void setReturn(List<BBSReturn> list, ListViewUnits.Mode mode) {
        if (mode == ListViewUnits.Mode.NORMAL
                || mode == ListViewUnits.Mode.PULL_FROM_START) {
            returnList.clear();
        }
        if (list != null && list.size() > 0)
            returnList.addAll(list);
        comAdapter.notifyDataSetChanged();
    }

    /**
     * Leaves the counters alone itself; on success it broadcasts AddGood with the post id, and the
     * Receiver flips the state through changeGood. An unsuccessful result shows the server's tips,
     * and a null result shows a fixed failure toast.
     */
    public void AddGood(final String noteGuid) {
        SchoolTeacher.getInstance().getTopicAction().UpdateClickOrGoodCount(this, noteGuid, new ObjectCallBack(BaseResult.class) {
            @Override
            public void onResponse(Object response, int id) {
                BaseResult result = (BaseResult) response;
                if (result != null) {
                    if (result.IsSuccess()) {
                        Intent intent = new Intent("com.lorvenix.teacher.AddGood");
                        intent.putExtra("topicGuid", noteGuid);
                        LocalBroadcastManager.getInstance(TopicInfo.this).sendBroadcast(intent);
                    } else {
                        SchoolTeacher.getInstance().showToast(result.getTips());
                    }
                } else {
                    SchoolTeacher.getInstance().showToast("点赞失败");
                }
            }
        });
    }

    /**
     * Each call for this topic flips the like state, so a like sent by the server toggles it:
     * liked goes to 0 and the count drops by one, unliked goes to 1 and the count rises by one,
     * for example 5 becomes 6. Likes of other topics are ignored.
     */
    private void changeGood(String topicGuid) {
        if (!topicInfo.getNoteGuid().equals(topicGuid)) {
            return;
        }
        if (topicInfo.getIsgood() == 1) {
            topicInfo.setIsgood(0);
            topicInfo.setGoodCount(topicInfo.getGoodCount() - 1);
        } else {
            topicInfo.setIsgood(1);
            topicInfo.setGoodCount(topicInfo.getGoodCount() + 1);
        }
        setCount();
    }

    /**
     * add is 1 for a new comment and -1 for a deleted one; any other value only redraws the
     * counters. Events that name a different post are ignored entirely.
     */
    private void changeReturn(String topicGuid, String returnGuid, int add) {
        if (topicInfo.getNoteGuid().equals(topicGuid)) {
            if (add == 1) {
                topicInfo.setReturnCount(topicInfo.getReturnCount() + 1);
                // A new comment reloads page 1 from the server to show it, rather than inserting a
                // row locally.
                getReturn(1, ListViewUnits.Mode.PULL_FROM_START);
            } else if (add == -1) {
                // A deletion trims the loaded rows locally instead of reloading, so the pages
                // already fetched stay in place.
                topicInfo.setReturnCount(topicInfo.getReturnCount() - 1);
                if (returnList != null && topicGuid != null) {
                    for (int i = 0; i < returnList.size(); i++) {
                        if (returnList.get(i).getReturnGuid().equals(returnGuid)) {
                            returnList.remove(i);
                        }
                    }
                    comAdapter.notifyDataSetChanged();
                }
            }
            setCount();
        }
    }

    /**
     * On success it broadcasts DeleteBBS with the post id and finishes. The server's tips toast
     * appears on both success and failure. This screen does not listen for DeleteBBS itself.
     */
    public void deleteBBS() {
        DialogUtils.dialogShow(this);
        SchoolTeacher.getInstance().getTopicAction().DeteleBBSNote(this, topicInfo.getNoteGuid(), new ObjectCallBack(BaseResult.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                BaseResult result = (BaseResult) response;
                if (result != null) {
                    if (result.IsSuccess()) {
                        Intent intent = new Intent("com.lorvenix.teacher.DeleteBBS");
                        intent.putExtra("topicGuid", topicInfo.getNoteGuid());
                        LocalBroadcastManager.getInstance(TopicInfo.this).sendBroadcast(intent);
                        finish();
                    }
                    SchoolTeacher.getInstance().showToast(result.getTips());
                } else {
                    SchoolTeacher.getInstance().showToast("删除失败");
                }
            }
        });
    }

    /**
     * Sends only the comment id to the server; the post id travels in the broadcast so that
     * changeReturn can match the post and remove the row.
     */
    private void deteleBBSReturn(final String returnGuid, final String currenttopicGuid) {
        DialogUtils.dialogShow(this);
        SchoolTeacher.getInstance().getTopicAction().DeteleBBSReturn(this, returnGuid, new ObjectCallBack(BaseResult.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                BaseResult result = (BaseResult) response;
                if (result != null) {
                    if (result.IsSuccess()) {
                        Intent intent = new Intent("com.lorvenix.teacher.DeleteBBSReturn");
                        intent.putExtra("returnGuid", returnGuid);
                        intent.putExtra("topicGuid", currenttopicGuid);
                        LocalBroadcastManager.getInstance(TopicInfo.this).sendBroadcast(intent);
                    }
                    SchoolTeacher.getInstance().showToast(result.getTips());
                } else {
                    SchoolTeacher.getInstance().showToast("删除失败");
                }
            }
        });
    }

    /**
     * Tapping a comment row asks to delete that comment; positions outside the loaded rows, such
     * as the header rows, are ignored. Example: position 2 maps to returnList index 0.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // two header rows (refresh header and topic header) precede the comments
            if (returnList != null && position - 2 >= 0 && returnList.size() > position - 2) {
                showDeleteReturnDialog(returnList.get(position - 2).getReturnGuid(), returnList.get(position - 2).getRealName());
            }
        }
    };

    /**
     * Dispatches on the action strings registered in onCreate. An added comment carries only the
     * post id, so changeReturn receives a null comment id for it.
     */
    private class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.lorvenix.teacher.AddGood")) {
                String guid = intent.getStringExtra("topicGuid");
                changeGood(guid);
            } else if (intent.getAction().equals("com.lorvenix.teacher.AddReturn")) {
                String guid = intent.getStringExtra("topicGuid");
                changeReturn(guid, null, 1);
            } else if (intent.getAction().equals("com.lorvenix.teacher.DeleteBBSReturn")) {
                String returnGuid = intent.getStringExtra("returnGuid");
                String topicGuid = intent.getStringExtra("topicGuid");
                changeReturn(topicGuid, returnGuid, -1);
            }
        }
    }

    /**
     * Created along with the activity, so onDestroy unregisters the same instance that onCreate
     * registered.
     */
    private Receiver receiver = new Receiver();

    /**
     * Kept as a field so onDestroy unregisters through the same manager that was used to register.
     */
    LocalBroadcastManager mLocalBroadcastManager;
}
