/*
 * Lets a user add a new member record, or edit one passed in through the launching intent, using
 * text fields and popup pickers, then sends the record to the server as JSON. onCreate reads an
 * optional MemberInfoDetail and fills the plain fields from it. It then requests the picker option
 * lists for a status type; when they arrive, the lists are cached in fields and the stored choices
 * are matched back into the picker labels. Each picker label keeps its chosen option's GUID in its
 * view tag. saveMember reads those tags, applies defaults, and sends either the add or the update
 * request depending on whether a detail was supplied.
 */
package com.lorvenix.eduteacher.activity.Students;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseFragmentActivity;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.BaseResult;
import com.lorvenix.eduteacher.bean.MemberArea;
import com.lorvenix.eduteacher.bean.MemberInfoDetail;
import com.lorvenix.eduteacher.bean.MemberInfoZJ;
import com.lorvenix.eduteacher.bean.MemberLevel;
import com.lorvenix.eduteacher.bean.MemberMarket;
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

public class AddStudentZJActivity extends BaseFragmentActivity
{

    /**
     * Extras key for a serializable MemberInfoDetail; when it is present the screen works in edit
     * mode and saving calls UpdateMember instead of AddMember. Inside this class the bare name
     * MemberInfoDetail in an expression means this constant, while in a cast or declaration it
     * means the bean type.
     */
    public static final String MemberInfoDetail="MemberInfoDetail";
    private TitleBar myTitleBar;
    private EditText nameEt,nikeEt,phoneEt,parentNameEt;
    /**
     * Picker labels. Besides the text shown, each one except sexText and birthText holds the
     * chosen option's GUID in its view tag, which saveMember reads back.
     */
    private TextView sexText,birthText,parentRelationText,areaText,sourceText,stateText,levelText,marketText;

    private LinearLayout sexLayout,birthLayout,parentRelationLayout,areaLayout,sourceLayout,stateLayout,levelLayout,marketLayout;
    /**
     * Date last picked in the birth picker, in milliseconds. It starts at the time the activity is
     * created and is only used to format birthText.
     */
    private long currentData=DateUtils.getCurrentTime();
    /**
     * Record being edited, or null when adding; it decides which request saveMember sends and
     * supplies the member GUID for updates.
     */
    private MemberInfoDetail infoDetail;
    /**
     * One popup shared by all list pickers; each click replaces its items, title and selection
     * listener before showing it.
     */
    private SelectPopuWindows popuWindows;
    private List<String> sex;
    /**
     * Option lists from the configuration request. They stay null until that request succeeds, and
     * popup positions index straight into them.
     */
    private List<MemberArea> memberAreaList;
    private List<MemberMarket> memberMarketList;
    private List<MemberSource> memberSourceList;
    private List<MemberType> memberTypeList;
    private List<MemberLevel> memberLevelList;
    private List<MemberParam> memberParamList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_student_zj);
        // getExtras may return null when the activity is started without extras, so the detail is
        // read only when a bundle exists.
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null)
        {
            infoDetail= (MemberInfoDetail) bundle.getSerializable(MemberInfoDetail);
        }
        // Views must be bound before setInfoText and the config callback write into them, so
        // initBar and initView run first; initDate creates the popup and the sex options used by
        // the click listener.
        initBar();
        initView();
        initDate();
        // Plain text fields are filled at once from the detail, while picker labels that need a
        // GUID lookup wait for the config lists. The detail's status type selects which config set
        // is fetched, and "0" is used when there is none or when adding.
        if (infoDetail!=null)
        {
            setInfoText();
            if (infoDetail.getStatusType()!=null) {
                GetMemberTypeString(infoDetail.getStatusType());
            }else
            {

                GetMemberTypeString("0");
            }
        }else
        {

            GetMemberTypeString("0");
        }
    }

    /**
     * Binds views and attaches the one shared click listener to each of the eight picker rows; the
     * edit texts have no listeners and are read directly at save time.
     */
    private void initView()
    {
        nameEt= (EditText) findViewById(R.id.name_et);
        nikeEt= (EditText) findViewById(R.id.nike_et);
        phoneEt= (EditText) findViewById(R.id.phone_et);
        parentNameEt= (EditText) findViewById(R.id.parent_name_et);
        sexText= (TextView) findViewById(R.id.sex_text);
        birthText= (TextView) findViewById(R.id.birth_text);
        parentRelationText= (TextView) findViewById(R.id.parent_relation_text);
        areaText= (TextView) findViewById(R.id.area_text);
        sexLayout= (LinearLayout) findViewById(R.id.sex_layout);
        birthLayout= (LinearLayout) findViewById(R.id.birth_layout);
        parentRelationLayout= (LinearLayout) findViewById(R.id.parent_relation_layout);
        areaLayout= (LinearLayout) findViewById(R.id.area_layout);
        sexLayout.setOnClickListener(listener);
        birthLayout.setOnClickListener(listener);
        parentRelationLayout.setOnClickListener(listener);
        areaLayout.setOnClickListener(listener);
        sourceText= (TextView) findViewById(R.id.source_text);
        stateText= (TextView) findViewById(R.id.state_text);
        levelText= (TextView) findViewById(R.id.weight_text);
        marketText= (TextView) findViewById(R.id.market_text);
        sourceLayout= (LinearLayout) findViewById(R.id.source_layout);
        stateLayout= (LinearLayout) findViewById(R.id.state_layout);
        levelLayout= (LinearLayout) findViewById(R.id.weight_layout);
        marketLayout= (LinearLayout) findViewById(R.id.market_layout);
        sourceLayout.setOnClickListener(listener);
        stateLayout.setOnClickListener(listener);
        levelLayout.setOnClickListener(listener);
        marketLayout.setOnClickListener(listener);
    }

    /**
     * The left button closes without saving; the right text button runs saveMember, the only path
     * that sends data.
     */
    private void initBar()
    {
        myTitleBar=(TitleBar) findViewById(R.id.my_title_bar);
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
     * Sex options are a fixed two-item list whose positions map directly to the popup items.
     */
    private void initDate()
    {
        popuWindows=new SelectPopuWindows(this);
        sex=new ArrayList<>();
        sex.add("男");
        sex.add("女");
    }

    /**
     * Fills only the fields that map directly from the detail. stateText gets the type name here
     * but no tag, so a tag is set only if setSelectZaoJiao later finds a matching type; otherwise
     * saving sends doStatus "0". The birth date is reformatted to yyyy-MM-dd by
     * StringUtil.TimeToTime.
     */
    private void setInfoText()
    {
        nameEt.setText(StringUtil.getText(infoDetail.getMemberName(),""));
        phoneEt.setText(StringUtil.getText(infoDetail.getMobile(),""));
        parentNameEt.setText(StringUtil.getText(infoDetail.getGuardianName(),""));
        sexText.setText(StringUtil.getText(infoDetail.getSex(),""));
        birthText.setText(StringUtil.TimeToTime(infoDetail.getBirthDate(),"yyyy-MM-dd"));
        sourceText.setText(StringUtil.getText(infoDetail.getSourceName(),""));
        stateText.setText(StringUtil.getText(infoDetail.getMemberTypeName(),""));
        nikeEt.setText(StringUtil.getText(infoDetail.getNickName(),""));
    }

    /**
     * Shows a progress dialog, then fetches all picker option lists in one MemberTypeBack, caches
     * them and restores selections. On a null or failed result it shows a toast and leaves the
     * lists as they were (null on first load), so the popups then open with no items.
     */
    private void GetMemberTypeString(String type)
    {
        DialogUtils.dialogShow(this);
        SchoolTeacher.getInstance().getMenuAction().GetMemberTypeString(this, type, new ObjectCallBack(MemberTypeBack.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                MemberTypeBack result= (MemberTypeBack) response;
                if (result!=null&&result.IsSuccess())
                {
                    memberSourceList=result.getDtMemberSource();
                    memberLevelList=result.getDtMemberLevel();
                    memberParamList=result.getDtMemberParam();
                    memberAreaList=result.getDtArea();
                    memberTypeList=result.getDtMemberType();
                    memberMarketList=result.getDtMemberMKT();
                    setSelectZaoJiao();
                }else
                {

                    SchoolTeacher.getInstance().showToast("获取配置信息失败");
                }
            }
        });
    }

    /**
     * Restores picker selections once the lists have loaded. In edit mode each stored value is
     * compared with every entry of its list. A loop does not stop at a match, so with duplicates
     * the last match wins, and no match leaves the label as it was. When the detail has no
     * doStatus, or when adding, the first type is preselected.
     */
    private void  setSelectZaoJiao()
    {
        if (infoDetail!=null)
        {
            if (infoDetail.getDoStatus()!=null)
            {
                // Without braces, this if guards only the following for loop.
                if (memberTypeList!=null)
                for (int i=0;i< memberTypeList.size();i++)
                {
                    if (infoDetail.getDoStatus().equals(memberTypeList.get(i).getParamGuid()))
                    {
                        setTypeText(memberTypeList.get(i));
                    }
                }
            }else
            {
                if (memberTypeList!=null&&memberTypeList.size()>0)
                {
                    setTypeText(memberTypeList.get(0));
                }
            }
            if (infoDetail.getSourceGuid()!=null&&memberSourceList!=null)
            {
                for (int i=0;i<memberSourceList.size();i++)
                {
                    if (infoDetail.getSourceGuid().equals(memberSourceList.get(i).getSourceGuid()))
                    {
                        setSourceText(memberSourceList.get(i));
                    }
                }
            }
            // Guardianship is compared against option names rather than GUIDs, yet setParentText
            // then stores the matched option's GUID in the tag, which is what gets saved.
            if (infoDetail.getGuardianship()!=null&&memberParamList!=null)
            {
                for (int i=0;i<memberParamList.size();i++)
                {
                    if (infoDetail.getGuardianship().equals(memberParamList.get(i).getParamName()))
                    {
                        setParentText(memberParamList.get(i));
                    }
                }
            }
            if (infoDetail.getLevelGuid()!=null&&memberLevelList!=null)
            {
                for (int i=0;i<memberLevelList.size();i++)
                {
                    if (infoDetail.getLevelGuid().equals(memberLevelList.get(i).getParamGuid()))
                    {
                        setLevelText(memberLevelList.get(i));
                    }
                }
            }
            if (infoDetail.getAreaGuid()!=null&&memberAreaList!=null)
            {
                for (int i=0;i<memberAreaList.size();i++)
                {
                    if (infoDetail.getAreaGuid().equals(memberAreaList.get(i).getDetailGuid()))
                    {
                        setAreaText(memberAreaList.get(i));
                    }
                }
            }
            if (infoDetail.getMktStaffGuid()!=null&&memberMarketList!=null)
            {
                for (int i=0;i<memberMarketList.size();i++)
                {
                    if (infoDetail.getMktStaffGuid().equals(memberMarketList.get(i).getManagerGuid()))
                    {
                        setMarketText(memberMarketList.get(i));
                    }
                }
            }

        }else
        {
            // When adding, only the type picker gets a default, the first entry; all other pickers
            // stay empty until chosen.
            if (memberTypeList!=null&&memberTypeList.size()>0)
            {
                if (memberTypeList.get(0)!=null)
                {
                    setTypeText(memberTypeList.get(0));
                }
            }
        }
    }

    /**
     * Each setXText helper writes the display text and stores the GUID in the tag; saveMember
     * relies on the tag, not the text, for every ID it sends.
     */
    private void setTypeText(MemberType memberType)
    {
        stateText.setText(memberType.getParamName());
        stateText.setTag(memberType.getParamGuid());

    }

    private void setParentText(MemberParam memberParam)
    {
        parentRelationText.setText(memberParam.getParamName());
        parentRelationText.setTag(memberParam.getParamGuid());
    }

    private void setSourceText(MemberSource memberSource)
    {
        sourceText.setText(memberSource.getSourceName());
        sourceText.setTag(memberSource.getSourceGuid());
    }
    private void setLevelText(MemberLevel memberLevel)
    {
        levelText.setText(memberLevel.getParamName());
        levelText.setTag(memberLevel.getParamGuid());

    }
    private void setAreaText(MemberArea memberArea)
    {
        // The label is the area name followed directly by the detail name, the same string
        // getMemberArea builds for the popup items, so label and list entry match; for example,
        // area "A" and detail "B" show as "AB".
        areaText.setText(memberArea.getAreaName()+memberArea.getDetailName());
        areaText.setTag(memberArea.getDetailGuid());

    }
    private void setMarketText(MemberMarket memberMarket)
    {
        marketText.setText(memberMarket.getRealName());
        marketText.setTag(memberMarket.getManagerGuid());

    }
    /**
     * Sex stores only text, with no tag; saveMember sends that text, or an empty string when
     * nothing was picked.
     */
    private SelectPopuWindows.OnMenuItemSelectListener sexListener=new SelectPopuWindows.OnMenuItemSelectListener()
    {

        @Override
        public void OnMenuItemSelect(int position)
        {
            sexText.setText(sex.get(position));
            popuWindows.dismiss();

        }
    };

    /**
     * Selection listeners map the popup position back to the same index of the cached list. This
     * works because the getMemberX helpers build popup items in list order. The popup closes only
     * when the check passes.
     */
    private SelectPopuWindows.OnMenuItemSelectListener  paramListener=new SelectPopuWindows.OnMenuItemSelectListener()
    {

        @Override
        public void OnMenuItemSelect(int position)
        {
            if (memberParamList.size()>=position&&memberParamList.get(position)!=null)
            {
                setParentText(memberParamList.get(position));
                popuWindows.dismiss();
            }
        }
    };
    private SelectPopuWindows.OnMenuItemSelectListener  areaListener=new SelectPopuWindows.OnMenuItemSelectListener()
    {

        @Override
        public void OnMenuItemSelect(int position)
        {
            if (memberAreaList.size()>=position&&memberAreaList.get(position)!=null)
            {
                setAreaText(memberAreaList.get(position));
                popuWindows.dismiss();
            }
        }
    };

    private SelectPopuWindows.OnMenuItemSelectListener  levelListener=new SelectPopuWindows.OnMenuItemSelectListener()
    {

        @Override
        public void OnMenuItemSelect(int position)
        {
            if (memberLevelList.size()>=position&&memberLevelList.get(position)!=null)
            {
                setLevelText(memberLevelList.get(position));
                popuWindows.dismiss();
            }
        }
    };
    private SelectPopuWindows.OnMenuItemSelectListener  stateListener=new SelectPopuWindows.OnMenuItemSelectListener()
    {

        @Override
        public void OnMenuItemSelect(int position)
        {
            if (memberTypeList.size()>=position&&memberTypeList.get(position)!=null)
            {
                setTypeText(memberTypeList.get(position));
                popuWindows.dismiss();
            }

        }
    };
    private SelectPopuWindows.OnMenuItemSelectListener  sourceListener=new SelectPopuWindows.OnMenuItemSelectListener()
    {

        @Override
        public void OnMenuItemSelect(int position)
        {
            if (memberSourceList.size()>=position&&memberSourceList.get(position)!=null)
            {
                setSourceText(memberSourceList.get(position));
                popuWindows.dismiss();
            }
        }
    };

    private SelectPopuWindows.OnMenuItemSelectListener  marketListener=new SelectPopuWindows.OnMenuItemSelectListener()
    {

        @Override
        public void OnMenuItemSelect(int position)
        {
            if (memberMarketList.size()>=position&&memberMarketList.get(position)!=null)
            {
                setMarketText(memberMarketList.get(position));
                popuWindows.dismiss();
            }
        }
    };

    /**
     * Shared click handler for all picker rows. It first hides the soft keyboard through nameEt,
     * then configures and shows the popup for the clicked row. Every popup is anchored at
     * sexLayout with zero offsets, and its selection listener is attached right after show.
     */
    private View.OnClickListener listener=new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            KeyBoardUtils.closeKeybord(nameEt,AddStudentZJActivity.this);

            if (v.getId()==R.id.sex_layout)
            {
                popuWindows.setMenuItemList(sex);
                popuWindows.setMenuTitle("性别");
                popuWindows.show(sexLayout,0,0,false);
                popuWindows.setOnMenuItemClickListener(sexListener);
            }else if (v.getId()==R.id.birth_layout)
            {

                // Birth uses a date picker dialog instead of the popup. A chosen date is kept in
                // currentData and shown via DateUtils.getCurrentDate, while cancelling clears the
                // text, so saveMember later falls back to its default birth date.
                MyDateTimePickerDialog.mDialogDataBirthShow(AddStudentZJActivity.this, getSupportFragmentManager(), new OnDateSetListener()
                {

                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds)
                    {
                        currentData=millseconds;
                        birthText.setText(DateUtils.getCurrentDate(currentData));
                    }

                    @Override
                    public void onCancle(TimePickerDialog timePickerView)
                    {

                        birthText.setText("");
                    }
                });
            }else if (v.getId()==R.id.parent_relation_layout)
            {
                // Items are rebuilt from the cached list on every click, so they always reflect
                // the last successful config load.
                popuWindows.setMenuItemList(getMemberParam(memberParamList));
                popuWindows.setMenuTitle("家长关系");
                popuWindows.show(sexLayout,0,0,false);
                popuWindows.setOnMenuItemClickListener(paramListener);
            }else if (v.getId()==R.id.area_layout)
            {
                popuWindows.setMenuItemList(getMemberArea(memberAreaList));
                popuWindows.setMenuTitle("所属地区");
                popuWindows.show(sexLayout,0,0,false);
                popuWindows.setOnMenuItemClickListener(areaListener);
            }else if (v.getId()==R.id.source_layout)
            {
                popuWindows.setMenuItemList(getMemberSource(memberSourceList));
                popuWindows.setMenuTitle("学员来源");
                popuWindows.show(sexLayout,0,0,false);
                popuWindows.setOnMenuItemClickListener(sourceListener);
            }else if (v.getId()==R.id.state_layout)
            {
                popuWindows.setMenuItemList(getMemberType(memberTypeList));
                popuWindows.setMenuTitle("学员类型");
                popuWindows.show(sexLayout,0,0,false);
                popuWindows.setOnMenuItemClickListener(stateListener);
            }else if (v.getId()==R.id.weight_layout)
            {
                popuWindows.setMenuItemList(getMemberLevel(memberLevelList));
                popuWindows.setMenuTitle("重要程度");
                popuWindows.show(sexLayout,0,0,false);
                popuWindows.setOnMenuItemClickListener(levelListener);
            }else if (v.getId()==R.id.market_layout)
            {
                popuWindows.setMenuItemList(getMemberMarket(memberMarketList));
                popuWindows.setMenuTitle("市场人员");
                popuWindows.show(sexLayout,0,0,false);
                popuWindows.setOnMenuItemClickListener(marketListener);
            }

        }
    };
    /**
     * Converts a list to popup labels, one per element and in the same order; a null or empty list
     * gives an empty list, never null.
     */
    public  List<String>  getMemberLevel(List<MemberLevel> list){
        List<String> slist=new ArrayList<>();
        if (list!=null&&list.size()>0)
        {
            for (int i=0;i<list.size();i++)
            {
                slist.add(list.get(i).getParamName());
            }
        }
        return  slist;
    };
    public  List<String>    getMemberType(List<MemberType> list){
        List<String> slist=new ArrayList<>();
        if (list!=null&&list.size()>0)
        {

            for (int i=0;i<list.size();i++)
            {
                slist.add(list.get(i).getParamName());
            }
        }
        return  slist;
    };
    public  List<String>    getMemberParam(List<MemberParam> list){
        List<String> slist=new ArrayList<>();
        if (list!=null&&list.size()>0)
        {

            for (int i=0;i<list.size();i++)
            {
                slist.add(list.get(i).getParamName());
            }
        }
        return  slist;
    };
    public  List<String>    getMemberSource(List<MemberSource> list){
        List<String> slist=new ArrayList<>();
        if (list!=null&&list.size()>0)
        {

            for (int i=0;i<list.size();i++)
            {
                slist.add(list.get(i).getSourceName());
            }
        }
        return  slist;
    };
    public  List<String>    getMemberArea(List<MemberArea> list){
        List<String> slist=new ArrayList<>();
        if (list!=null&&list.size()>0)
        {

            for (int i=0;i<list.size();i++)
            {
                slist.add(list.get(i).getAreaName()+list.get(i).getDetailName());
            }
        }
        return  slist;
    };
    public  List<String>    getMemberMarket(List<MemberMarket> list){
        List<String> slist=new ArrayList<>();
        if (list!=null&&list.size()>0)
        {

            for (int i=0;i<list.size();i++)
            {
                slist.add(list.get(i).getRealName());
            }
        }
        return  slist;
    };
    /**
     * Reads every field, applies defaults, validates, then sends. The name must be non-empty after
     * trimming. The phone may be empty, but a non-empty phone must pass CommonUtils.IsMobile;
     * otherwise only a toast is shown and nothing is sent. Both accepted branches build the same
     * MemberInfoZJ.
     */
    public   void   saveMember()
    {
        String name=nameEt.getEditableText().toString().trim();
        String nick=nikeEt.getEditableText().toString().trim();
        String sex=sexText.getText().toString().trim();
        String birth=birthText.getText().toString().trim();
        String phone=phoneEt.getEditableText().toString().trim();
        String parent=parentNameEt.getEditableText().toString().trim();
        String parentr;
        // Guardianship sends the chosen relation's GUID, or "0" when none was chosen or restored.
        if ((String)parentRelationText.getTag()==null)
        {
            parentr="0";
        }else
        {

            parentr=(String)parentRelationText.getTag();
        }
        // An empty birth label, from never picking a date or from cancelling the picker, becomes
        // "1900-01-01".
        if (birth==null||birth.length()<1)
        {
            birth="1900-01-01";
        }

        if (name==null||name.length()<=0)
        {
            SchoolTeacher.getInstance().showToast("姓名不能为空");
        }else
        {

            if (phone==null||phone.length()<=0)
            {
                MemberInfoZJ info=new MemberInfoZJ();
                info.setRealName(name);
                info.setNickname(nick);
                info.setSex(sex);
                info.setBirthDate(birth);
                info.setMobile(phone);
                info.setGuardian(parent);
                info.setGuardianship(parentr);
                // The address is the visible area label text (area name plus detail name), while
                // areaGuid comes from the tag.
                info.setAddress(areaText.getText().toString().trim());
                // A picker with no tag falls back to a fixed default: the all-zero GUID string for
                // source, level, market staff and area, and "0" for doStatus.
                info.setSourceGuid((String)sourceText.getTag()==null?"00000000-0000-0000-0000-000000000000":(String)sourceText.getTag());
                info.setDoStatus((String)stateText.getTag()==null?"0":(String)stateText.getTag());
                info.setImportantLevel((String)levelText.getTag()==null?"00000000-0000-0000-0000-000000000000":(String)levelText.getTag());
                info.setMktStaffGuid((String)marketText.getTag()==null?"00000000-0000-0000-0000-000000000000":(String)marketText.getTag());
                info.setAreaGuid((String)areaText.getTag()==null?"00000000-0000-0000-0000-000000000000":(String)areaText.getTag());
                // With no detail a new member is added; otherwise the detail's member GUID is
                // attached and an update is sent instead.
                if (infoDetail==null)
                {
                    saveMember(getJSONString(info));

                }else
                {

                    info.setMemberGuid(infoDetail.getMemberGuid());
                    UpdateMember(getJSONString(info));
                }
            }else
            {

                if (CommonUtils.IsMobile(phone))
                {
                    MemberInfoZJ info=new MemberInfoZJ();
                    info.setRealName(name);
                    info.setNickname(nick);
                    info.setSex(sex);
                    info.setBirthDate(birth);
                    info.setMobile(phone);
                    info.setGuardian(parent);
                    info.setGuardianship(parentr);
                    info.setAddress(areaText.getText().toString().trim());
                    info.setSourceGuid((String)sourceText.getTag()==null?"00000000-0000-0000-0000-000000000000":(String)sourceText.getTag());
                    info.setDoStatus((String)stateText.getTag()==null?"0":(String)stateText.getTag());
                    info.setImportantLevel((String)levelText.getTag()==null?"00000000-0000-0000-0000-000000000000":(String)levelText.getTag());
                    info.setMktStaffGuid((String)marketText.getTag()==null?"00000000-0000-0000-0000-000000000000":(String)marketText.getTag());
                    info.setAreaGuid((String)areaText.getTag()==null?"00000000-0000-0000-0000-000000000000":(String)areaText.getTag());
                    if (infoDetail==null)
                    {
                        saveMember(getJSONString(info));

                    }else
                    {

                        info.setMemberGuid(infoDetail.getMemberGuid());
                        UpdateMember(getJSONString(info));
                    }
                }else
                {

                    SchoolTeacher.getInstance().showToast("电话号码格式不正确");
                }
            }
        }
    }

    /**
     * Overload that sends the add request. The progress dialog is dismissed first in every case.
     * On success it opens StudentInfoActivity with the returned data and finishes this screen. The
     * server's tips toast is shown whether or not the request succeeded, and a null result gives a
     * fixed failure toast.
     */
    private void saveMember(String jsonString)
    {
        DialogUtils.dialogShow(this);
        SchoolTeacher.getInstance().getMenuAction().AddMember(this, jsonString, new ObjectCallBack(StringResult.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                StringResult result= (StringResult) response;
                if (result!=null)
                {
                    if (result.IsSuccess())
                    {
                        StudentInfoActivity.goToStudentInfoActivity(result.getData(),"",0,AddStudentZJActivity.this);
                        finish();
                    }
                    SchoolTeacher.getInstance().showToast(result.getTips());
                }else
                {
                    SchoolTeacher.getInstance().showToast("添加学员失败");
                }
            }
        });
    }

    /**
     * Serializes with fastjson's JSONObject.toJSONString, so the request body's field names come
     * from MemberInfoZJ's getters; a null info gives an empty string.
     */
    private String getJSONString(MemberInfoZJ info)
    {
        if (info!=null)
        {
            return JSONObject.toJSONString(info);
        }
        return "";
    }

    /**
     * Sends the edited member. On success it sets RESULT_OK with an empty Intent and finishes, so
     * a caller that started this screen for a result can tell the edit went through. As with
     * adding, the tips toast appears on both success and failure, and a null result shows the
     * fixed failure toast.
     */
    private void UpdateMember(String jsonString)
    {
        DialogUtils.dialogShow(this);
        SchoolTeacher.getInstance().getMenuAction().UpdateMember(this, jsonString, new ObjectCallBack(BaseResult.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                BaseResult result= (BaseResult) response;

                if (result!=null)
                {
                    if (result.IsSuccess())
                    {
                        Intent intent=new Intent();
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                    SchoolTeacher.getInstance().showToast(result.getTips());
                }else
                {
                    SchoolTeacher.getInstance().showToast("添加学员失败");
                }
            }
        });
    }
}
