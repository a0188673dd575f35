/*
 * Lets a staff user add a new student record or edit an existing one on a single form, then sends
 * it to the server as JSON. If a MemberInfoDetail arrives in the intent extras, the form is
 * pre-filled from it and saving updates that member; otherwise saving creates one. After the views
 * are set up, a request loads the option lists for type, source, guardian relation and level.
 * setSelect then marks the matching entries. Each choice puts its display name in a TextView and
 * its GUID in that view's tag. saveMember reads those tags back when it builds the payload.
 */
package com.lorvenix.eduteacher.activity.Students;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseFragmentActivity;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.BaseResult;
import com.lorvenix.eduteacher.bean.MemberInfo;
import com.lorvenix.eduteacher.bean.MemberInfoDetail;
import com.lorvenix.eduteacher.bean.MemberLevel;
import com.lorvenix.eduteacher.bean.MemberParam;
import com.lorvenix.eduteacher.bean.MemberSource;
import com.lorvenix.eduteacher.bean.MemberType;
import com.lorvenix.eduteacher.bean.MemberTypeBack;
import com.lorvenix.eduteacher.bean.StringResult;
import com.lorvenix.eduteacher.units.CommonUtils;
import com.lorvenix.eduteacher.units.DateUtils;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.KeyBoardUtils;
import com.lorvenix.eduteacher.units.MyDateTimePickerDialog;
import com.lorvenix.eduteacher.units.StringUtil;
import com.lorvenix.eduteacher.view.MyPopuWindows.SelectPopuWindows;
import com.lorvenix.eduteacher.view.TitleBar;
import com.lorvenix.eduteacher.view.pickerview.TimePickerDialog;
import com.lorvenix.eduteacher.view.pickerview.listener.OnDateSetListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The field set and the popup fields declared further down are shared by the click listener, the
 * popup listeners and the save path, so they must all stay on the UI thread.
 */
public class AddStudentActivity extends BaseFragmentActivity {
    /**
     * Extras key under which callers pass the member to edit; its presence is what switches the
     * screen into update mode.
     */
    public final static String MemberInfoDetail = "MemberInfoDetail";

    private TitleBar myTitleBar;

    private EditText nameEt, phoneEt, parentNameEt,
            addressEt, courseEt;

    private TextView sexText, birthText,
            stateText, sourceText, parentRelationText, weightText;

    private RelativeLayout sexLayout, birthLayout, stateLayout, parentRelationLayout,
            sourceLayout, weightLayout;

    /**
     * Starts as the current time and is overwritten with the millisecond value picked in the birth
     * date dialog; the saved birth date comes from birthText, not from this field.
     */
    private long currentData = DateUtils.getCurrentTime();

    /**
     * Null in add mode; when set, it supplies the initial text, the values setSelect matches
     * against and the MemberGuid used for the update call.
     */
    private MemberInfoDetail infoDetail;

    /**
     * These four lists stay null until GetMemberTypeString gets a successful response; until then
     * the getMember* helpers turn them into empty menus.
     */
    private List<MemberType> memberTypeList;
    private List<MemberParam> memberParamList;
    private List<MemberSource> memberSourceList;
    private List<MemberLevel> memberLevelList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_student);
        // The extras can be missing entirely, so the bundle is checked before reading the
        // serializable detail.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            infoDetail = (MemberInfoDetail) bundle.getSerializable(MemberInfoDetail);
        }
        initBar();
        initView();
        initDate();
        // Config is requested with the member's status type when editing; add mode, or a member
        // with no status type, uses "0".
        if (infoDetail != null) {
            setInfoText();
            if (infoDetail.getStatusType() != null) {
                GetMemberTypeString(infoDetail.getStatusType());
            } else {
                GetMemberTypeString("0");
            }
        } else {
            GetMemberTypeString("0");
        }
    }

    /**
     * Fills only display text; the GUID tags that saveMember needs are set later by setSelect once
     * the option lists have loaded, so a failed config load leaves these fields untagged.
     */
    private void setInfoText() {
        nameEt.setText(StringUtil.getText(infoDetail.getMemberName(), ""));
        phoneEt.setText(StringUtil.getText(infoDetail.getMobile(), ""));
        parentNameEt.setText(StringUtil.getText(infoDetail.getGuardianName(), ""));
        addressEt.setText(StringUtil.getText(infoDetail.getAddress(), ""));
        courseEt.setText(StringUtil.getText(infoDetail.getIntentionLesson(), ""));
        sexText.setText(StringUtil.getText(infoDetail.getSex(), ""));
        // Birth date is shown in the dash-separated form, because saveMember sends whatever text
        // the field holds.
        birthText.setText(StringUtil.TimeToTime(infoDetail.getBirthDate(), "yyyy-MM-dd"));
        sourceText.setText(StringUtil.getText(infoDetail.getSourceName(), ""));
        stateText.setText(StringUtil.getText(infoDetail.getMemberTypeName(), ""));
    }

    /**
     * Must run before any click can reach the listener, because every popup shares this one
     * SelectPopuWindows and the sex menu reads this list.
     */
    private void initDate() {
        popuWindows = new SelectPopuWindows(this);
        sex = new ArrayList<>();
        sex.add("男");
        sex.add("女");
    }

    /**
     * Every option row shares the same click listener, which tells them apart by view id.
     */
    private void initView() {
        nameEt = (EditText) findViewById(R.id.name_et);
        phoneEt = (EditText) findViewById(R.id.phone_et);
        parentNameEt = (EditText) findViewById(R.id.parent_name_et);
        addressEt = (EditText) findViewById(R.id.address_et);
        courseEt = (EditText) findViewById(R.id.course_et);
        sexText = (TextView) findViewById(R.id.sex_text);
        birthText = (TextView) findViewById(R.id.birth_text);
        parentRelationText = (TextView) findViewById(R.id.parent_relation_text);
        sourceText = (TextView) findViewById(R.id.source_text);
        stateText = (TextView) findViewById(R.id.state_text);
        weightText = (TextView) findViewById(R.id.weight_text);
        sexLayout = (RelativeLayout) findViewById(R.id.sex_layout);
        birthLayout = (RelativeLayout) findViewById(R.id.birth_layout);
        parentRelationLayout = (RelativeLayout) findViewById(R.id.parent_relation_layout);
        sourceLayout = (RelativeLayout) findViewById(R.id.source_layout);
        stateLayout = (RelativeLayout) findViewById(R.id.state_layout);
        weightLayout = (RelativeLayout) findViewById(R.id.weight_layout);
        sexLayout.setOnClickListener(listener);
        birthLayout.setOnClickListener(listener);
        parentRelationLayout.setOnClickListener(listener);
        sourceLayout.setOnClickListener(listener);
        stateLayout.setOnClickListener(listener);
        weightLayout.setOnClickListener(listener);
    }

    /**
     * The right-hand text button triggers the public saveMember, which validates and then chooses
     * add or update.
     */
    private void initBar() {
        myTitleBar = (TitleBar) findViewById(R.id.my_title_bar);
        myTitleBar.setLeftBt(R.string.backimg);
        myTitleBar.setRightRightTextBt("保存");
        myTitleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        myTitleBar.setBarTitle("添加名单");
        myTitleBar.setOnRightRightTextClickListener(new TitleBar.OnRightRightTextClickListener() {
            @Override
            public void onClick() {
                saveMember();
            }
        });
    }

    /**
     * Shows a progress dialog and dismisses it in the callback on both outcomes; on failure the
     * lists keep their previous values and only a toast is shown.
     */
    private void GetMemberTypeString(String type) {
        DialogUtils.dialogShow(this);
        SchoolTeacher.getInstance().getMenuAction().GetMemberTypeString(this, type, new ObjectCallBack(MemberTypeBack.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                MemberTypeBack result = (MemberTypeBack) response;
                // Lists are stored before setSelect runs, since setSelect reads these fields
                // rather than the response.
                if (result != null && result.IsSuccess()) {
                    memberLevelList = result.getDtMemberLevel();
                    memberParamList = result.getDtMemberParam();
                    memberSourceList = result.getDtMemberSource();
                    memberTypeList = result.getDtMemberType();
                    setSelect();
                } else {
                    SchoolTeacher.getInstance().showToast("获取配置信息失败");
                }

            }
        });
    }

    /**
     * Pre-selects options by matching the edited member against the loaded lists: type by name,
     * source by GUID, guardian relation by parameter name and level by GUID. Each match calls a
     * setter that sets both text and tag.
     */
    private void setSelect() {
        if (infoDetail != null) {
            if (infoDetail.getMemberTypeName() != null) {
                if (memberTypeList != null) {
                    // The loop does not break, so if several entries share the name the last one
                    // wins; for example, with types [A/g1, B/g2] and a member type name B, the
                    // state field shows B and is tagged g2.
                    for (int i = 0; i < memberTypeList.size(); i++) {
                        if (infoDetail.getMemberTypeName().equals(memberTypeList.get(i).getMemberTypeName())) {
                            setTypeText(memberTypeList.get(i));
                        }
                    }
                }
            } else {
                // A member with no type name falls back to the first type in the list, the same
                // default that add mode uses.
                if (memberTypeList != null && memberTypeList.size() > 0) {
                    setTypeText(memberTypeList.get(0));
                }
            }
            if (infoDetail.getSourceGuid() != null) {
                if (memberSourceList != null) {
                    for (int i = 0; i < memberSourceList.size(); i++) {
                        if (infoDetail.getSourceGuid().equals(memberSourceList.get(i).getSourceGuid())) {
                            setSourceText(memberSourceList.get(i));
                        }
                    }
                }
            }

            if (infoDetail.getGuardianship() != null) {
                if (memberParamList != null) {
                    for (int i = 0; i < memberParamList.size(); i++) {
                        // Guardianship is compared with the parameter's display name, not its
                        // GUID, so a renamed parameter will not be pre-selected.
                        if (infoDetail.getGuardianship().equals(memberParamList.get(i).getParamName())) {
                            setParentText(memberParamList.get(i));
                        }
                    }
                }
            }
            if (infoDetail.getLevelGuid() != null) {
                if (memberLevelList != null) {
                    for (int i = 0; i < memberLevelList.size(); i++) {
                        if (infoDetail.getLevelGuid().equals(memberLevelList.get(i).getLevelGuid())) {
                            setLevelText(memberLevelList.get(i));
                        }
                    }
                }
            }
        } else {
            // In add mode only the type gets a default; source, relation and level stay untagged
            // until the user picks them.
            if (memberTypeList != null) {
                if (memberTypeList.size() > 0 && memberTypeList.get(0) != null) {
                    setTypeText(memberTypeList.get(0));
                }
            }
        }
    }

    /**
     * Validation runs in this order: name must be non-empty; an empty phone is accepted without
     * format checking, while a non-empty one must pass CommonUtils.IsMobile. Both accepted
     * branches build the same MemberInfo; each untagged selector is sent as a fixed default GUID
     * string.
     */
    public void saveMember() {
        String name = nameEt.getEditableText().toString().trim();
        String sex = sexText.getText().toString().trim();
        String birth = birthText.getText().toString().trim();
        String phone = phoneEt.getEditableText().toString().trim();
        String parent = parentNameEt.getEditableText().toString().trim();
        String parentr;
        // The guardian relation GUID comes from the tag that setParentText stored, not from the
        // visible text.
        if ((String) parentRelationText.getTag() == null) {
            parentr = "00000000-0000-0000-0000-000000000000";
        } else {
            parentr = (String) parentRelationText.getTag();
        }
        // An empty birth field, which can also result from cancelling the date picker, is replaced
        // by a fixed default date string before it is sent.
        if (birth == null || birth.length() < 1) {
            birth = "1900-01-01";
        }
        if (name != null && name.length() > 0) {
            if (phone != null && phone.length() > 0) {
                // Only this branch checks the format; an invalid number stops the save and shows a
                // toast without calling the server.
                if (CommonUtils.IsMobile(phone)) {
                    MemberInfo info = new MemberInfo();
                    info.setMemberName(name);
                    info.setSex(sex);
                    info.setBirthDate(birth);
                    info.setPhone(phone);
                    info.setGuardianName(parent);
                    info.setGuardianship(parentr);
                    info.setHukouAddress(addressEt.getEditableText().toString().trim());
                    info.setSourceGuid((String) sourceText.getTag() == null ?
                            "00000000-0000-0000-0000-000000000000" : (String) sourceText.getTag());
                    info.setMemberTypeGuid((String) stateText.getTag() == null ?
                            "00000000-0000-0000-0000-000000000000" : (String) stateText.getTag());
                    info.setIntentionLesson(courseEt.getEditableText().toString());
                    info.setLevelGuid((String) weightText.getTag() == null ?
                            "00000000-0000-0000-0000-000000000000" : (String) weightText.getTag());
                    // Edit mode adds the existing MemberGuid and goes to UpdateMember; otherwise
                    // the JSON goes to the add endpoint through the private overload.
                    if (infoDetail == null) {
                        saveMember(JSON.toJSONString(info));
                    } else {
                        info.setMemberGuid(infoDetail.getMemberGuid());
                        UpdateMember(JSON.toJSONString(info));
                    }
                } else {
                    SchoolTeacher.getInstance().showToast("电话号码格式不正确");
                }
            } else {
                // Same payload as the validated branch, with phone sent as an empty string.
                MemberInfo info = new MemberInfo();
                info.setMemberName(name);
                info.setSex(sex);
                info.setBirthDate(birth);
                info.setPhone(phone);
                info.setGuardianName(parent);
                info.setGuardianship(parentr);
                info.setHukouAddress(addressEt.getEditableText().toString().trim());
                info.setSourceGuid((String) sourceText.getTag() == null ?
                        "00000000-0000-0000-0000-000000000000" : (String) sourceText.getTag());
                info.setMemberTypeGuid((String) stateText.getTag() == null ?
                        "00000000-0000-0000-0000-000000000000" : (String) stateText.getTag());
                info.setIntentionLesson(courseEt.getEditableText().toString());
                info.setLevelGuid((String) weightText.getTag() == null ?
                        "00000000-0000-0000-0000-000000000000" : (String) weightText.getTag());
                if (infoDetail == null) {
                    saveMember(JSON.toJSONString(info));
                } else {
                    info.setMemberGuid(infoDetail.getMemberGuid());
                    UpdateMember(JSON.toJSONString(info));
                }
            }
        } else {
            SchoolTeacher.getInstance().showToast("姓名不能为空");
        }
    }

    /**
     * Private overload taking the serialized member; the public no-argument saveMember is the one
     * wired to the title bar.
     */
    private void saveMember(String jsonString) {
        DialogUtils.dialogShow(this);
        SchoolTeacher.getInstance().getMenuAction().AddMember(this, jsonString, new ObjectCallBack(StringResult.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                StringResult result = (StringResult) response;
                if (result != null) {
                    if (result.IsSuccess()) {
                        // result.getData() is passed on as the new member's identifier to open its
                        // detail page, and this form closes.
                        StudentInfoActivity.goToStudentInfoActivity(result.getData(), "", 0, AddStudentActivity.this);
                        finish();
                    }
                    // The server's tips are shown on both success and failure, as long as a result
                    // object came back.
                    SchoolTeacher.getInstance().showToast(result.getTips());
                } else {
                    SchoolTeacher.getInstance().showToast("添加学员失败");
                }
            }
        });
    }

    /**
     * Sends the edited member as JSON to the update endpoint; the progress dialog is dismissed
     * before the result is read.
     */
    private void UpdateMember(String jsonString) {
        DialogUtils.dialogShow(this);
        SchoolTeacher.getInstance().getMenuAction().UpdateMember(this, jsonString, new ObjectCallBack(BaseResult.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                BaseResult result = (BaseResult) response;
                if (result != null) {
                    if (result.IsSuccess()) {
                        // RESULT_OK with an empty intent tells the caller the edit succeeded so it
                        // can reload; no data is returned.
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    SchoolTeacher.getInstance().showToast(result.getTips());
                } else {
                    SchoolTeacher.getInstance().showToast("添加学员失败");
                }
            }
        });
    }


    /**
     * One popup instance serves every selector; the click listener resets its items, title and
     * select listener before each use.
     */
    private SelectPopuWindows popuWindows;
    /**
     * Filled in initDate with the two sex options; sexListener indexes into this list by the popup
     * position.
     */
    private List<String> sex;

    /**
     * The selected sex string is stored as plain text with no tag, and saveMember reads it back
     * unchanged.
     */
    private SelectPopuWindows.OnMenuItemSelectListener sexListener = new SelectPopuWindows.OnMenuItemSelectListener() {
        @Override
        public void OnMenuItemSelect(int position) {
            sexText.setText(sex.get(position));
            popuWindows.dismiss();
        }
    };

    /**
     * Each option listener maps the popup position back to the same index in its source list,
     * which works because the getMember* helpers keep list order; the setter writes both name and
     * GUID tag.
     */
    private SelectPopuWindows.OnMenuItemSelectListener paramListener = new SelectPopuWindows.OnMenuItemSelectListener() {
        @Override
        public void OnMenuItemSelect(int position) {
            if (memberParamList.size() >= position
                    && memberParamList.get(position) != null) {
                setParentText(memberParamList.get(position));
                popuWindows.dismiss();
            }
        }
    };
    private SelectPopuWindows.OnMenuItemSelectListener levelListener = new SelectPopuWindows.OnMenuItemSelectListener() {
        @Override
        public void OnMenuItemSelect(int position) {
            if (memberLevelList.size() >= position
                    && memberLevelList.get(position) != null) {
                setLevelText(memberLevelList.get(position));
                popuWindows.dismiss();
            }
        }
    };
    private SelectPopuWindows.OnMenuItemSelectListener stateListener = new SelectPopuWindows.OnMenuItemSelectListener() {
        @Override
        public void OnMenuItemSelect(int position) {
            if (memberTypeList.size() >= position
                    && memberTypeList.get(position) != null) {
                setTypeText(memberTypeList.get(position));
                popuWindows.dismiss();
            }
        }
    };
    private SelectPopuWindows.OnMenuItemSelectListener sourceListener = new SelectPopuWindows.OnMenuItemSelectListener() {
        @Override
        public void OnMenuItemSelect(int position) {
            if (memberSourceList.size() >= position
                    && memberSourceList.get(position) != null) {
                setSourceText(memberSourceList.get(position));
                popuWindows.dismiss();
            }
        }
    };

    /**
     * Dispatches on the clicked row's id; the keyboard is closed first so it does not cover the
     * popup or the date dialog.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            KeyBoardUtils.closeKeybord(nameEt, AddStudentActivity.this);
            if (v.getId() == R.id.sex_layout) {
                popuWindows.setMenuItemList(sex);
                popuWindows.setMenuTitle("性别");
                // The item list is set before show and the select listener after it; both must be
                // replaced on every open, because the popup still holds whatever the previous
                // selector set.
                popuWindows.show(sexLayout, 0, 0, false);
                popuWindows.setOnMenuItemClickListener(sexListener);
            } else if (v.getId() == R.id.birth_layout) {
                MyDateTimePickerDialog.mDialogDataBirthShow(AddStudentActivity.this, getSupportFragmentManager(), new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        // The picked millisecond value is formatted by DateUtils.getCurrentDate
                        // into birthText, which is the text saveMember later sends.
                        currentData = millseconds;
                        birthText.setText(DateUtils.getCurrentDate(currentData));
                    }

                    @Override
                    public void onCancle(TimePickerDialog timePickerView) {
                        // Cancelling clears the birth text, so a save after cancelling falls back
                        // to the default birth date.
                        birthText.setText("");
                    }
                });

            } else if (v.getId() == R.id.parent_relation_layout) {
                // Each menu is built from the currently loaded list, so before the config response
                // arrives the popup opens with no items.
                popuWindows.setMenuItemList(getMemberParam(memberParamList));
                popuWindows.setMenuTitle("家长关系");
                popuWindows.show(sexLayout, 0, 0, false);
                popuWindows.setOnMenuItemClickListener(paramListener);
            } else if (v.getId() == R.id.source_layout) {
                popuWindows.setMenuItemList(getMemberSource(memberSourceList));
                popuWindows.setMenuTitle("学员来源");
                popuWindows.show(sexLayout, 0, 0, false);
                popuWindows.setOnMenuItemClickListener(sourceListener);
            } else if (v.getId() == R.id.state_layout) {
                popuWindows.setMenuItemList(getMemberType(memberTypeList));
                popuWindows.setMenuTitle("学员类型");
                popuWindows.show(sexLayout, 0, 0, false);
                popuWindows.setOnMenuItemClickListener(stateListener);
            } else if (v.getId() == R.id.weight_layout) {
                popuWindows.setMenuItemList(getMemberLevel(memberLevelList));
                popuWindows.setMenuTitle("重要程度");
                popuWindows.show(sexLayout, 0, 0, false);
                popuWindows.setOnMenuItemClickListener(levelListener);
            }
        }
    };

    /**
     * Returns level descriptions in the same order as the input, and an empty list for null or
     * empty input; getMemberType, getMemberParam and getMemberSource follow the same pattern with
     * type name, parameter name and source name.
     */
    public List<String> getMemberLevel(List<MemberLevel> list) {
        List<String> slist = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                slist.add(list.get(i).getDescription());
            }
        }
        return slist;
    }

    public List<String> getMemberType(List<MemberType> list) {
        List<String> slist = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                slist.add(list.get(i).getMemberTypeName());
            }
        }
        return slist;
    }

    public List<String> getMemberParam(List<MemberParam> list) {
        List<String> slist = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                slist.add(list.get(i).getParamName());
            }
        }
        return slist;
    }

    public List<String> getMemberSource(List<MemberSource> list) {
        List<String> slist = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                slist.add(list.get(i).getSourceName());
            }
        }
        return slist;
    }

    /**
     * Each setter pairs the visible name with the GUID stored as the view's tag; saveMember
     * depends on the tag, so setting only the text would leave the default GUID in the payload.
     */
    private void setTypeText(MemberType memberType) {
        stateText.setText(memberType.getMemberTypeName());
        stateText.setTag(memberType.getMemberTypeGuid());
    }

    /**
     * The relation GUID from getParamGuid goes into the tag, even though setSelect matches
     * relations by paramName.
     */
    private void setParentText(MemberParam memberParam) {

        parentRelationText.setText(memberParam.getParamName());
        parentRelationText.setTag(memberParam.getParamGuid());
    }

    private void setSourceText(MemberSource memberSource) {
        sourceText.setText(memberSource.getSourceName());
        sourceText.setTag(memberSource.getSourceGuid());
    }

    private void setLevelText(MemberLevel memberLevel) {
        weightText.setText(memberLevel.getDescription());
        weightText.setTag(memberLevel.getLevelGuid());
    }


}
