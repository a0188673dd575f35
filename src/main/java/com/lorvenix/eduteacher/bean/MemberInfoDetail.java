/*
 * Carries the full detail of one member as strings: contact data, source, type and level with
 * their ids, guardian data, assigned staff and follow-up times. Each field has a plain getter and
 * setter with no validation, so values, null included, are stored exactly as given. Two helpers
 * read Sex through getSex to answer gender questions. The class is Serializable without a declared
 * serialVersionUID, so changing its fields changes the computed id.
 */
package com.lorvenix.eduteacher.bean;

import java.io.Serializable;

public class MemberInfoDetail implements Serializable {

	private String MemberGuid;
	private String MemberName;
	private String BirthDate;
	private String Mobile;
	private String QQ;
	private String Email;
	private String SourceName;
	/**
	 * This is the display name for the member type, and memberTypeGuid holds the matching id. The
	 * two are set independently, and changing one does not update the other.
	 */
	private String MemberTypeName;
	/**
	 * This is the display name for the level, paired with LevelGuid; neither setter updates the
	 * other.
	 */
	private String LevelName;
	private String LastFollowTime;
	private String NextFollowTime;
	private String Marks;
	private String GuardianName;
	/**
	 * The full picture and the thumbnail are separate fields; setting memberPic does not fill
	 * memberPic_thumb.
	 */
	private String memberPic;
	private String memberPic_thumb;
	private String CreateTime;
	private String AdvisorNames;
	/**
	 * Kept apart from HukouAddress; the two have separate accessors, and nothing copies one into
	 * the other.
	 */
	private String Address;
	private String IntentionLesson;
	private String Sex;
	private String nickName;
	private String StatusType;//是否有效
	/**
	 * SourceGuid and SourceName are independent; setting one leaves the other unchanged.
	 */
	private String SourceGuid;
	private String HukouAddress;
	private String memberTypeGuid;
	/**
	 * LevelGuid and memberTypeGuid differ only in how their names are capitalized; both are plain
	 * String ids with their own accessors.
	 */
	private String LevelGuid;
	// 监护人关系
	private String Guardianship;
	/**
	 * The guardian id is held separately from GuardianName and Guardianship. Changing the guardian
	 * through this class means calling each of the three setters.
	 */
	private String GuardianGuid;
	private String Zodiac;// 生肖
	private String Atom;// 星座
	private String ParamName;//学校
	/**
	 * The area, staff id and staff name are stored side by side, and none of their setters derives
	 * another.
	 */
	private String areaGuid;//业务人员区域
	private String mktStaffGuid;//业务人员编号
	private String mktStaffName;//业务人员
	private String doStatus;//更新状态

	public String getAdvisorNames() {
		return AdvisorNames;
	}

	public void setAdvisorNames(String advisorNames) {
		AdvisorNames = advisorNames;
	}

	public String getBirthDate() {
		return BirthDate;
	}

	public void setBirthDate(String birthDate) {
		BirthDate = birthDate;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getGuardianName() {
		return GuardianName;
	}

	public void setGuardianName(String guardianName) {
		GuardianName = guardianName;
	}

	public String getLastFollowTime() {
		return LastFollowTime;
	}

	public void setLastFollowTime(String lastFollowTime) {
		LastFollowTime = lastFollowTime;
	}

	public String getMarks() {
		return Marks;
	}

	public void setMarks(String marks) {
		Marks = marks;
	}

	public String getMemberGuid() {
		return MemberGuid;
	}

	public void setMemberGuid(String memberGuid) {
		MemberGuid = memberGuid;
	}

	public String getMemberName() {
		return MemberName;
	}

	public void setMemberName(String memberName) {
		MemberName = memberName;
	}

	public String getMemberPic() {
		return memberPic;
	}

	public void setMemberPic(String memberPic) {
		this.memberPic = memberPic;
	}
	public String getMemberPic_thumb() {
		return memberPic_thumb;
	}

	public void setMemberPic_thumb(String memberPic_thumb) {
		this.memberPic_thumb = memberPic_thumb;
	}
	public String getMemberTypeName() {
		return MemberTypeName;
	}

	public void setMemberTypeName(String memberTypeName) {
		MemberTypeName = memberTypeName;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getNextFollowTime() {
		return NextFollowTime;
	}

	public void setNextFollowTime(String nextFollowTime) {
		NextFollowTime = nextFollowTime;
	}

	public String getParamName() {
		return ParamName;
	}

	public void setParamName(String paramName) {
		ParamName = paramName;
	}

	public String getQQ() {
		return QQ;
	}

	public void setQQ(String qQ) {
		QQ = qQ;
	}

	public String getSourceName() {
		return SourceName;
	}

	public void setSourceName(String sourceName) {
		SourceName = sourceName;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getIntentionLesson() {
		return IntentionLesson;
	}

	public void setIntentionLesson(String intentionLesson) {
		IntentionLesson = intentionLesson;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getZodiac() {
		return Zodiac;
	}

	public void setZodiac(String zodiac) {
		Zodiac = zodiac;
	}

	public String getAtom() {
		return Atom;
	}

	public void setAtom(String atom) {
		Atom = atom;
	}

	public String getHukouAddress() {
		return HukouAddress;
	}

	public void setHukouAddress(String hukouAddress) {
		HukouAddress = hukouAddress;
	}

	public String getSourceGuid() {
		return SourceGuid;
	}

	public void setSourceGuid(String sourceGuid) {
		SourceGuid = sourceGuid;
	}

	public String getGuardianGuid() {
		return GuardianGuid;
	}

	public void setGuardianGuid(String guardianGuid) {
		GuardianGuid = guardianGuid;
	}
	
	public String getGuardianship() {
		return Guardianship;
	}

	public void setGuardianship(String guardianship) {
		Guardianship = guardianship;
	}

	public boolean IsMale(){
		return "男".equals(getSex());
	}
	
	/**
	 * Mirrors IsMale for "女". If Sex is null or holds any other value, both helpers return false,
	 * so callers see false from each when the sex is unknown.
	 */
	public boolean IsFemale(){
		return "女".equals(getSex());
	}

	public String getLevelGuid() {
		return LevelGuid;
	}

	public void setLevelGuid(String levelGuid) {
		LevelGuid = levelGuid;
	}

	public String getMemberTypeGuid() {
		return memberTypeGuid;
	}

	public void setMemberTypeGuid(String memberTypeGuid) {
		this.memberTypeGuid = memberTypeGuid;
	}

	public String getLevelName() {
		return LevelName;
	}

	public void setLevelName(String levelName) {
		LevelName = levelName;
	}
	public String getStatusType() {
		return StatusType;
	}

	public void setStatusType(String statusType) {
		StatusType = statusType;
	}

	public String getAreaGuid() {
		return areaGuid;
	}

	public void setAreaGuid(String areaGuid) {
		this.areaGuid = areaGuid;
	}

	public String getMktStaffGuid() {
		return mktStaffGuid;
	}

	public void setMktStaffGuid(String mktStaffGuid) {
		this.mktStaffGuid = mktStaffGuid;
	}

	public String getMktStaffName() {
		return mktStaffName;
	}

	public void setMktStaffName(String mktStaffName) {
		this.mktStaffName = mktStaffName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getDoStatus() {
		return doStatus;
	}

	public void setDoStatus(String doStatus) {
		this.doStatus = doStatus;
	}

}
