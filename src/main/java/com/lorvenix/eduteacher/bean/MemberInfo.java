package com.lorvenix.eduteacher.bean;

/**
 * @category 会员信息
 *
 */
public class MemberInfo {
	
	
	/**
	 * Field names mix upper and lower initials; if these are filled by name matching, renaming a
	 * field or changing its case can leave it unset.
	 */
	private String MemberGuid;// 会员Guid
	private String MemberName;// 姓名
	/**
	 * Several fields are public and also have accessors, so values can change without going
	 * through the setters.
	 */
	public String sex;// 性别
	public String birthDate;// 出生日期
	public String levelGuid;// 重要性
	private String SourceName;// 来源
	public String sourceGuid;// 来源Guid
	public String memberTypeGuid;// 会员类型
	private String phone;// 联系电话
	public String Guardianship;// 监护人关系
	public String guardianGuid;// 监护人Guid
	public String guardianName;// 监护人姓名
	public String hukouAddress;// 户籍地址
	public String intentionLesson;// 意向课程
	/**
	 * Kept as text; no date format is checked here.
	 */
	private String lastTime;//最新回访时间
	private String userImage;
	/**
	 * Zodiac and Atom are stored as given, not derived from birthDate, so they can disagree with
	 * it.
	 */
	private String Zodiac;//生肖
	private String Atom;//星座
	
	/**
	 * 获取出生日期
	 * @return
	 */
	public String getBirthDate() {
		return birthDate;
	}

	/**
	 * 设置出生日期
	 * @param birthDate
	 */
	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	/**
	 * 获取监护人Guid
	 * @return
	 */
	public String getGuardianGuid() {
		return guardianGuid;
	}

	/**
	 * 设置监护人Guid
	 * @param guardianGuid 监护人Guid
	 */
	public void setGuardianGuid(String guardianGuid) {
		this.guardianGuid = guardianGuid;
	}

	/**
	 * 获取监护人名称
	 * @return
	 */
	public String getGuardianName() {
		return guardianName;
	}

	/**
	 * 设置监护人名称
	 * @param guardianName 监护人名称
	 */
	public void setGuardianName(String guardianName) {
		this.guardianName = guardianName;
	}

	/**
	 * 获取户籍地址
	 * @return
	 */
	public String getHukouAddress() {
		return hukouAddress;
	}

	/**
	 * 设置户籍地址
	 * @param hukouAddress 户籍地址
	 */
	public void setHukouAddress(String hukouAddress) {
		this.hukouAddress = hukouAddress;
	}

	/**
	 *  获取意向课程
	 * @return
	 */
	public String getIntentionLesson() {
		return intentionLesson;
	}

	/**
	 * 设置意向课程
	 * @param intentionLesson 意向课程
	 */
	public void setIntentionLesson(String intentionLesson) {
		this.intentionLesson = intentionLesson;
	}

	/**
	 * 获取会员类型Guid
	 * @return
	 */
	public String getMemberTypeGuid() {
		return memberTypeGuid;
	}

	/**
	 * 设置会员类型
	 * @param memberTypeGuid 会员类型
	 */
	public void setMemberTypeGuid(String memberTypeGuid) {
		this.memberTypeGuid = memberTypeGuid;
	}

	/**
	 * 获取联系电话
	 * @return
	 */
	public String getPhone() {
		return phone;
	}

	/**
	 * 设置联系电话
	 * @param phone 联系电话
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * 获取监护人关系
	 * @return
	 */
	public String getGuardianship() {
		return Guardianship;
	}

	/**
	 * 设置监护人关系
	 * @param guardianship 监护人关系
	 */
	public void setGuardianship(String guardianship) {
		this.Guardianship = guardianship;
	}

	/**
	 * 获取最新回访时间
	 * @return
	 */
	public String getLastTime() {
		return lastTime;
	}

	/**
	 * 设置最新回访时间
	 * @param lastTime
	 */
	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	/**
	 * 获取会员来源Guid
	 * @return
	 */
	public String getSourceGuid() {
		return sourceGuid;
	}

	/**
	 * 设置会员来源Guid
	 * @param sourceGuid 会员来源Guid
	 */
	public void setSourceGuid(String sourceGuid) {
		this.sourceGuid = sourceGuid;
	}

	/**
	 * 获取重要性
	 * @return
	 */
	public String getLevelGuid() {
		return levelGuid;
	}

	/**
	 * 设置重要性
	 * @param levelGuid 重要性
	 */
	public void setLevelGuid(String levelGuid) {
		this.levelGuid = levelGuid;
	}

	/**
	 * 获取会员Guid
	 * @return
	 */
	public String getMemberGuid() {
		return MemberGuid;
	}

	/**
	 * 设置会员Guid
	 * @param memberGuid 会员Guid
	 */
	public void setMemberGuid(String memberGuid) {
		this.MemberGuid = memberGuid;
	}

	/**
	 * 获取会员名称
	 * @return
	 */
	public String getMemberName() {
		return MemberName;
	}

	/**
	 * 设置会员名称
	 * @param memberName 会员名称
	 */
	public void setMemberName(String memberName) {
		this.MemberName = memberName;
	}

	/**
	 * 获取会员来源
	 * @return
	 */
	public String getSourceName() {
		return SourceName;
	}

	/**
	 * 设置会员来源
	 * @param sourceName 会员来源
	 */
	public void setSourceName(String sourceName) {
		this.SourceName = sourceName;
	}

	/**
	 * 获取会员头像
	 * @return
	 */
	public String getUserImage() {
		return userImage;
	}

	/**
	 * 设置会员头像
	 * @param userImage
	 */
	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	/**
	 * 获取会员性别
	 * @return
	 */
	public String getSex() {
		return sex;
	}

	
	/**
	 * 设置会员性别
	 * @param sex  性别
	 */
	public void setSex(String sex) {
		this.sex = sex;
	}

	/**
	 * 获取生肖
	 * @return
	 */
	public String getZodiac() {
		return Zodiac;
	}

	/**
	 * 设置生肖
	 * @param zodiac 生肖
	 */
	public void setZodiac(String zodiac) {
		Zodiac = zodiac;
	}

	/**
	 * 获取星座
	 * @return
	 */
	public String getAtom() {
		return Atom;
	}

	/**
	 * 设置星座
	 * @param atom 星座
	 */
	public void setAtom(String atom) {
		Atom = atom;
	}
	
}
