/*
 * Hosts the teacher's main screen: a swipeable pager of three fragments, a bottom tab bar kept in
 * step with it, and a left drawer listing the teacher's schools above a header with name, phone
 * and avatar. Choosing a school sends a switch request. A successful reply updates the
 * SchoolTeacher singleton's login info, class list and saved preferences, then announces the
 * change with a local broadcast. A local receiver, registered in onCreate and removed in
 * onDestroy, reacts to logout, profile-change and school-bind broadcasts. Back must be pressed
 * twice within two seconds to exit.
 */
package com.lorvenix.eduteacher.activity.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.adapter.FragmentAdapter;
import com.lorvenix.eduteacher.adapter.SchoolListAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.ChangeSchoolBack;
import com.lorvenix.eduteacher.fragment.HomePageFragment;
import com.lorvenix.eduteacher.fragment.MyPageFragment;
import com.lorvenix.eduteacher.fragment.TopicFragment;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.MyHeadLoadingListener;
import com.lorvenix.eduteacher.units.PicturesUtils;
import com.lorvenix.eduteacher.units.SharePreferenceHelper;
import com.lorvenix.eduteacher.view.CircleImageView;
import com.lorvenix.eduteacher.view.MyTextView;
import com.lorvenix.eduteacher.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class TeacherHomeActivity extends MyHomeFragmentActivity {
    private List<Fragment> fragmentList;
    private LinearLayout homeLayout, myLayout, topicLayout;
    private HomePageFragment homePageFragment;
    private MyPageFragment myPageFragment;
    private TopicFragment topicFragment;
    private MyViewPager viewPager;
    private MyTextView homePageIcon, myPageIcon,  topicIcon;
    private TextView homepage, myPage, topic;
    /**
     * Tab index: 0 home, 1 topic, 2 my page, matching the order fragments are added to
     * fragmentList.
     */
    private int currentIndex = 0;
    private DrawerLayout drawerLayout;
    private ListView schoolList;
    private ImageView imageBg;
    private CircleImageView userIcon;
    private TextView userName, userPhone;
    private SchoolListAdapter adapter;
    /**
     * The my-page tab maps to 2 and the topic tab to 1, following the pager order rather than the
     * layout fields' declaration order.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.mypage_layout) {
                changeState(2);
            } else if (view.getId() == R.id.homepage_layout) {
                changeState(0);
            } else if (view.getId() == R.id.topic_layout) {
                changeState(1);
            }
        }
    };
    /**
     * Listens on the three actions added in onCreate.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.lorvenix.eduteacher.exittologin")) {
                // An empty password is stored before finishing.
                SharePreferenceHelper.setPassWord(TeacherHomeActivity.this, "");
                finish();
            }else if("com.lorvenix.change.userInfo".equals(intent.getAction())){
                setUserInfo();
            }else if("com.lorvenix.teacher.BindSchool".equals(intent.getAction())){
                // Rebuilds the drawer adapter from the singleton's current school list, then
                // refreshes the header.
                setSchoolList();
                setUserInfo();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_home);
        // Registered through LocalBroadcastManager, so only broadcasts sent within this app's
        // process reach it; the exitapp action sent by exitApp is not in this filter.
        IntentFilter filter = new IntentFilter("com.lorvenix.eduteacher.exittologin");
        filter.addAction("com.lorvenix.teacher.BindSchool");
        filter.addAction("com.lorvenix.change.userInfo");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        // Order matters: initFragment needs viewPager from initView, and initMenuView fills views
        // it looks up itself. drawerLayout is only needed later, when a school is tapped.
        initView();
        initFragment();
        initMenuView();
        initLeftLayout();
    }
    private void initLeftLayout() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.theme_bg));
    }

    /**
     * 初始化控件
     */
    public void initView() {
        viewPager = (MyViewPager) findViewById(R.id.viewpager);
        viewPager.setScrollble(true);
        homePageIcon = (MyTextView) findViewById(R.id.homepage_icon);
        myPageIcon = (MyTextView) findViewById(R.id.mypage_icon);
        topicIcon = (MyTextView) findViewById(R.id.topic_icon);


        homepage = (TextView) findViewById(R.id.homepage);
        myPage = (TextView) findViewById(R.id.mypage);
        topic = (TextView) findViewById(R.id.topic);
        homeLayout = (LinearLayout) findViewById(R.id.homepage_layout);
        myLayout = (LinearLayout) findViewById(R.id.mypage_layout);
        topicLayout = (LinearLayout) findViewById(R.id.topic_layout);
        homeLayout.setOnClickListener(listener);
        myLayout.setOnClickListener(listener);
        topicLayout.setOnClickListener(listener);
    }

    /**
     * 初始化fragment
     */
    public void initFragment() {
        fragmentList = new ArrayList<Fragment>();
        homePageFragment = new HomePageFragment();
        myPageFragment = new MyPageFragment();
        topicFragment = new TopicFragment();
        // Insertion order fixes the page indices that changeState and the tab listener use.
        fragmentList.add(homePageFragment);
        fragmentList.add(topicFragment);
        fragmentList.add(myPageFragment);
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentList));

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes go through changeState so the tab highlight follows the visible page.
                changeState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * 改变selected状态
     */
    public void changeState(int i) {
        // Moves the pager, greys every tab, then highlights the one for i; for a value outside 0–2
        // all tabs stay grey.
        currentIndex = i;
        viewPager.setCurrentItem(currentIndex);
        resetTextView();
        if (currentIndex == 0) {
            homePageIcon.setText(R.string.homepage_icon_select);
            homePageIcon.setTextColor(getResources().getColor(R.color.theme_bg));
            homepage.setTextColor(getResources().getColor(R.color.theme_bg));
        } else if (currentIndex == 1) {
            topicIcon.setText(R.string.topic_icon_select);
            topicIcon.setTextColor(getResources().getColor(R.color.theme_bg));
            topic.setTextColor(getResources().getColor(R.color.theme_bg));
        } else if (currentIndex == 2) {
            myPageIcon.setText(R.string.mypage_icon_select);
            myPageIcon.setTextColor(getResources().getColor(R.color.theme_bg));
            myPage.setTextColor(getResources().getColor(R.color.theme_bg));
        }
    }

    /**
     * 重置图标状态
     */
    public void resetTextView() {
        homePageIcon.setText(R.string.homepage_icon);
        topicIcon.setText(R.string.topic_icon);
        myPageIcon.setText(R.string.mypage_icon);
        homePageIcon.setTextColor(getResources().getColor(R.color.text_grey));
        myPageIcon.setTextColor(getResources().getColor(R.color.text_grey));
        topicIcon.setTextColor(getResources().getColor(R.color.text_grey));
        homepage.setTextColor(getResources().getColor(R.color.text_grey));
        myPage.setTextColor(getResources().getColor(R.color.text_grey));
        topic.setTextColor(getResources().getColor(R.color.text_grey));
    }

    /**
     * 设置学校列表
     */
    private void initMenuView() {
        schoolList = (ListView) findViewById(R.id.school_listview);
        userIcon = (CircleImageView) findViewById(R.id.user_image);
        userName = (TextView) findViewById(R.id.user_name);
        userPhone = (TextView) findViewById(R.id.user_phone);
        imageBg = (ImageView) findViewById(R.id.image_bg);
        imageBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        setSchoolList();
        setUserInfo();
    }
    private void setSchoolList(){
        // A new adapter is built on every call, so a rebuild after a bind picks up the singleton's
        // latest list. Tapping an item closes the drawer before sending the switch request.
        adapter = new SchoolListAdapter(this);
        adapter.setList(SchoolTeacher.getInstance().getSchoolInfo());
        schoolList.setAdapter(adapter);
        schoolList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                selectSchool(position);
            }
        });
    }
    private void setUserInfo(){
        userName.setText(SchoolTeacher.getInstance().getLoginInfo().getUserName());
        userPhone.setText(SchoolTeacher.getInstance().getLoginInfo().getMobile());
        //图片下载监听
        ImageLoader.getInstance().displayImage(SchoolTeacher.getInstance().getLoginInfo().getUserIcon(), userIcon, new MyHeadLoadingListener(userIcon));
        // The header background uses the avatar only when its URL is present and contains neither
        // "data.png" nor "default.png". Otherwise, or if loading fails or yields no bitmap, the
        // bundled background is blurred with the same doBlur call.
        if (SchoolTeacher.getInstance().getLoginInfo().getUserIcon() != null && !SchoolTeacher.getInstance().getLoginInfo().getUserIcon().contains("data.png") && !SchoolTeacher.getInstance().getLoginInfo().getUserIcon().contains("default.png")) {
            ImageLoader.getInstance().displayImage(SchoolTeacher.getInstance().getLoginInfo().getUserIcon(), imageBg, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    imageBg.setImageBitmap(PicturesUtils.doBlur(BitmapFactory.decodeResource(getResources(), R.drawable.schoollist_user_bg), 10, false));
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if (bitmap != null) {
                        imageBg.setImageBitmap(PicturesUtils.doBlur(bitmap, 10, false));
                    } else {
                        imageBg.setImageBitmap(PicturesUtils.doBlur(BitmapFactory.decodeResource(getResources(), R.drawable.schoollist_user_bg), 10, false));
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        } else {
            imageBg.setImageBitmap(PicturesUtils.doBlur(BitmapFactory.decodeResource(getResources(), R.drawable.schoollist_user_bg), 10, false));
        }
    }

    private void selectSchool(final int position) {
        // A position not below the list size, or a null list, is ignored without a dialog or
        // message.
        if (SchoolTeacher.getInstance().getSchoolInfo() != null && SchoolTeacher.getInstance().getSchoolInfo().size() > position) {
            DialogUtils.dialogShow(this);
            // Guid, main company guid, cloud short code and software type are all taken from the
            // tapped entry.
            SchoolTeacher.getInstance().getMenuAction().selectSchool(this, SchoolTeacher.getInstance().getSchoolInfo().get(position).getSchoolGuid(), SchoolTeacher.getInstance().getSchoolInfo().get(position).getMainCompanyGuid(), SchoolTeacher.getInstance().getSchoolInfo().get(position).getCloudShortCode(),SchoolTeacher.getInstance().getSchoolInfo().get(position).getSoftwareType(), new ObjectCallBack(ChangeSchoolBack.class) {
                @Override
                public void onResponse(Object response, int id) {
                    DialogUtils.dialogDismiss();
                    ChangeSchoolBack result = (ChangeSchoolBack) response;
                    // Only a non-null successful reply changes state; any other reply only shows
                    // the reply's tips or a fixed failure toast.
                    if (result != null && result.IsSuccess()) {
                        SchoolTeacher.getInstance().showToast(result.getTips());
                        //保存当前的学校信息
                        SharePreferenceHelper.setCurrentSchool(TeacherHomeActivity.this, SchoolTeacher.getInstance().getSchoolInfo().get(position).getSchoolGuid());
                        SharePreferenceHelper.setCurrentSchoolName(TeacherHomeActivity.this, SchoolTeacher.getInstance().getSchoolInfo().get(position).getSchoolName());
                        //设置当前的学校信息
                        SchoolTeacher.getInstance().getLoginInfo().setCurrentSchoolName(SchoolTeacher.getInstance().getSchoolInfo().get(position).getSchoolName());
                        SchoolTeacher.getInstance().getLoginInfo().setCurrentSchoolGuid(SchoolTeacher.getInstance().getSchoolInfo().get(position).getSchoolGuid());
                        SchoolTeacher.getInstance().getLoginInfo().setSoftwareType(SchoolTeacher.getInstance().getSchoolInfo().get(position).getSoftwareType());
                        SchoolTeacher.getInstance().getLoginInfo().setIsOpenFamilySchool(result.getIsOpenFamilySchool());
                        // setLoginInfo is handed the same object returned by getLoginInfo after
                        // the setters above.
                        SchoolTeacher.getInstance().setLoginInfo(SchoolTeacher.getInstance().getLoginInfo());
                        SchoolTeacher.getInstance().getLoginInfo().setManagerGuid(SchoolTeacher.getInstance().getSchoolInfo().get(position).getManagerGuid());
                        //设置班级信息
                        SchoolTeacher.getInstance().setClassList(result.getClassData());
                        adapter.notifyDataSetChanged();
                        // The broadcast is sent last, after the singleton already holds the new
                        // school.
                        sentChangeSchoolBroadcast(SchoolTeacher.getInstance().getSchoolInfo().get(position).getSchoolGuid(), SchoolTeacher.getInstance().getSchoolInfo().get(position).getSchoolName());
                    } else if (result != null) {
                        SchoolTeacher.getInstance().showToast(result.getTips());
                    } else {
                        SchoolTeacher.getInstance().showToast("切换失败");
                    }
                }
            });
        }

    }

    /**
     * Public entry for opening the school drawer; nothing in this class calls it.
     */
    public void showSchoolList() {
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    private void sentChangeSchoolBroadcast(String schoolGuid, String name) {
        // Carries the school's guid and name under the "SchoolGuid" and "SchoolName" extras.
        Intent intent = new Intent("com.lorvenix.teacher.ChangeSchool");
        intent.putExtra("SchoolGuid", schoolGuid);
        intent.putExtra("SchoolName", name);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; it goes through the double-press check.
        exitApp();
    }

    private void exitApp() {
        // Example: a first press at time t shows the prompt and stores t. A second press at t+1500
        // gives 1500, not over 2000, so it sends the exit broadcast and finishes; at t+2500 the
        // prompt shows again instead.
        if (System.currentTimeMillis() - exitTime > 2000) {// System.currentTimeMillis()无论何时调用，肯定大于2000
            SchoolTeacher.getInstance().showToast("再按一次退出");
            exitTime = System.currentTimeMillis();
        } else {
            // This activity's own receiver does not take this action, so it also finishes itself.
            Intent intent = new Intent("com.lorvenix.eduteacher.exitapp");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();
        }
    }

    /**
     * Time of the last back press that showed the prompt.
     */
    private long exitTime = 0;
}
