/*
 * Shows the scoring items for one or more selected members and sends the teacher's scores and
 * written note back to the server. onCreate reads the member list and term/week values from the
 * intent extras, builds the title bar and the expandable list, then fetches the scoring items
 * using the first member's examine GUID. The fetched groups go into the shared detailList, which
 * the adapter displays and its score listener edits in place. Tapping the title bar's submit
 * button runs calcData, which flattens detailList into a single JSON payload and posts it; on
 * success a local broadcast is sent and the screen closes.
 */
package com.lorvenix.eduteacher.activity.YJManage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseActivity;
import com.lorvenix.eduteacher.adapter.CommentExAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.BaseResult;
import com.lorvenix.eduteacher.bean.YJAddExamineDetail;
import com.lorvenix.eduteacher.bean.YJExamineDetail;
import com.lorvenix.eduteacher.bean.YJExamineDetailBack;
import com.lorvenix.eduteacher.bean.YJExamineDetailItem;
import com.lorvenix.eduteacher.bean.YJMemberExamine;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：评价详情 弹出的详情信息
 */

public class CommentDetailYJActivity extends BaseActivity {
    private TitleBar titleBar;
    private EditText comment;
    /**
     * Set only after a successful fetch; calcData refuses to submit while it is false, so a failed
     * or pending fetch cannot send an empty score set.
     */
    private boolean hasGet = false;
    private ExpandableListView commentExlistview;
    private CommentExAdapter adapter;
    private List<YJMemberExamine> memberList;
    /**
     * Static, so it outlives this instance, but initView assigns a fresh list on every onCreate.
     */
    private static List<YJExamineDetail> detailList;
    private static List<YJAddExamineDetail> addExamineDetail;
    /**
     * Sent unchanged to both the fetch and the submit calls; onCreate clears it to an empty string
     * when exactly one member is passed, and it keeps "Yes" for two or more.
     */
    private String Type = "Yes";
    public final static String termGuid = "CurrentTermGuid";
    public static final String termName = "CurrentTermName";
    public final static String weekValue = "CurrentWeekVlue"; //当前周次
    public final static String weekName = "CurrentWeekName"; //当前周次
    public static final String key = "MemberList";

    private String currentTerm;
    private String currentTermName;
    private String currentWeek;
    private String currentWeekName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail_yj);
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null) {
            // If the extras lack this key, memberList stays null and the check below closes the
            // screen.
            memberList = (List<YJMemberExamine>)bundle.getSerializable(key);

            currentWeek = bundle.getString(weekValue);
            currentTerm = bundle.getString(termGuid);
            currentTermName = bundle.getString(termName);
            currentWeekName = bundle.getString(weekName);
        }
        InputMethodManager imm_input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Calls toggleSoftInput with the HIDE_NOT_ALWAYS flag; the keyboard's state after the call
        // depends on whether it was already showing.
        imm_input.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        initBar();
        initView();
        // Runs after the views are built but before any network call, so an empty selection
        // finishes the activity without fetching.
        if(memberList == null || memberList.size() == 0) {
            SchoolTeacher.getInstance().showToast("请选择需要评价的学员");
            finish();
            return;
        } else if(memberList.size() == 1){
            Type = "";
        }

        getCommentDetail();

    }

    private void initView() {
        commentExlistview = (ExpandableListView) findViewById(R.id.comment_exlistview);
        comment = (EditText)findViewById(R.id.comment);

        // The adapter keeps this same list object, so setDetailList refills it with clear/addAll;
        // assigning a new list after this point would leave the adapter showing the old one.
        detailList = new ArrayList<>();
        adapter = new CommentExAdapter(this);
        adapter.setComItem(detailList);
        adapter.setListener(new OnPointChangeListener() {

            @Override
            public void onClickButton(int p,int c,int score) {

                // Writes the chosen score straight into the model (group p, child c), which is
                // where calcData later reads it from.
                detailList.get(p).getFSMEDetailItemList().get(c).setTeacherScoreType(score);
            }
        });
        commentExlistview.setAdapter(adapter);
    }

    private void initBar() {

        titleBar = (TitleBar)findViewById(R.id.my_title_bar);
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        titleBar.setBarTitle("家园共育");
        titleBar.setRightRightTextBt("提交");
        titleBar.setOnRightRightTextClickListener(new TitleBar.OnRightRightTextClickListener() {
            @Override
            public void onClick() {
                calcData();
            }
        });

    }

    /**
     * 获取评分项信息
     */
    private void getCommentDetail() {
        DialogUtils.dialogShow(this);
        // Only the first member's examine GUID is sent, with a null GUID replaced by an empty
        // string.
        SchoolTeacher.getInstance().getYJManageAction().GetExamineDetail(this,
                memberList.get(0).getMemberExamineGuid() == null ? "" : memberList.get(0).getMemberExamineGuid() , Type,  new ObjectCallBack(YJExamineDetailBack.class) {
                    @Override
                    public void onResponse(Object response, int id) {
                        // Dismissed before any check so the dialog also closes on a null or failed
                        // response, in which case the list stays empty and hasGet stays false.
                        DialogUtils.dialogDismiss();
                        if (response != null) {
                            YJExamineDetailBack yjExamineDetailBack = (YJExamineDetailBack) response;
                            if(yjExamineDetailBack != null && yjExamineDetailBack.IsSuccess()) {
                                //添加到评论列表
                                hasGet = true;
                                setDetailList(yjExamineDetailBack.getData());
                            }
                        }
                    }
                });
    }

    /**
     * A null or empty result changes nothing; otherwise the list is replaced and the note box
     * takes the first group's teacher notes.
     */
    private void setDetailList(List<YJExamineDetail> data) {
        if(data != null && data.size() > 0) {
            detailList.clear();
            detailList.addAll(data);
            adapter.notifyDataSetChanged();
            if(data.get(0) != null)
                comment.setText(data.get(0).getTeacherNotes());
        }

    }

    /**
     * 保存评价结果
     */
    private void addCommentDetail(String data) {

        DialogUtils.dialogShow(this);
        SchoolTeacher.getInstance().getYJManageAction().AddExamine(this, data, Type, new
                ObjectCallBack(BaseResult.class) {
                    @Override
                    public void onResponse(Object response, int id) {
                        DialogUtils.dialogDismiss();
                        if (response != null) {
                            BaseResult detailBack = (BaseResult) response;
                            if(detailBack != null) {
                                // The server's tips are shown on failure as well as on success.
                                SchoolTeacher.getInstance().showToast(detailBack.getTips());
                                if(detailBack.IsSuccess()) {

                                    // Tells local-broadcast receivers for this action that an
                                    // evaluation was saved, before this screen closes.
                                    LocalBroadcastManager.getInstance(CommentDetailYJActivity.this).sendBroadcast(new
                                            Intent("com.lorvenix.eduteacher.ACTIOIN_COMMENT_FINISH"));
                                    finish();
                                }
                            } else {
                                SchoolTeacher.getInstance().showToast("评价失败");
                            }
                        } else {
                            SchoolTeacher.getInstance().showToast("评价失败");
                        }
                    }

                });
    }

    private void calcData() {

        // The text is not trimmed, so a note of only spaces passes the length check below.
        String detail = comment.getEditableText().toString();
        if(hasGet) {
            if(detail != null && detail.length() > 0) {
                String memberGuidString = "";
                for(int i = 0;i< memberList.size();i++) {
                    // Every GUID is followed by a comma, including the last: members A and B give
                    // "A,B,".
                    memberGuidString += memberList.get(i).getMemberGuid() + ",";
                }
                YJAddExamineDetail ExamineDetail = new YJAddExamineDetail();
                ExamineDetail.setMemberGuidString(memberGuidString);
                ExamineDetail.setWeek(currentWeekName);
                ExamineDetail.setTermWeek(currentWeek);
                ExamineDetail.setTermGuid(currentTerm);
                ExamineDetail.setTermName(currentTermName);
                ExamineDetail.setTeacherNotes(detail);
                // A single member reuses its existing examine GUID; with several members the
                // all-zero GUID string is sent.
                if(memberList.size() == 1) {
                    ExamineDetail.setMemberExamineGuid(memberList.get(0).getMemberExamineGuid());
                } else {
                    ExamineDetail.setMemberExamineGuid("00000000-0000-0000-0000-000000000000");
                }
                if(detailList != null) {
                    List<YJExamineDetailItem> itemList = new ArrayList<>();
                    for (int i = 0; i < detailList.size(); i++) {

                        // A group with items yields one entry per item; a group with no item list
                        // yields one entry that carries the group's own score type and zero GUIDs.
                        if(detailList.get(i) != null && detailList.get(i).getFSMEDetailItemList() != null
                                && detailList.get(i).getFSMEDetailItemList().size() > 0) {

                            for(int j = 0;j< detailList.get(i).getFSMEDetailItemList().size();j++) {
                                YJExamineDetailItem examineDetailItem = new YJExamineDetailItem();
                                examineDetailItem.setExamineGuid(detailList.get(i).getExamineGuid());
                                examineDetailItem.setExamineName(detailList.get(i).getExamineName());
                                examineDetailItem.setExamineItemGuid(detailList.get(i).getFSMEDetailItemList().get(j).getExamineItemGuid());
                                examineDetailItem.setDetail(detailList.get(i).getFSMEDetailItemList().get(j).getDetail());
                                // Existing per-item GUIDs are kept only when one member is being
                                // scored.
                                examineDetailItem.setMemberExamineItemGuid(memberList.size() == 1 ? detailList.get(i).getFSMEDetailItemList().get(j).getMemberExamineItemGuid() : "00000000-0000-0000-0000-000000000000");
                                // The numeric score is always sent as 0; the selection travels in
                                // TeacherScoreType.
                                examineDetailItem.setDetailScore(0);
                                examineDetailItem.setTeacherScoreType(detailList.get(i).getFSMEDetailItemList().get(j).getTeacherScoreType());
                                itemList.add(examineDetailItem);
                            }
                        } else {
                            YJExamineDetailItem examineDetailItem = new YJExamineDetailItem();
                            examineDetailItem.setExamineGuid(detailList.get(i).getExamineGuid());
                            examineDetailItem.setExamineName(detailList.get(i).getExamineName());
                            examineDetailItem.setExamineItemGuid("00000000-0000-0000-0000-000000000000");
                            examineDetailItem.setDetail("");
                            examineDetailItem.setMemberExamineItemGuid("00000000-0000-0000-0000-000000000000");
                            examineDetailItem.setDetailScore(0);
                            examineDetailItem.setTeacherScoreType(detailList.get(i).getTeacherScoreType());
                            itemList.add(examineDetailItem);
                        }

                    }
                    ExamineDetail.setExamineInfo(itemList);
                }
                addExamineDetail = new ArrayList<>();
                addExamineDetail.add(ExamineDetail);
                // The payload is a one-element JSON array; DisableCircularReferenceDetect makes
                // fastjson write repeated objects in full instead of as "$ref" references.
                addCommentDetail(JSON.toJSONString(addExamineDetail, SerializerFeature.DisableCircularReferenceDetect));
            } else {
                // Reached when the note is empty, even if every score has been chosen.
                SchoolTeacher.getInstance().showToast("点评不能为空");
            }
        } else {
            // Shown when the scoring items were never fetched successfully.
            SchoolTeacher.getInstance().showToast("请先获取评分项");
        }

    }


    /**
     * Callback from the adapter: position is the group index, current the child index within that
     * group, point the score type to store.
     */
    public interface OnPointChangeListener {
        void onClickButton(int position, int current, int point);
    }
}
