/*
 * Collects the editable fields of one member, mostly as public fields that can be written directly
 * or through setters with the same effect. It holds no logic beyond storage and does not implement
 * Serializable. Each setter writes only its own field, so related values such as the two phone
 * fields are kept in step by the caller.
 */
package com.lorvenix.eduteacher.bean;

public class MemberInfoZJ {
	/**
	 * Because these fields are public, callers can assign them directly and bypass the setters;
	 * both paths write the same field.
	 */
	public String MemberGuid;//会员编号
	public String Guardian;//监护人
	public String RealName;//姓名
	public String Nickname;//昵称
	public String Sex;//性别
	public String BirthDate;//出生日期
	/**
	 * Phone and the private mobile field are distinct: setPhone fills Phone and setMobile fills
	 * mobile. Neither reads or copies the other, so a value set on one is not visible through the
	 * other's getter.
	 */
	public String Phone;//手机号
	public String Guardianship;//监护人关系
	public String Address;//户籍地址
	public String SourceGuid;//来源
	/**
	 * Importance and progress are stored as given; no range or allowed set is checked here.
	 */
	public String ImportantLevel;//重要度
	public String DoStatus;//跟进进度
	public String AreaGuid;//业务人员区域
	public String MktStaffGuid;//业务人员
	
	private String mobile;
	
	
	public String getMemberGuid() {
		return MemberGuid;
	}
	public void setMemberGuid(String memberGuid) {
		MemberGuid = memberGuid;
	}
	public String getRealName() {
		return RealName;
	}
	public void setRealName(String realName) {
		RealName = realName;
	}
	public String getNickname() {
		return Nickname;
	}
	public void setNickname(String nickname) {
		Nickname = nickname;
	}
	public String getSex() {
		return Sex;
	}
	public void setSex(String sex) {
		Sex = sex;
	}
	public String getBirthDate() {
		return BirthDate;
	}
	public void setBirthDate(String birthDate) {
		BirthDate = birthDate;
	}
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public String getGuardian() {
		return Guardian;
	}
	public void setGuardian(String guardian) {
		Guardian = guardian;
	}
	public String getGuardianship() {
		return Guardianship;
	}
	public void setGuardianship(String guardianship) {
		Guardianship = guardianship;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getSourceGuid() {
		return SourceGuid;
	}
	public void setSourceGuid(String sourceGuid) {
		SourceGuid = sourceGuid;
	}
	public String getImportantLevel() {
		return ImportantLevel;
	}
	public void setImportantLevel(String importantLevel) {
		ImportantLevel = importantLevel;
	}
	public String getDoStatus() {
		return DoStatus;
	}
	public void setDoStatus(String doStatus) {
		DoStatus = doStatus;
	}
	public String getAreaGuid() {
		return AreaGuid;
	}
	public void setAreaGuid(String areaGuid) {
		AreaGuid = areaGuid;
	}
	public String getMktStaffGuid() {
		return MktStaffGuid;
	}
	public void setMktStaffGuid(String mktStaffGuid) {
		MktStaffGuid = mktStaffGuid;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
}
