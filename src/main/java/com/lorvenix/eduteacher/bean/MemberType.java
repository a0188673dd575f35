/*
 * Describes one member type option as strings with plain accessors. It has the type's own fields
 * and a second, generic group of parameter fields. Nothing in the class converts or checks a
 * value.
 */
package com.lorvenix.eduteacher.bean;

/**
 * @category 会员性质
 *
 */
public class MemberType  {

	// 会员类型Guid
	private String memberTypeGuid;
	// 会员类型名称
	private String memberTypeName;
	// 是否享受优惠
	private String enjoyDiscount;
	// 备注
	private String notes;
	// 排序号
	private String sortID;
	// 状态类型
	private String statusType;
	/**
	 * The param fields form a second, generic option shape: id, name, value, type and parent.
	 * Nothing here links them to memberTypeGuid or memberTypeName, so each group is filled on its
	 * own.
	 */
	private String paramGuid;
	private String paramName;
	private String paramValue;
	private String paramType;
	/**
	 * The parent id defaults to null, and the class does no lookup of the parent.
	 */
	private String parentGuid;

	/**
	 * 获取是否享受优惠
	 * 
	 * @return
	 */
	public String getEnjoyDiscount() {
		// Returned as the text received; the class does not turn it into a boolean, so callers
		// compare the string themselves.
		return enjoyDiscount;
	}

	/**
	 * 设置是否享受优惠
	 * 
	 * @param enjoyDiscount
	 *            是否享受优惠
	 */
	public void setEnjoyDiscount(String enjoyDiscount) {
		this.enjoyDiscount = enjoyDiscount;
	}

	/**
	 * 获取会员类型Guid
	 * 
	 * @return
	 */
	public String getMemberTypeGuid() {
		return memberTypeGuid;
	}

	/**
	 * 设置会员类型Guid
	 * 
	 * @param memberTypeGuid
	 *            会员类型Guid
	 */
	public void setMemberTypeGuid(String memberTypeGuid) {
		this.memberTypeGuid = memberTypeGuid;
	}

	/**
	 * 获取会员类型名称
	 * 
	 * @return
	 */
	public String getMemberTypeName() {
		return memberTypeName;
	}

	/**
	 * 设置会员类型名称
	 * 
	 * @param memberTypeName
	 *            会员类型名称
	 */
	public void setMemberTypeName(String memberTypeName) {
		this.memberTypeName = memberTypeName;
	}

	/**
	 * 获取备注
	 * 
	 * @return
	 */
	public String getNotes() {
		return notes;
	}

	/**
	 * 设置备注
	 * 
	 * @param notes
	 */
	public void setNotes(String notes) {
		this.notes = notes;
	}

	/**
	 * 获取排序号
	 * 
	 * @return
	 */
	public String getSortID() {
		// The sort number is text, so a plain string compare orders "10" before "2".
		return sortID;
	}

	/**
	 * 设置排序号
	 * 
	 * @param sortID
	 *            排序号
	 */
	public void setSortID(String sortID) {
		this.sortID = sortID;
	}

	/**
	 * 获取状态类型
	 * 
	 * @return
	 */
	public String getStatusType() {
		// Returned as text, with no check against allowed values.
		return statusType;
	}

	/**
	 * 设置状态类型
	 * 
	 * @param statusType
	 */
	public void setStatusType(String statusType) {
		this.statusType = statusType;
	}

	public String getParamGuid() {
		return paramGuid;
	}

	public void setParamGuid(String paramGuid) {
		this.paramGuid = paramGuid;
	}

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public String getParamValue() {
		return paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}

	public String getParamType() {
		return paramType;
	}

	public void setParamType(String paramType) {
		this.paramType = paramType;
	}

	public String getParentGuid() {
		return parentGuid;
	}

	public void setParentGuid(String parentGuid) {
		this.parentGuid = parentGuid;
	}

}
