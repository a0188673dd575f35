/*
 * Lets a teacher grade and write a comment for one or more students in a course, and then submit
 * it. onCreate takes the student list from the intent extras and fetches the scoring items from
 * the server. When exactly one student is given, that student's earlier feedback is fetched next
 * and merged into the items and the text box. The score items live in commetInfoScoreList, which
 * is the list handed to the adapter, and each change to it is followed by notifyDataSetChanged and
 * a list height recalculation. Submitting builds a JSON payload whose shape depends on whether the
 * app is in PeiXun or ZaoJiao mode; on success it broadcasts the submitted students and closes.
 */
package com.lorvenix.eduteacher.activity.Manage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseActivity;
import com.lorvenix.eduteacher.adapter.CommentInfoScoreAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.BaseResult;
import com.lorvenix.eduteacher.bean.CommentSubmit;
import com.lorvenix.eduteacher.bean.CommetInfoScore;
import com.lorvenix.eduteacher.bean.CommetInfoScoreBack;
import com.lorvenix.eduteacher.bean.FeedBackInfo;
import com.lorvenix.eduteacher.bean.FeedBackInfoBack;
import com.lorvenix.eduteacher.bean.MemberCourse;
import com.lorvenix.eduteacher.units.CommonUtils;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.ListViewUnits;
import com.lorvenix.eduteacher.view.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程评论
 */

public class CommentInfoActivity extends BaseActivity {

    /**
     * Extra keys. MEMBERLIST is also used by CommentStudentActivity to start this screen, and it
     * names the student list in the broadcast sent after a successful submit.
     */
    public static final String SCORE = "SCORE";
    public static final String MEMBERLIST = "membercourselist";

    private PullToRefreshScrollView scrollView;
    private ListView listView;
    private EditText editText;
    private CommentInfoScoreAdapter adapter;
    /**
     * Score items shown in the list. initView gives this field the same list instance it hands to
     * the adapter, and setComItem refills it in place so that the shared reference is kept.
     */
    private List<CommetInfoScore> commetInfoScoreList;
    /**
     * Students who all receive the same grades and comment text: one entry when a single row was
     * tapped, several when they came from select mode.
     */
    private List<MemberCourse> memberCourseList;
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_info);

        Bundle bundle = getIntent().getExtras();
        memberCourseList = (List<MemberCourse>) bundle.getSerializable(MEMBERLIST);
        commetInfoScoreList = (List<CommetInfoScore>) bundle.getSerializable(SCORE);

        // An absent or empty student list leaves nothing to comment on, so the screen is closed
        // with a toast.
        if (memberCourseList == null || memberCourseList.size() < 1) {
            SchoolTeacher.getInstance().showToast("获取学员信息失败");
            finish();
        }

        initBar();
        initView();

        // initView has just put a new empty list into commetInfoScoreList, so this check passes
        // and the scoring items are fetched from the server.
        if (commetInfoScoreList == null || commetInfoScoreList.size() < 1)
            getCommentInfoScore();

    }

    private void initBar() {
        titleBar = (TitleBar)findViewById(R.id.my_title_bar);
        titleBar.setBarTitle(R.string.comment);
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setRightRightTextBt("提交");

        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        titleBar.setOnRightRightTextClickListener(new TitleBar.OnRightRightTextClickListener() {
            @Override
            public void onClick() {
                // The right-hand text button submits the grades and the comment.
                updateFeedBackInfo();
            }
        });
    }

    private void initView() {
        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview);
        listView = (ListView)findViewById(R.id.comment_exlistview);
        editText = (EditText)findViewById(R.id.content);

        adapter = new CommentInfoScoreAdapter(this);
        // This same list instance goes to the adapter, and later updates change its contents
        // rather than replacing it.
        commetInfoScoreList = new ArrayList<CommetInfoScore>();
        adapter.setList(commetInfoScoreList);
        listView.setAdapter(adapter);
        // The height helper is called again after every change to the list's data.
        ListViewUnits.setListViewHeightBasedOnChildren(listView);

        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the soft keyboard for the comment box each time the screen resumes.
        CommonUtils.HideKeyBoard(this,editText);
    }

    private void getCommentInfoScore() {
        SchoolTeacher.getInstance().getTeacherAction().GetScoreInfo(this, new ObjectCallBack(CommetInfoScoreBack.class) {
            @Override
            public void onResponse(Object response, int id) {
                CommetInfoScoreBack result = (CommetInfoScoreBack) response;
                if (result != null && result.IsSuccess()) {
                    setComItem(result.getData());
                    // Earlier feedback is loaded only when one student is being graded. With
                    // several students, the items stay as fetched and the comment box stays empty.
                    if (memberCourseList.size() == 1) {
                        GetFeedBackInfo(memberCourseList.get(0).getMemberCourseGuid());
                    }
                }
            }
        });
    }

    private void setComItem(List<CommetInfoScore> data) {
        // A null or empty result leaves the current items untouched, so an empty reply or an empty
        // parsed array never clears the list.
        if (data != null && data.size() > 0) {
            commetInfoScoreList.clear();
            commetInfoScoreList.addAll(data);
            adapter.notifyDataSetChanged();
            ListViewUnits.setListViewHeightBasedOnChildren(listView);
        }
    }

    public void GetFeedBackInfo( String MemberCourseGuid){

        SchoolTeacher.getInstance().getTeacherAction().GetFeedBackInfo( this, MemberCourseGuid, new ObjectCallBack(FeedBackInfoBack.class) {
            @Override
            public void onResponse(Object response, int id) {

                FeedBackInfoBack result = (FeedBackInfoBack)response;
                // Only the first record of getDtmember supplies the PeiXun grades and the comment
                // text.
                if(result != null && result.IsSuccess() && result.getDtmember()!=null && result.getDtmember().size()>0 ){

                    // In PeiXun mode the stored grades are a JSON array string that replaces the
                    // fetched items outright, and a parse failure keeps the fetched items. In
                    // ZaoJiao mode each record carries one item's score, which is merged by name.
                    if(SchoolTeacher.getInstance().isPeiXun()) {
                        try {
                            setComItem(JSON.parseArray(result.getDtmember().get(0).getFeedbackGrade(), CommetInfoScore.class));
                        } catch (JSONException e) {
                        }
                    }else if(SchoolTeacher.getInstance().isZaoJiao()){
                        setComItemZaoJiao(result.getDtmember());
                    }

                   if(result.getDtmember().get(0)!=null) {
                       editText.setText(result.getDtmember().get(0).getFeedBackInfo());
                   }
                }
            }
        });
    }

    //早教
    private void setComItemZaoJiao(List<FeedBackInfo> data){
        // Merges only when the record count equals the item count; otherwise nothing changes. Each
        // item takes the score of every record whose item name equals its feedBackName, so the
        // last match wins. Example: items [A, B] and records [{B, 3}, {A, 5}] give A grade 5 and B
        // grade 3.
        if (data!=null && data.size()>0 && data.size() == commetInfoScoreList.size()){
            for (int i=0;i<commetInfoScoreList.size();i++){
                for (int j=0;j<data.size();j++) {
                    if(data.get(j).getItemName()!=null && data.get(j).getItemName().equals(commetInfoScoreList.get(i).getFeedBackName()))
                        commetInfoScoreList.get(i).setGrade(data.get(j).getScore());
                }
            }

            adapter.notifyDataSetChanged();
            ListViewUnits.setListViewHeightBasedOnChildren(listView);
        }
    }

    /**
     * 提交
     */
    public void updateFeedBackInfo() {
        String feedbackinfo = editText.getEditableText().toString();
        // An empty comment is rejected with a toast before any grading JSON is built.
        if(feedbackinfo !=null && feedbackinfo.length() >0 ) {

            // The builders return null only when no scoring items are loaded, which leads to a
            // prompt instead of a request. If neither mode applies, this empty string is sent as
            // it is.
            String feedbackGradeJson ="";
            if(SchoolTeacher.getInstance().isPeiXun())
                feedbackGradeJson = getStringFromListPeiXun(feedbackinfo);
            else if (SchoolTeacher.getInstance().isZaoJiao())
                feedbackGradeJson = getStringFromListZaoJiao(feedbackinfo);

            if(feedbackGradeJson == null) {
                SchoolTeacher.getInstance().showToast("请下拉加载打分项");
            }else {
                // The progress dialog is dismissed first thing in the response callback.
                DialogUtils.dialogShow(this);

                SchoolTeacher.getInstance().getTeacherAction().UpdateFeedBackInfo(this,feedbackGradeJson, new ObjectCallBack(BaseResult.class) {
                    @Override
                    public void onResponse(Object response, int id) {
                        DialogUtils.dialogDismiss();
                        BaseResult result = (BaseResult) response;
                        if (result != null) {
                            SchoolTeacher.getInstance().showToast(result.getTips());
                            // On success the submitted students are broadcast under MEMBERLIST, so
                            // the student list screen can mark them as commented (status 1), and
                            // then this screen closes.
                            if (result.IsSuccess()) {
                                Intent intent = new Intent();
                                intent.setAction("com.lorvenix.eduteacher.AddComemntList");
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(MEMBERLIST, (Serializable) memberCourseList);
                                intent.putExtras(bundle);
                                LocalBroadcastManager.getInstance(CommentInfoActivity.this).sendBroadcast(intent);
                                CommentInfoActivity.this.finish();
                            }
                        } else {
                            SchoolTeacher.getInstance().showToast("提交失败");
                        }
                    }
                });
            }
        }else{
            SchoolTeacher.getInstance().showToast("请输入老师评语");
        }
    }

    private String getStringFromListZaoJiao( String feedbackinfo) {

        // With no items loaded there is nothing to grade, so null is returned.
        if(commetInfoScoreList==null || commetInfoScoreList.size()<=0) {
            return null;
        }
        List<FeedBackInfo> datatemp = new ArrayList<FeedBackInfo>();
        // Grades are copied from the adapter first, so the payload carries what was set on screen.
        reSetPoint();
        for(int i=0;i<memberCourseList.size();i++) {
            FeedBackInfo bean = new FeedBackInfo();
            // Each student's record holds the same list object.
            bean.setFeedbackGradeJson(commetInfoScoreList);
            bean.setMemberCourseGuid(memberCourseList.get(i).getMemberCourseGuid());
            bean.setFeedBackInfo(feedbackinfo);

            datatemp.add(bean);
        }

        // DisableCircularReferenceDetect makes fastjson write the shared score list out in full
        // for every record, instead of as a "$ref" to its first occurrence.
        return JSONArray.toJSONString(datatemp,SerializerFeature.DisableCircularReferenceDetect);
    }

    /**
     * 将list集合进行拼接成json字符串
     */
    private String getStringFromListPeiXun( String FeedBackInfo) {

        // Same empty-list rule as the ZaoJiao builder: null tells the caller that no items are
        // loaded.
        if(commetInfoScoreList==null || commetInfoScoreList.size()<=0) {
            return null;
        }

        List<CommentSubmit> datatemp = new ArrayList<CommentSubmit>();

        reSetPoint();
        // Serializes the items as a JSON array and strips every square bracket, so [{...},{...}]
        // becomes {...},{...}. Every student's record carries this same string.
        String FeedbackGradeJson = JSONArray.toJSONString(commetInfoScoreList).replace("[", "").replace("]", "");

        // Builds one CommentSubmit per student, each with the same grades string and comment text.
        for(int i=0;i<memberCourseList.size();i++) {
            CommentSubmit bean = new CommentSubmit();
            bean.setFeedbackGradeJson(FeedbackGradeJson);
            bean.setMembercourseGuid(memberCourseList.get(i).getMemberCourseGuid());
            bean.setFeedBackInfo(FeedBackInfo);
            datatemp.add(bean);
        }
        return JSONArray.toJSONString(datatemp);
    }


    /**
     * 重新设置评分数
     */
    private void reSetPoint(){
        // Copies each item's grade from the adapter's list at the same index, skipping indices
        // past the end of the adapter's list.
        for (int i=0;i<commetInfoScoreList.size();i++){
            if(adapter!=null && adapter.getList()!=null && adapter.getList().size()>i )
                commetInfoScoreList.get(i).setGrade(adapter.getList().get(i).getGrade());
        }
    }
}
