package com.lorvenix.eduteacher.activity.other;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.adapter.MyBaseAdapter;
import com.lorvenix.eduteacher.adapter.MyBaseFragmentAdapter;
import com.lorvenix.eduteacher.fragment.MyBaseFragment;
import com.lorvenix.eduteacher.units.ListViewUnits;
import com.lorvenix.eduteacher.view.HorizontalListView.NewsTitleHorizontalScrollView;
import com.lorvenix.eduteacher.view.MyPopuWindows.FlowPopuWindows;
import com.lorvenix.eduteacher.view.MyTextView;
import com.lorvenix.eduteacher.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 带TitleFragment的Activity继承它
 */
public class BaseFragmentActivity<T> extends MyFragmentActivity {

    private NewsTitleHorizontalScrollView scrollView;
    private List<String> title = new ArrayList<>();
    private LinearLayout titleLayout;
    private ViewPager viewPager;
    private MyTextView more;
    private List<MyBaseFragment> fragmentList = new ArrayList<>();
    private TitleBar titleBar;
    /**
     * The bottom edge of this divider view is passed to FlowPopuWindows in initFlowPopuWindows.
     */
    private View line;
    private FlowPopuWindows flowPopuWindows;
    /**
     * When false, the "more" button ignores clicks.
     */
    private boolean showMore = true;
    /**
     * The index of the selected page. It is passed to the dropdown and used to highlight the tab
     * after the strip is rebuilt.
     */
    private int currentPage = 0;
    private ImageView noneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initBar();
        initView();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The dropdown is rebuilt on every focus change, gained or lost. By then layout has run,
        // so line.getBottom() has a real value.
        initFlowPopuWindows();
    }

    /**
     * 初始化下拉菜单
     */
    private void initFlowPopuWindows() {
        if (line != null) {
            int height = line.getBottom();
            flowPopuWindows = new FlowPopuWindows(this, height);
            flowPopuWindows.setOnMenuItemClickListener(new FlowPopuWindows.OnMenuItemSelectListener() {
                @Override
                public void OnMenuItemSelect(int pos) {
                    // A position with no fragment behind it is ignored rather than passed to the
                    // ViewPager.
                    if (fragmentList.size() > pos) {
                        viewPager.setCurrentItem(pos);
                    }
                }
            });
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        scrollView = (NewsTitleHorizontalScrollView) findViewById(R.id.scrollview);
        more = (MyTextView) findViewById(R.id.more);
        line = findViewById(R.id.line);
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        viewPager = (ViewPager) findViewById(R.id.base_viewpager);
        noneView = (ImageView) findViewById(R.id.noneview);
        // This gives the "more" button a dropdown to open before the first focus change replaces
        // it.
        flowPopuWindows = new FlowPopuWindows(this, currentPage);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showMore) {
                    if (flowPopuWindows != null)
                        flowPopuWindows.showLocation(line, currentPage, title, BaseFragmentActivity.this);
                    else
                        initFlowPopuWindows();
                }
            }
        });
    }

    /**
     * 显示noneview
     */
    public void showNoneView(boolean bool) {
        if (bool)
            noneView.setVisibility(View.VISIBLE);
        else
            noneView.setVisibility(View.GONE);
    }

    /**
     * 初始化标题
     */
    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                BaseFragmentActivity.this.finish();
            }
        });
    }

    /**
     * 设置标题
     *
     * @param tile 标题
     */
    public void setTitleBarTitle(String tile) {
        titleBar.setBarTitle(tile);
    }

    /**
     * @param rsId title的string.xml中的值
     */
    public void setTitleBarTitle(int rsId) {
        titleBar.setBarTitle(rsId);
    }

    /**
     * 设置是否显示右侧popwindows
     */
    public void setShowMore(boolean bool) {
        this.showMore = bool;
    }

    /**
     * 设置标题的list
     */
    public void setTitleList(List<String> list) {
        // A null or empty list keeps the previous titles and fragments and only shows the
        // placeholder.
        if (list != null && list.size() > 0) {
            showNoneView(false);
            // The same title list object is given to the scroll view and the dropdown, so it is
            // refilled in place rather than replaced.
            title.clear();
            title.addAll(list);
            titleLayout.setVisibility(View.VISIBLE);
            setScrollView();
            //添加数量对应的采用下拉刷新列表的fragment
            addFragment();
        } else {
            showNoneView(true);
        }
    }

    /**
     * 添加数量对应的采用下拉刷新列表的fragment
     */
    private void addFragment() {
        // Each call discards the earlier fragments. Adapters and listeners set on them must be set
        // again on the new ones.
        fragmentList.clear();
        for (int i = 0; i < title.size(); i++) {
            MyBaseFragment baseFragment = new MyBaseFragment();
            // Each fragment gets its own index, and that index comes back as currentPage in its
            // refresh callback.
            baseFragment.setCurrentPage(i);
            fragmentList.add(baseFragment);
        }
        viewPager.setAdapter(new MyBaseFragmentAdapter(getSupportFragmentManager(), fragmentList));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                //设置选中的TextView颜色
                scrollView.setPagerChangeListenerToTextView(position);
                if (fragmentList.size() > position) {
                    // For example, swiping to page 2 while its fragment has not loaded calls
                    // OnPageRefresh(2, 1, NORMAL). A fragment that has loaded or is loading is
                    // left alone.
                    boolean hasloading = fragmentList.get(position).HasLoading();//判断是否正在刷新或未刷新
                    if (!hasloading && onPageListener != null)//如果没有刷新则刷新该界面
                        onPageListener.OnPageRefresh(currentPage, 1, ListViewUnits.Mode.NORMAL);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 设置滚动List
     */
    private void setScrollView() {
        // This reassigns the field to the horizontal_scrollview view, replacing the reference
        // found in initView.
        scrollView = (NewsTitleHorizontalScrollView) findViewById(R.id.horizontal_scrollview);
        scrollView.addStringList(title, this);
        scrollView.setOnItemClickListener(new NewsTitleHorizontalScrollView.OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                scrollView.setPagerChangeListenerToTextView(pos);
            }
        });
        // Clicking a tab moves the ViewPager. onPageSelected then highlights the tab and records
        // currentPage.
        scrollView.setOnItemClickListener(new NewsTitleHorizontalScrollView.OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                if (fragmentList.size() > pos) {
                    viewPager.setCurrentItem(pos);
                }
            }
        });
        // After a rebuild the tab for the current page is highlighted again.
        scrollView.setPagerChangeListenerToTextView(currentPage);
    }

    /**
     * 设置适配器
     *
     * @param adapterList 适配器数组
     */
    public void setBaseFragmentAdapter(List<MyBaseAdapter<T>> adapterList) {
        // adapterList must hold at least as many entries as there are fragments. Entry i goes to
        // fragment i.
        for (int i = 0; i < fragmentList.size(); i++) {
            fragmentList.get(i).setMyAdapter(adapterList.get(i));
        }
    }

    /**
     * 设置固定fragment的List
     *
     * @param list     数据集合
     * @param position 位置
     * @param mode     刷新模式
     */
    public void setListDataToPosition(List<Object> list, int position, ListViewUnits.Mode mode) {
        // A position outside the fragment list is ignored.
        if (fragmentList.size() > position && fragmentList.get(position) != null)
            fragmentList.get(position).setMyListData(list, mode);
    }

    /**
     * 固定fragment的监听事件
     */
    public OnRequestListener onPageListener;

    /**
     * @param listener 监听事件
     */
    public void setOnPageListener(OnRequestListener listener) {
        // Each existing fragment's refresh is forwarded to this listener. Fragments built by a
        // later setTitleList do not get this forwarding, but onPageSelected still calls the stored
        // listener.
        this.onPageListener = listener;
        for (int i = 0; i < fragmentList.size(); i++) {
            fragmentList.get(i).setOnPageRefreshListener(new MyBaseFragment.OnPageRefreshListener() {
                @Override
                public void onRefresh(int currentPage, int Size, ListViewUnits.Mode mode) {
                    onPageListener.OnPageRefresh(currentPage, Size, mode);
                }
            });
        }
    }

    /**
     * 子类处理固定fragment的数据
     */
    public interface OnRequestListener {
        void OnPageRefresh(int currentPage, int Size, ListViewUnits.Mode mode);
    }

    /**
     * Actiity中判断fragment的item监听事件
     */
    public void setOnSelectListener(MyBaseFragment.OnItemSelectListener onItemSelectListener) {
        // Every fragment that exists now gets the same item listener.
        if (fragmentList != null) {
            for (int i = 0; i < fragmentList.size(); i++) {
                fragmentList.get(i).setOnItemSelectListener(onItemSelectListener);
            }
        }
    }

    /**
     * 获取标题Bar
     */
    public TitleBar getTitleBar() {
        return titleBar;
    }
}
