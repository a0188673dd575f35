/*
 * Holds one member's list-row data as plain string fields with matching getters and setters.
 * Setters store values exactly as given, null included, with no checks. It implements
 * Serializable, so instances can be written with Java object serialization. The only derived
 * accessor turns the morning-check status code into a display label.
 */
package com.lorvenix.eduteacher.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding, removing
 * or renaming a field changes it, and instances serialized before the change will no longer
 * deserialize.
 */
public class MemberData implements Serializable {

	private String MemberGuid;
	private String MemberName;
	private String SourceName;
	private String MemberStatus;
	private String FollowContent;
	private String LastFollowTime;
	private String Mobile;
	private String memberPic;
	private String createTime;
	private String NextFollowTime;
	private String sex;
	/**
	 * The thumbnail path is kept apart from memberPic, and neither setter touches the other, so
	 * setting one leaves the other as it was.
	 */
	private String memberPic_thumb;
	private String birthDate;
	private String photos;
	private String age;
	private String status;//是否晨检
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
	public String getSourceName() {
		return SourceName;
	}
	public void setSourceName(String sourceName) {
		SourceName = sourceName;
	}
	public String getMemberStatus() {
		return MemberStatus;
	}
	public void setMemberStatus(String memberStatus) {
		MemberStatus = memberStatus;
	}
	
	public String getLastFollowTime() {
		return LastFollowTime;
	}
	public void setLastFollowTime(String lastFollowTime) {
		LastFollowTime = lastFollowTime;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public String getMemberPic() {
		return memberPic;
	}
	public void setMemberPic(String memberPic) {
		this.memberPic = memberPic;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getFollowContent() {
		return FollowContent;
	}
	public void setFollowContent(String followContent) {
		FollowContent = followContent;
	}
	public String getNextFollowTime() {
		return NextFollowTime;
	}
	public void setNextFollowTime(String nextFollowTime) {
		NextFollowTime = nextFollowTime;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getBirthDate() {
		return birthDate;
	}
	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getPhotos() {
		return photos;
	}
	public void setPhotos(String photos) {
		this.photos = photos;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * Computed from status and never stored: only the exact string "1" yields the label "已晨检",
	 * while "0", "", " 1" or null all return an empty string, so a view bound to it shows nothing
	 * instead of null.
	 */
	public String getState(){
		return "1".equals(status) ? "已晨检" : "";
	}
	public String getMemberPic_thumb() {
		return memberPic_thumb;
	}
	public void setMemberPic_thumb(String memberPic_thumb) {
		this.memberPic_thumb = memberPic_thumb;
	}
	
}
