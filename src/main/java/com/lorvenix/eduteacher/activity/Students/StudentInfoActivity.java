/*
 * Shows one student's detail screen. It reads the member guid and name from the launching intent,
 * fetches the detail record, and fills a header with the name, sex glyph, birth date, avatar and
 * blurred background. Below the header are three swappable panes: base info, follow-up records and
 * labels. The panes are inflated once as detached views, and changeView swaps one of them into
 * botLayout; follow-up records are fetched only when that tab is first opened. Scrolling fades in
 * the top bar and reveals a pinned copy of the tab strip. A local broadcast updates follow times
 * and reloads the records, and a successful edit result reloads the whole record.
 */
package com.lorvenix.eduteacher.activity.Students;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseActivityS;
import com.lorvenix.eduteacher.activity.other.MessageSendActivity;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.MemberFollowRecord;
import com.lorvenix.eduteacher.bean.MemberFollowRecordBack;
import com.lorvenix.eduteacher.bean.MemberInfoDetail;
import com.lorvenix.eduteacher.bean.MemberInfoDetailBack;
import com.lorvenix.eduteacher.bean.MessageInfo;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.MyHeadLoadingListener;
import com.lorvenix.eduteacher.units.PicturesUtils;
import com.lorvenix.eduteacher.units.ScreenUtils;
import com.lorvenix.eduteacher.units.StringUtil;
import com.lorvenix.eduteacher.view.CallDialog;
import com.lorvenix.eduteacher.view.CircleImageView;
import com.lorvenix.eduteacher.view.FlowLayout;
import com.lorvenix.eduteacher.view.MyScrollView;
import com.lorvenix.eduteacher.view.MyTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 学员详情界面
 */
public class StudentInfoActivity extends BaseActivityS {
    /**
     * Intent extra key for the tab to open first; goToStudentInfoActivity writes it, and onCreate
     * reads it with 0 (base info) as default.
     */
    public  static  final String CURRENTINDEX="currentIndex";
    private LinearLayout leftBtLayout;
    private MyTextView leftBtn;
    /**
     * btnlayoutold is the tab strip inside the scrolling content and is only measured; btnlayout
     * is the pinned copy that the scroll listener shows or hides.
     */
    private LinearLayout btnlayout,btnlayoutold;
    private TextView title;
    private MyScrollView myScroolView;
    private CircleImageView userImage;
    private MyTextView callBtn;
    private MyTextView msgBtn;
    private TextView addBtn;
    private TextView userName;
    private MyTextView sexText;
    private TextView address;
    private ImageView imageBg;
    private LinearLayout botLayout;
    private TextView baseInfo;
    private TextView label;
    /**
     * Every tab has two labels, one in each strip; clicks on either go to the same pane, and
     * resetColor/changeView always recolour both together.
     */
    private TextView follow,followTop;
    private TextView baseInfoTop,labelTop;
    private View baseInfoView;
    private View followListView;
    private LinearLayout followList;
    private View labelView;
    private FlowLayout flowLayout;

    /**
     * Base-info pane fields, found in initBaseInfo and filled by setText with a label prefix and
     * "-" for missing values.
     */
    private TextView teacher,source, state, birthday,lastTime, nextTime, parentName, recordDay, qq, mail, course;

    private View line;
    /**
     * Any other value makes changeView only grey all six labels and leave botLayout unchanged.
     */
    private int currentIndex=0;//0表示基本信息，1表示跟进记录,2表示标签
    private ImageView noneView;
    private MyTextView editBtn;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // barHeight is the distance between the bottom of the top bar and the top of the
        // in-content strip; once scrollY reaches it the pinned strip replaces it visually. It is
        // measured here because view positions exist only after layout, so until the first focus
        // change barHeight stays 0.
        barHeight = btnlayoutold.getTop() - leftBtLayout.getBottom();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_info);
        memberGuid=getIntent().getStringExtra("memberGuid");
        memberName=getIntent().getStringExtra("memberName");
        // Every request below is keyed on the guid, so a missing or empty one ends the screen with
        // a toast.
        if(memberGuid==null||memberGuid.length()<1){
            finish();
            SchoolTeacher.getInstance().showToast("无法获取学员详细信息");
        }
        //广播
        IntentFilter filter = new IntentFilter("com.lorvenix.teacher.AddFollowUpDetail");
        // Paired with the unregister call in onDestroy so the receiver does not outlive the
        // activity.
        LocalBroadcastManager.getInstance(StudentInfoActivity.this).registerReceiver(receiver, filter);

        // Must be read before initView, which ends with changeView(currentIndex); opening on index
        // 1 therefore starts the follow-record fetch at once.
        currentIndex=getIntent().getIntExtra(CURRENTINDEX,0);
        initView();
        initDialog();
        // Runs after initView because its callback writes into the views found there.
        getMemberInfo();
    }

    private void initView() {
        leftBtLayout = (LinearLayout) findViewById(R.id.left_bt_layout);
        leftBtn = (MyTextView) findViewById(R.id.left_bt);
        editBtn= (MyTextView) findViewById(R.id.edit_btn);
        editBtn.setOnClickListener(listener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A top margin of the status-bar height pushes the bar below the status bar, whose tint
        // the scroll listener changes along with the bar.
        params.setMargins(0, ScreenUtils.getStatusHeight(this), 0, 0);
        leftBtLayout.setLayoutParams(params);

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnlayout = (LinearLayout) findViewById(R.id.btnlayout);
        btnlayoutold = (LinearLayout) findViewById(R.id.btnlayout_old);
        line = findViewById(R.id.line);
        title = (TextView) findViewById(R.id.bartitle);
        myScroolView = (MyScrollView) findViewById(R.id.myscroolview);
        userImage = (CircleImageView) findViewById(R.id.user_image);
        callBtn = (MyTextView) findViewById(R.id.call_btn);
        msgBtn = (MyTextView) findViewById(R.id.msg_btn);
        addBtn= (TextView) findViewById(R.id.add_btn);
        userName = (TextView) findViewById(R.id.user_name);
        sexText = (MyTextView) findViewById(R.id.sex_text);
        address = (TextView) findViewById(R.id.address);
        imageBg = (ImageView) findViewById(R.id.image_bg);
        botLayout= (LinearLayout) findViewById(R.id.botlayout);
        baseInfo= (TextView) findViewById(R.id.baseinfo);
        follow= (TextView) findViewById(R.id.follow);
        label= (TextView) findViewById(R.id.label);

        baseInfoTop= (TextView) findViewById(R.id.baseinfotop);
        followTop= (TextView) findViewById(R.id.followtop);
        labelTop= (TextView) findViewById(R.id.labeltop);

        msgBtn.setOnClickListener(listener);
        callBtn.setOnClickListener(listener);
        addBtn.setOnClickListener(listener);
        baseInfo.setOnClickListener(listener);
        follow.setOnClickListener(listener);
        label.setOnClickListener(listener);
        baseInfoTop.setOnClickListener(listener);
        followTop.setOnClickListener(listener);
        labelTop.setOnClickListener(listener);

        myScroolView.setOnScrollListener(lestener);

        // All three panes must exist before changeView, which attaches one of them.
        initBaseInfo();
        initFollow();
        initLable();
        changeView(currentIndex);
    }

    private void initDialog(){
        callDialog=new CallDialog(this);
    }

    /**
     * Greys every tab label, then highlights the chosen pair and puts its pane into botLayout. For
     * index 1 the records are fetched only while followRecordList is null: a successful response
     * makes it non-null (even when empty), so later switches reuse it, while a failed or
     * unsuccessful response leaves it null and the next switch retries.
     */
    private void changeView(int i) {
        resetColor();
        if(i==0){
            botLayout.removeAllViews();
            botLayout.addView(baseInfoView);
            baseInfoTop.setTextColor(getResources().getColor(R.color.theme_bg));
            baseInfo.setTextColor(getResources().getColor(R.color.theme_bg));
        }else if(i==1){
            botLayout.removeAllViews();
            botLayout.addView(followListView);
            follow.setTextColor(getResources().getColor(R.color.theme_bg));
            followTop.setTextColor(getResources().getColor(R.color.theme_bg));

            if(followRecordList==null){
                getFollowDate(0);
            }
        }else if(i==2){
            botLayout.removeAllViews();
            botLayout.addView(labelView);
            labelTop.setTextColor(getResources().getColor(R.color.theme_bg));
            label.setTextColor(getResources().getColor(R.color.theme_bg));
        }
    }

    private void resetColor() {
        baseInfo.setTextColor(getResources().getColor(R.color.text_grey));
        follow.setTextColor(getResources().getColor(R.color.text_grey));
        label.setTextColor(getResources().getColor(R.color.text_grey));
        baseInfoTop.setTextColor(getResources().getColor(R.color.text_grey));
        followTop.setTextColor(getResources().getColor(R.color.text_grey));
        labelTop.setTextColor(getResources().getColor(R.color.text_grey));

    }

    public interface OnChangeHeight {
        public void onChange();
    }

    private String memberGuid,memberName;
    /**
     * Request code for the edit screens; onActivityResult reloads the record when they return
     * RESULT_OK with it.
     */
    private int ChangeInfoCode=1;
    /**
     * Last fetched record, null until the first successful fetch; while null, the call, message
     * and edit buttons do nothing and show no toast.
     */
    private MemberInfoDetail infoDetail;
    private CallDialog callDialog;

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

             if (v.getId() == R.id.call_btn) {
                 // The call dialog needs a mobile number; a loaded record without one gets a toast
                 // instead.
                 if(infoDetail!=null&&infoDetail.getMobile()!=null) {
                     callDialog.show(callBtn,infoDetail.getMobile());
                 }else if(infoDetail!=null){
                     SchoolTeacher.getInstance().showToast(R.string.tips_no_phone);
                 }
            } else if (v.getId() == R.id.msg_btn) {
                 if(infoDetail!=null&&infoDetail.getMobile()!=null) {
                     // MessageSendActivity takes a recipient list, so the single student is
                     // wrapped in a one-element list carrying name, phone, guardian and guid.
                     List<MessageInfo> list = new ArrayList<MessageInfo>();
                     MessageInfo info = new MessageInfo();
                     info.setMemberName(infoDetail.getMemberName());
                     info.setPhone(infoDetail.getMobile());
                     info.setParentName(infoDetail.getGuardianName());
                     info.setMemberGuid(infoDetail.getMemberGuid());
                     list.add(info);
                     MessageSendActivity.goToMessageActivity(list, StudentInfoActivity.this);
                 }else if(infoDetail!=null){
                     SchoolTeacher.getInstance().showToast(R.string.tips_no_phone);
                 }
            } else if (v.getId() == R.id.add_btn) {
                Intent intent=new Intent(StudentInfoActivity.this,AddFollowUpDetailActivity.class);
                intent.putExtra("memberguid",memberGuid);
                intent.putExtra("memberName",memberName);
                startActivity(intent);
            } else if(v.getId()==R.id.baseinfo||v.getId()==R.id.baseinfotop){
                 changeView(0);
             }else if(v.getId()==R.id.follow||v.getId()==R.id.followtop){
                 changeView(1);
             }else if(v.getId()==R.id.label||v.getId()==R.id.labeltop) {
                 changeView(2);
             }else if(v.getId()==R.id.edit_btn){
                 if(infoDetail!=null) {
                     // The edit form depends on the school type: AddStudentActivity for isPeiXun,
                     // AddStudentZJActivity for isZaoJiao, and nothing when neither is true. Both
                     // receive the current record as a Serializable extra.
                     if (SchoolTeacher.getInstance().isPeiXun()) {
                         Intent intent = new Intent(StudentInfoActivity.this, AddStudentActivity.class);
                         Bundle bundle = new Bundle();
                         bundle.putSerializable("MemberInfoDetail", infoDetail);
                         intent.putExtras(bundle);
                         StudentInfoActivity.this.startActivityForResult(intent, ChangeInfoCode);
                     }else if(SchoolTeacher.getInstance().isZaoJiao()){
                         Intent intent = new Intent(StudentInfoActivity.this, AddStudentZJActivity.class);
                         Bundle bundle = new Bundle();
                         bundle.putSerializable("MemberInfoDetail", infoDetail);
                         intent.putExtras(bundle);
                         StudentInfoActivity.this.startActivityForResult(intent, ChangeInfoCode);
                     }
                 }
             }

        }
    };

    private int barHeight = 0;
    /**
     * Fades the top bar and status tint from transparent to the fixed colour over the first 400 px
     * of scroll. For example, scrollY 200 gives 200/400 = 0.5, so alpha is (int)(127.5) = 127. The
     * member name appears as title only at full opacity, from 400 px on.
     */
    MyScrollView.OnScrollListener lestener = new MyScrollView.OnScrollListener() {
        @Override
        public void onScroll(int scrollY) {
                // Below 10 px the alpha is forced to 0; scrollY 8 would otherwise give (int)(255 ×
                // 0.02) = 5.
                if(scrollY<10){
                    leftBtLayout.setBackgroundColor(Color.argb(0, 151, 199, 17));
                    setTintManagerColor(Color.argb(0, 151, 199, 17));
                }else{
                    leftBtLayout.setBackgroundColor(Color.argb((int) (255 * getFloatByScroolY(scrollY)), 151, 199, 17));
                    setTintManagerColor(Color.argb((int) (255 * getFloatByScroolY(scrollY)), 151, 199, 17));
                }
                if(getFloatByScroolY(scrollY)>=1){
                    title.setText(memberName);
                }else{
                    title.setText("");
                }

                // The pinned strip and its divider show exactly while the in-content strip would
                // be scrolled under the top bar.
                if(scrollY>=barHeight){
                    btnlayout.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                }else{
                    btnlayout.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                }
        }
    };
    /**
     * Linear ramp from scroll offset to opacity, clamped to 1 above 400; 100 gives 0.25.
     */
    public float getFloatByScroolY(int y) {
        if (y > 400) {
            return 1;
        } else {
            return (float) y / 400;
        }
    }

    public void initBaseInfo(){
        // Inflated with no parent and kept detached; changeView attaches it to botLayout on
        // demand, so its field references stay valid across tab switches.
        baseInfoView=getLayoutInflater().inflate(R.layout.activity_student_info_baseinfo,null);
        birthday= (TextView) baseInfoView.findViewById(R.id.birthday);
        lastTime= (TextView) baseInfoView.findViewById(R.id.lastday);
        nextTime= (TextView) baseInfoView.findViewById(R.id.nextday);
        parentName= (TextView) baseInfoView.findViewById(R.id.parent);
        recordDay= (TextView) baseInfoView.findViewById(R.id.record_day);
        qq= (TextView) baseInfoView.findViewById(R.id.qq);
        mail= (TextView) baseInfoView.findViewById(R.id.mail);
        course= (TextView) baseInfoView.findViewById(R.id.course);
        teacher= (TextView) baseInfoView.findViewById(R.id.teacher);
        state= (TextView) baseInfoView.findViewById(R.id.state);
        source= (TextView) baseInfoView.findViewById(R.id.source);
    }
    public void initFollow(){
        followListView=getLayoutInflater().inflate(R.layout.activity_student_info_follow,null);
        followList= (LinearLayout) followListView.findViewById(R.id.follow_list);
        noneView= (ImageView) followListView.findViewById(R.id.noneview);
    }
    public void initLable(){
        labelView=getLayoutInflater().inflate(R.layout.activity_student_info_label,null);
        flowLayout= (FlowLayout) labelView.findViewById(R.id.flowlayout);
        fnoneView= (ImageView) labelView.findViewById(R.id.flowlayout_noneview);
    }

    //获取学员具体信息
    public void getMemberInfo(){

        DialogUtils.dialogShow(this);
        // Shows the loading dialog, which every response dismisses. Only the first element of the
        // returned data is used, and it becomes infoDetail before the views are filled. An empty
        // data list leaves everything unchanged; an unsuccessful result shows the server's tips,
        // and a null one a generic failure toast.
        SchoolTeacher.getInstance().getMenuAction().GetMemberInfo(this, memberGuid, new ObjectCallBack(MemberInfoDetailBack.class) {
            @Override
            public void onResponse(Object response, int id) {

                DialogUtils.dialogDismiss();
                MemberInfoDetailBack result=(MemberInfoDetailBack)response;
                if(result!=null){

                    if(result.IsSuccess()){
                        if(result.getData()!=null&&result.getData().size()>0){
                            infoDetail=result.getData().get(0);
                            setText(result.getData().get(0));
                        }
                    }else{
                        SchoolTeacher.getInstance().showToast(result.getTips());
                    }
                }else{
                    SchoolTeacher.getInstance().showToast("获取学员信息失败");
                }

            }
        });
    }

    /**
     * Fills the header and base-info pane from a record and ignores null. It is called after each
     * fetch and from the broadcast receiver, so it must be repeatable. It also refreshes
     * memberName, which the title and the add-follow-up screen use.
     */
    private void setText(MemberInfoDetail data){
        if(data!=null){
            memberName=data.getMemberName();
            callBtn.setOnClickListener(listener);
            msgBtn.setOnClickListener(listener);

            userName.setText(data.getMemberName());
            if(data.IsMale()){
                sexText.setText(R.string.maleimg);
            }else if(data.IsFemale()){
                sexText.setText(R.string.femaleimg);
            }else{
                sexText.setText("");
            }
            address.setText(StringUtil.CheckTime(data.getBirthDate(),"yyyy年MM月dd日"));

            teacher.setText("顾问："+StringUtil.getText(data.getAdvisorNames(), "-")+"     市场人员："+StringUtil.getText(data.getMktStaffName(), "-"));
            source.setText("来源渠道："+StringUtil.getText(data.getSourceName(),"-"));
            state.setText("学员类型："+StringUtil.getText(data.getMemberTypeName(), "-"));
            birthday.setText("生日："+StringUtil.CheckTime(data.getBirthDate(), "yyyy年MM月dd日"));
            lastTime.setText("上次跟进时间："+ StringUtil.CheckTime(data.getLastFollowTime()));
            // Unlike the last follow time, the next follow time goes through getText so that an
            // empty value shows "-".
            nextTime.setText("下次跟进时间："+StringUtil.getText(StringUtil.CheckTime(data.getNextFollowTime()),"-"));
            parentName.setText("家长姓名："+StringUtil.getText(data.getGuardianName(),"-"));
            recordDay.setText("录入日期："+StringUtil.TimeToTime(data.getCreateTime(),null,"yyyy年MM月dd日"));
            qq.setText("QQ："+StringUtil.getText(data.getQQ(), "-"));
            mail.setText("E-mail："+StringUtil.getText(data.getEmail(), "-"));
            course.setText("意向课程："+StringUtil.getText(data.getIntentionLesson(), "-"));
            // Overwrites the earlier address text with birth date, zodiac and atom separated by
            // two spaces each; missing zodiac or atom becomes an empty string.
            address.setText(StringUtil.CheckTime(data.getBirthDate(), "yyyy年MM月dd日") + "  "+StringUtil.getText(data.getZodiac(),"")+"  "+StringUtil.getText(data.getAtom(),""));

            ImageLoader.getInstance().displayImage(data.getMemberPic_thumb(),userImage,new MyHeadLoadingListener(userImage));
            // The background shows the full picture blurred with radius 10. On a load failure or a
            // null bitmap it falls back to the bundled background drawable, blurred the same way,
            // so the header is never left without a background when loading ends.
            ImageLoader.getInstance().displayImage(data.getMemberPic(), imageBg, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    imageBg.setImageBitmap(PicturesUtils.doBlur(BitmapFactory.decodeResource(getResources(), R.drawable.self_info_bg), 10, false));
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if(bitmap!=null) {
                        imageBg.setImageBitmap(PicturesUtils.doBlur(bitmap, 10, false));
                    }else{
                        imageBg.setImageBitmap(PicturesUtils.doBlur(BitmapFactory.decodeResource(getResources(), R.drawable.self_info_bg), 10, false));
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
            // Labels are rebuilt from the record's marks string each time the record is bound.
            addLabel(data.getMarks());
        }
    }

    private  List<MemberFollowRecord> followRecordList;
    /**
     * HTML fragments appended to collapsed or expanded follow notes and rendered by Html.fromHtml
     * as a coloured "see"/"collapse" link text.
     */
    private String seeAll="<font color=\"#5f678f\">查看";
    private String hide="<font color=\"#5f678f\">收起";
    /**
     * Fetches page 1 of the member's follow records. Argument 0 shows the loading dialog (a tab
     * opening); any other value is a silent refresh from the receiver. The dialog is dismissed on
     * every response either way.
     */
    private  void getFollowDate(int i){
        if(i==0) {
            DialogUtils.dialogShow(this);
        }
        SchoolTeacher.getInstance().getMenuAction().GetFollowByMemberData(this, memberGuid, 1, new ObjectCallBack(MemberFollowRecordBack.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                MemberFollowRecordBack result = (MemberFollowRecordBack) response;
                if (result != null) {
                    if (result.IsSuccess()) {
                        setFollowDate(result.getData());
                    }
                }
            }
        });
    }
    /**
     * Always replaces followRecordList with a new list, so after any successful response it is
     * non-null and changeView will not fetch again. Rows are rebuilt only for a non-empty list,
     * and noneView is shown when the list is empty.
     */
    private void setFollowDate(List<MemberFollowRecord> list){
        followRecordList=new ArrayList<>();
        if(list!=null&&list.size()>0) {
            followRecordList.clear();
            followRecordList.addAll(list);
            addFollowDate();
        }
        if(followRecordList.size()==0){
            noneView.setVisibility(View.VISIBLE);
        }else{
            noneView.setVisibility(View.GONE);
        }
    }
    /**
     * Rebuilds one row per record from scratch. Notes longer than 36 characters start collapsed to
     * their first 35 plus the "see" link; for example, a 50-character note shows 35 characters,
     * and a tap shows all 50 plus "collapse". A note of exactly 36 is shown plainly, and a null or
     * empty note shows "无".
     */
    private void addFollowDate(){
        followList.removeAllViews();
        if(followRecordList!=null&&followRecordList.size()>0){
            for(int i=0;i<followRecordList.size();i++){
                View v = getLayoutInflater().inflate(R.layout.member_follow_item, null);
                MyTextView typeimg= (MyTextView) v.findViewById(R.id.typeimg);
                TextView time= (TextView) v.findViewById(R.id.time);
                TextView notes= (TextView) v.findViewById(R.id.note);
                 final MemberFollowRecord data=followRecordList.get(i);
                if(data!=null) {

                    time.setText(StringUtil.TimeToTime(data.getCreateTime(),null,"MM月dd日 HH:mm"));
                    if(data.getFollowContent()!=null) {
                        if (data.getFollowContent().length() > 36) {
                            if (data.isShow()) {
                                notes.setText(Html.fromHtml(data.getFollowContent() + hide));
                            } else {
                                notes.setText(Html.fromHtml(data.getFollowContent().substring(0, 35) + seeAll));
                            }
                        } else {
                            notes.setText(StringUtil.getText(data.getFollowContent(), "无"));
                        }
                    }else{
                        notes.setText("无");
                    }
                    // Follow type picks the icon glyph and colour: phone, then message, otherwise
                    // other.
                    if(data.isPhone()){
                        typeimg.setText(R.string.type_phone);
                        typeimg.setTextColor(Color.parseColor("#97c711"));
                    }else if(data.isMessage()){
                        typeimg.setText(R.string.type_message);
                        typeimg.setTextColor(Color.parseColor("#ff9900"));
                    }else{
                        typeimg.setText(R.string.type_other);
                        typeimg.setTextColor(Color.parseColor("#51b0ea"));
                    }

                    // The loop index is copied to a final local so the click listener can find its
                    // record; a tap flips that record's show flag and redraws the whole list, so
                    // expanded state lives in the records, not in the views.
                    final int finalI = i;
                    notes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            followRecordList.get(finalI).setShow(!followRecordList.get(finalI).isShow());
                            addFollowDate();
                        }
                    });
                }
                followList.addView(v);
            }
        }
    }


    /**
     * Entry point for other screens: supplies the guid, the display name and the initial tab index
     * (0–2) that onCreate reads.
     */
    public static final void goToStudentInfoActivity(String memberGuid,String memberName,int Index,Context context){
        Intent intent=new Intent(context, StudentInfoActivity.class);
        intent.putExtra("memberGuid",memberGuid);
        intent.putExtra("memberName",memberName);
        intent.putExtra(CURRENTINDEX,Index);
        context.startActivity(intent);
    }

    private  ImageView fnoneView;

    /**
     * One label parsed from the marks string by getLabel; only text and textColor are read when
     * building tag views.
     */
    class Mark{
        private String bgColor;
        private String textColor;
        private String text;
    }
    /**
     * Replaces all tag views with one per parsed label. A text colour that Color.parseColor
     * rejects is caught, so that tag keeps the layout's default colour and the loop continues.
     * fnoneView shows when there are no labels, including a null marks string.
     */
    public void addLabel(String string) {
        List<Mark> markList=getLabel(string);
        flowLayout.removeAllViews();
        if(markList!=null&&markList.size()>0){
            for(int i=0;i<markList.size();i++){
                TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.tag_text, flowLayout, false);
                tv.setText(markList.get(i).text);
                try {
                    tv.setTextColor(Color.parseColor(markList.get(i).textColor));
                }catch (Exception e){
                    e.printStackTrace();
                }
                flowLayout.addView(tv);
            }
        }
        if(markList!=null&&markList.size()>0) {
            fnoneView.setVisibility(View.GONE);
        }else{
            fnoneView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * The marks string is '|'-separated entries; each entry holds a 7-character background colour,
     * a 7-character text colour, then the text. Only entries longer than 15 characters are kept,
     * so the text has at least two characters. For example, "#ffffff#333333VIP" (17 characters)
     * yields colours "#ffffff" and "#333333" and text "VIP", and a 15-character entry is dropped.
     */
    public List<Mark> getLabel(String label){
        List<Mark> markList=new ArrayList<Mark>();
        if(label!=null) {
            // The bar is escaped because split takes a regex, in which an unescaped '|' means
            // alternation.
            List<String> list = Arrays.asList(label.split("\\|"));
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).length() > 15) {

                        Mark mark = new Mark();
                        mark.bgColor = list.get(i).substring(0, 7);
                        mark.textColor = list.get(i).substring(7, 14);
                        mark.text = list.get(i).substring(14, list.get(i).length());
                        markList.add(mark);
                    }
                }
            }
        }
        return markList;
    }


    //刷新目标学员跟进信息
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only to broadcasts for this member. A non-empty next follow time is
            // reformatted from "yyyy-MM-dd HH:mm" to the display pattern before it is stored. The
            // last follow time is stored as received, then setText redraws the record. The follow
            // list is refreshed silently only if it was already loaded, so an unopened tab still
            // fetches when it is first shown.
            if ("com.lorvenix.teacher.AddFollowUpDetail".equals(intent.getAction())) {
                String s = intent.getStringExtra("memberGuid");
                if (s != null && s.equals(memberGuid)) {
                    String time=intent.getStringExtra("followTime");
                    String next=intent.getStringExtra("nextFollowTime");
                    if(next!=null&&next.length()>0) {
                        next=StringUtil.TimeToTime(next, "yyyy-MM-dd HH:mm", "yyyy年MM月dd日 HH:mm");
                        if(infoDetail!=null) {
                            infoDetail.setNextFollowTime(next);
                        }
                    }
                    if(infoDetail!=null) {
                        infoDetail.setLastFollowTime(time);
                    }
                    setText(infoDetail);
                    if(followRecordList!=null){
                        getFollowDate(1);
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The edit form reported a saved change, so the record is fetched again rather than
        // patched locally.
        if (requestCode == ChangeInfoCode && resultCode == RESULT_OK) {
            getMemberInfo();
        }
    }
}
