/*
 * Shows one pupil's morning health check for today and lets the teacher submit it. onCreate reads
 * the pupil as JSON plus the class name and guid from the intent, builds the title bar and views,
 * fills the header, then asks the server for today's record. A record that has a morning-check
 * guid fills the six CheckView items, the temperature and the notes, and is kept so a later submit
 * sends it back with its guid. Submitting copies the views and pupil data into that object and
 * posts it as JSON. On success it broadcasts "com.lorvenix.teacher.Check" with the member guid,
 * which the class and member list screens use to set that pupil's status to "1", then it closes.
 */
package com.lorvenix.eduteacher.activity.YJManage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseActivity;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.BaseResult;
import com.lorvenix.eduteacher.bean.CheckMemberInfo;
import com.lorvenix.eduteacher.bean.CheckMemberInfoback;
import com.lorvenix.eduteacher.bean.MemberData;
import com.lorvenix.eduteacher.units.DateUtils;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.MyHeadLoadingListener;
import com.lorvenix.eduteacher.view.CheckView;
import com.lorvenix.eduteacher.view.TitleBar;

import okhttp3.Call;

/**
 *  学员晨检页面
 */
public class CheckActivity extends BaseActivity {
    private ImageView userImage;
    private TextView userName;
    private TextView className;
    private TextView userInfo;
    private TextView notes;
    private TitleBar titleBar;
    private ScrollView scrollView;
    private CheckView skin;
    private CheckView eye;
    private CheckView ear;
    private CheckView nose;
    private CheckView throat;
    private CheckView hand;
    private EditText tempratureEt;
    private String currentClass;
    private TextView normalTemp;

    private MemberData memberData;
    /**
     * Stays null until setCheckInfo gets a record that has a morning-check guid. sentCheckInfo
     * reuses it, so fields of a loaded record that no view covers are posted back; otherwise a
     * fresh object is created.
     */
    private CheckMemberInfo checkMemberInfo;

    private String classGuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check);
        // When this yields null, the check below ends the screen before any view is touched,
        // because initInfo and getCheckInfo both dereference memberData.
        memberData = JSON.parseObject(getIntent().getStringExtra("member"),MemberData.class);
        currentClass = getIntent().getStringExtra("class");
        classGuid = getIntent().getStringExtra("classGuid");
        if(memberData == null){
            SchoolTeacher.getInstance().showToast("获取数据失败");
            finish();
            return;
        }
        // initBar and initView must run before initInfo and getCheckInfo, since those two write
        // into the views looked up here.
        initBar();
        initView();
        initInfo();
        // Passing 0 shows the blocking loading dialog while the request runs.
        getCheckInfo(0);
    }

    private void initInfo(){
        ImageLoader.getInstance().displayImage(memberData.getPhotos(), userImage, new MyHeadLoadingListener(userImage));
        userName.setText(memberData.getMemberName());
        userInfo.setText(memberData.getSex()+" "+memberData.getAge());
        className.setText(currentClass);
    }

    private void initView(){
        userImage = (ImageView)findViewById(R.id.user_image);
        userName = (TextView)findViewById(R.id.user_name);
        className = (TextView)findViewById(R.id.class_name);
        userInfo = (TextView)findViewById(R.id.user_info);
        notes = (TextView)findViewById(R.id.notes);
        scrollView = (ScrollView)findViewById(R.id.scrollview) ;
        normalTemp = (TextView)findViewById(R.id.normal_temp) ;
        normalTemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shortcut that fills a normal temperature with one tap. It only reads
                // tempratureEt when tapped, which is after initView has assigned it further down.
                tempratureEt.setText("37.0");
            }
        });
        skin = (CheckView)findViewById(R.id.skin);
        eye = (CheckView)findViewById(R.id.eye);
        ear = (CheckView)findViewById(R.id.ear);
        nose = (CheckView)findViewById(R.id.nose);
        throat = (CheckView)findViewById(R.id.throat);
        hand = (CheckView)findViewById(R.id.hand);
        tempratureEt = (EditText)findViewById(R.id.temperature_et);



    }
    private void initBar(){
        titleBar = (TitleBar)findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("晨检信息");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        titleBar.setRightRightTextBt("提交");
        titleBar.setOnRightRightTextClickListener(new TitleBar.OnRightRightTextClickListener() {
            @Override
            public void onClick() {
                sentCheckInfo();
            }
        });
    }


    /**
     * open 0 shows the loading dialog and any other value skips it. The request is keyed by the
     * pupil's guid and DateUtils.getCurrentDate(), so only today's record is fetched.
     */
    private void getCheckInfo(int open) {
        if(open == 0){
            DialogUtils.dialogShow(this);
        }
        SchoolTeacher.getInstance().getTeacherAction().GetMemberMorningCheck(this, memberData.getMemberGuid(), DateUtils.getCurrentDate(), new ObjectCallBack(CheckMemberInfoback.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // A failed request leaves the form on the default values that setCheckInfo(null)
                // sets.
                setCheckInfo(null);
            }

            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                CheckMemberInfoback res = (CheckMemberInfoback)response;
                if(res != null){
                    // Only a successful reply with a non-empty data list is used, and only its
                    // first element; every other outcome resets the form to defaults.
                    if(res != null && res.IsSuccess() && res.getData() !=null && res.getData().size() > 0){
                        setCheckInfo(res.getData().get(0));
                    }else{
                        setCheckInfo(null);
                    }
                }else{
                    setCheckInfo(null);
                }
            }
        });

    }

    /**
     * The parameter shadows the field. A null record, or one with no morning-check guid, counts as
     * "not checked yet": each CheckView is set to 1 and the temperature to "0", while the notes
     * and the stored field stay as they were. Only a record that has a guid is stored for the next
     * submit.
     */
    private void setCheckInfo( CheckMemberInfo checkMemberInfo){
        if(checkMemberInfo == null || checkMemberInfo.getMorningCheckGuid() == null){
            skin.setCheckInt(1);
            eye.setCheckInt(1);
            ear.setCheckInt(1);
            nose.setCheckInt(1);
            throat.setCheckInt(1);
            hand.setCheckInt(1);
            tempratureEt.setText("0");
        }else{
            this.checkMemberInfo = checkMemberInfo;
            skin.setCheckInt(checkMemberInfo.getSkin());
            eye.setCheckInt(checkMemberInfo.getEye());
            ear.setCheckInt(checkMemberInfo.getEar());
            nose.setCheckInt(checkMemberInfo.getNose());
            throat.setCheckInt(checkMemberInfo.getThroat());
            hand.setCheckInt(checkMemberInfo.getLimbs());
            tempratureEt.setText(checkMemberInfo.getTemperature()+"");
            // A null note shows as empty text rather than the word "null".
            notes.setText(checkMemberInfo.getNotes() == null?"":checkMemberInfo.getNotes()+"");
        }
    }

    /**
     * Builds the submission from the current views, the pupil data from the intent and the
     * logged-in manager's guid, then hands it to the posting overload.
     */
    private void sentCheckInfo(){
        if(checkMemberInfo == null){
            checkMemberInfo = new CheckMemberInfo();
        }
        checkMemberInfo.setClassName(currentClass);
        checkMemberInfo.setClassGuid(classGuid);
        checkMemberInfo.setAge(memberData.getAge());
        checkMemberInfo.setCreatorGuid(SchoolTeacher.getInstance().getLoginInfo().getManagerGuid());
        checkMemberInfo.setEar(ear.getCheckInt());
        checkMemberInfo.setEye(eye.getCheckInt());
        checkMemberInfo.setLimbs(hand.getCheckInt());
        checkMemberInfo.setMemberGuid(memberData.getMemberGuid());
        checkMemberInfo.setMemberName(memberData.getMemberName());
        checkMemberInfo.setMorningCheckGuid(checkMemberInfo.getMorningCheckGuid());
        checkMemberInfo.setNose(nose.getCheckInt());
        checkMemberInfo.setNotes(notes.getEditableText().toString());
        checkMemberInfo.setSex(memberData.getSex());
        checkMemberInfo.setSkin(skin.getCheckInt());
        // The temperature is sent as the trimmed text exactly as typed, so an empty field submits
        // an empty string; the notes are sent untrimmed.
        checkMemberInfo.setTemperature(tempratureEt.getEditableText().toString().trim());
        checkMemberInfo.setThroat(throat.getCheckInt());
        sentCheckInfo(checkMemberInfo);

    }

    /**
     * Shows the dialog, then posts the record as JSON together with the member guid and class
     * name; the reply is read as a BaseResult.
     */
    private void sentCheckInfo(CheckMemberInfo checkMemberInfo) {
        DialogUtils.dialogShow(this);
        SchoolTeacher.getInstance().getTeacherAction()
                .AddMemberMorningCheck(this,memberData.getMemberGuid(),JSON.toJSONString(checkMemberInfo),checkMemberInfo.getClassName(),new ObjectCallBack(BaseResult.class){
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                BaseResult baseResult = (BaseResult)response;
                if(baseResult != null){
                    if(baseResult.IsSuccess()){
                        // This action string matches the filters registered by CheckClassActivity
                        // and CheckMemberActivity, whose receivers mark this member's status "1".
                        Intent intent = new Intent("com.lorvenix.teacher.Check");
                        intent.putExtra("memberGuid",memberData.getMemberGuid());
                        sendBroadcast(intent);
                        finish();
                    }
                    // The server's tips are shown whether or not the submit succeeded; on success
                    // the toast appears after finish() has been requested.
                    SchoolTeacher.getInstance().showToast(baseResult.getTips());
                }else{
                    SchoolTeacher.getInstance().showToast("提交失败");
                }
            }
        });
    }
}
