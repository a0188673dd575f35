/*
 * Application subclass that serves as the app-wide hub. On start it records itself as a static
 * singleton and configures the shared OkHttp client, the default uncaught-exception handler, the
 * Universal Image Loader defaults and crash reporting. It lazily creates and shares action objects
 * and system services. It caches login, school and class data, reading each from
 * SharePreferenceHelper on first use and writing through on every set, while term and time-note
 * lists stay only in memory. Callers reach it through getInstance, which depends on onCreate
 * having run.
 */
package com.lorvenix.eduteacher.app;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.action.impl.MenuAction;
import com.lorvenix.eduteacher.action.impl.SettingAction;
import com.lorvenix.eduteacher.action.impl.SkillAction;
import com.lorvenix.eduteacher.action.impl.TeacherAction;
import com.lorvenix.eduteacher.action.impl.TopicAction;
import com.lorvenix.eduteacher.action.impl.UserAction;
import com.lorvenix.eduteacher.action.impl.YJManageActioin;
import com.lorvenix.eduteacher.bean.BBSClassList;
import com.lorvenix.eduteacher.bean.LoginInfo;
import com.lorvenix.eduteacher.bean.SchoolInfo;
import com.lorvenix.eduteacher.bean.Term;
import com.lorvenix.eduteacher.bean.TimeNote;
import com.lorvenix.eduteacher.comment.ExceptionHandler;
import com.lorvenix.eduteacher.units.ACache;
import com.lorvenix.eduteacher.units.SharePreferenceHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class SchoolTeacher extends Application {
    public static final String Tag = "com.lorvenix.eduteacher";

    /**
     * Null until onCreate runs, so static access from code that runs earlier gets null.
     */
    private static SchoolTeacher instance;

    private UserAction userAction = null;
    private MenuAction menuAction = null;
    private SkillAction skillAction = null;
    private TeacherAction teacherAction = null;
    private TopicAction topicAction = null;
    private SettingAction settingAction = null;
    private YJManageActioin yjManageActioin = null;
    private Typeface typeface;
    private TelephonyManager telephonyManager;
    private ACache aCache;
    private LoginInfo loginInfo;

    private List<Term> termList;
    private List<TimeNote> timeNoteList;
    private List<SchoolInfo> schoolList;
    private List<BBSClassList> classList;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the rest of the setup so anything reached from it can already use
        // getInstance.
        instance = this;
        initOkHttp();
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());
        // RGB_565 uses two bytes per pixel instead of four, halving memory per decoded image but
        // dropping alpha.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.drawable.image_fail)
                // 设置图片加载或解码过程中发生错误显示的图片
                .showImageOnFail(R.drawable.image_fail)
                .showImageOnLoading(R.drawable.loading_image_bg)
                // 设置下载的图片是否缓存在内存中
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisc(true)
                .build();
        // The disk cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes and 100 files. The weak
        // memory cache lets the garbage collector reclaim bitmaps, and three threads load images
        // in parallel.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).defaultDisplayImageOptions(options)
                .discCacheSize(50 * 1024 * 1024).discCacheFileCount(100)
                .writeDebugLogs() // Remove for release app
                .memoryCache(new WeakMemoryCache())
                .threadPoolSize(3).build();

        ImageLoader.getInstance().init(config);
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false, new CrashReport.UserStrategy(this));

    }


    public static SchoolTeacher getInstance() {
        return instance;
    }

    /**
     * 获取字体
     */
    public Typeface getTypeface() {
        // Each call builds a new Typeface from the font asset and replaces the field, so callers
        // should keep the returned object rather than call this repeatedly.
        typeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        return typeface;
    }

    /**
     * Uses the application context, so a toast can be shown from any caller without holding an
     * activity.
     */
    public void showToast(String msg) {
        Toast.makeText(this.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    public void showToast(int rid) {
        this.showToast(this.getString(rid));
    }

    public TelephonyManager getTelephonyManager() {
        // Fetched once and then reused; like the other lazy getters here it is not synchronized,
        // so concurrent first calls could each create an instance.
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        }
        return telephonyManager;
    }

    public ACache getACache() {
        if (aCache == null) {
            aCache = ACache.get(this);
        }
        return aCache;
    }

    public void initOkHttp() {
        // Timeouts are in milliseconds: 30,000 ms = 30 s to connect and 300,000 ms = 5 min to
        // write. readTimeout is set twice, and the later 300,000 ms value is the one kept.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .readTimeout(30000L, TimeUnit.MILLISECONDS)
                .writeTimeout(300000L, TimeUnit.MILLISECONDS)
                .readTimeout(300000L, TimeUnit.MILLISECONDS).build();
        // Installs the client that OkHttpUtils requests use.
        OkHttpUtils.initClient(client);
    }

    public LoginInfo getLoginInfo() {
        // Storage is read only while the field is null; if storage yields null, every call reads
        // it again.
        if (loginInfo == null) {
            loginInfo = SharePreferenceHelper.getLoginInfo(this.getApplicationContext());
        }
        return loginInfo;
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        // Updates the in-memory copy and persists it, so later getLoginInfo calls and later
        // launches see the same value.
        this.loginInfo = loginInfo;
        SharePreferenceHelper.setLogininfo(loginInfo, this.getApplicationContext());
    }

    public List<SchoolInfo> getSchoolInfo() {
        if (schoolList == null) {
            schoolList = SharePreferenceHelper.getSchoolInfo(this.getApplicationContext());
        }
        return schoolList;
    }

    public void setSchoolInfo(List<SchoolInfo> schoolList){
        this.schoolList = schoolList;
        SharePreferenceHelper.setSchoolInfo(this.getApplicationContext(), schoolList);
    }

    public void setClassList(List<BBSClassList> classlist) {
        this.classList = classlist;
        SharePreferenceHelper.setClassInfo(this.getApplicationContext(), classlist);
    }

    public List<BBSClassList> getClassList() {
        if (classList == null) {
            classList = SharePreferenceHelper.getClassInfo(this.getApplicationContext());
        }
        return classList;
    }

    /**
     * Reads the classList field directly instead of through getClassList, so it returns an empty
     * string until classes are loaded. Each GUID is followed by a comma: classes with GUIDs A and
     * B give "A,B," with a trailing comma.
     */
    public String getClassGuids() {
        String classStr = "";
        if (classList != null && classList.size() > 0) {
            for (int i = 0; i < classList.size(); i++) {
                classStr += classList.get(i).getClassGuid() + ",";
            }
        }
        return classStr;
    }

    /**
     * Goes through getClassList so stored classes load on demand, and returns a new list, possibly
     * empty but never null.
     */
    public List<BBSClassList> getNormalClassList() {
        List<BBSClassList> tempList = new ArrayList<>();
        if (this.getClassList() != null) {
            for (int i = 0; i < this.getClassList().size(); i++) {
                if (this.getClassList().get(i).isNormalClass()) {
                    tempList.add(this.getClassList().get(i));
                }
            }
        }
        return tempList;
    }


    public boolean isOpenFramilySchool() {
        // Like the software-type checks below, this reads the loginInfo field directly, so it
        // reports false until getLoginInfo or setLoginInfo has filled it.
        return loginInfo != null ? loginInfo.getIsOpenFamilySchool() : false;
    }

    public boolean isZaoJiao() {
        if (loginInfo != null) {
            // Software type codes are compared as strings: "1" here, "2" in isYouJiao and "3" in
            // isPeiXun. Calling equals on the literal avoids a null check on the type.
            return "1".equals(loginInfo.getSoftwareType());
        }
        return false;
    }

    public boolean isPeiXun() {
        if (loginInfo != null) {
            return "3".equals(loginInfo.getSoftwareType());
        }
        return false;
    }

    public boolean isYouJiao() {
        if (loginInfo != null) {
            return "2".equals(loginInfo.getSoftwareType());
        }
        return false;
    }

    public List<Term> getTermList() {
        return termList;
    }

    public List<TimeNote> getTimeNoteList() {
        return timeNoteList;
    }

    /**
     * Both lists are replaced together and kept only in memory, so they are null in a new process
     * until set again.
     */
    public void setTermList(List<Term> termList, List<TimeNote> timeNoteList) {
        this.termList = termList;
        this.timeNoteList = timeNoteList;
    }

    public UserAction getUserAction() {
        // Each action object is created on first request and then shared for the life of the
        // process; the getters below follow the same pattern.
        if (userAction == null) {
            userAction = new UserAction();
        }
        return userAction;
    }

    public MenuAction getMenuAction() {
        if (menuAction == null) {
            menuAction = new MenuAction();
        }
        return menuAction;
    }

    public SkillAction getSkillAction() {
        if (skillAction == null) {
            skillAction = new SkillAction();
        }
        return skillAction;
    }

    public TeacherAction getTeacherAction() {
        if (teacherAction == null) {
            teacherAction = new TeacherAction();
        }
        return teacherAction;
    }

    public TopicAction getTopicAction() {
        if (topicAction == null) {
            topicAction = new TopicAction();
        }
        return topicAction;
    }

    public SettingAction getSettingAction() {
        if (settingAction == null) {
            settingAction = new SettingAction();
        }
        return settingAction;
    }

    public YJManageActioin getYJManageAction() {
        if (yjManageActioin == null) {
            yjManageActioin = new YJManageActioin();
        }
        return yjManageActioin;
    }

}
