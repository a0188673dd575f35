/*
 * Holds one follow-up record for a member, with the contact channel kept as text and a boolean
 * flag used only for display.
 */
package com.lorvenix.eduteacher.bean;

public class MemberFollowRecord {

	private String MemberGuid;
	private String MemberFollowGuid;
	private String FollowContent;
	private String CreateTime;
	// 随访方式: 电话或短信
	private String way;
	// 内容是否显示全部
	private boolean show;

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getMemberGuid() {
		return MemberGuid;
	}

	public void setMemberGuid(String memberGuid) {
		MemberGuid = memberGuid;
	}

	public String getMemberFollowGuid() {
		return MemberFollowGuid;
	}

	public void setMemberFollowGuid(String memberFollowGuid) {
		MemberFollowGuid = memberFollowGuid;
	}

	public String getFollowContent() {
		return FollowContent;
	}

	public void setFollowContent(String followContent) {
		FollowContent = followContent;
	}

	public String getWay() {
		return way;
	}

	public void setWay(String way) {
		this.way = way;
	}
	
	/**
	 * Matches the exact text "电话". A null way returns false instead of throwing, and any other
	 * value, the text-message value included, leaves isPhone false; isMessage works the same way
	 * for "短信".
	 */
	public boolean isPhone(){
		return way!=null && way.equals("电话");
	}
	public boolean isMessage(){
		return way!=null && way.equals("短信");
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

}
