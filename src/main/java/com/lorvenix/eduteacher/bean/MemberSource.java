package com.lorvenix.eduteacher.bean;

/**
 * @category 会员来源
 * 
 */
public class MemberSource {
	// 会员来源Guid
	private String SourceGuid;
	// 会员来源名称
	private String SourceName;

	/**
	 * Sort number kept as text; string comparison puts "10" before "2".
	 */
	private String sortId;

	/**
	 * ParentGuid lets sources form a tree; a null or empty value is not given any meaning here.
	 */
	private String ParentGuid;

	public String getParentGuid() {
		return ParentGuid;
	}

	public void setParentGuid(String parentGuid) {
		ParentGuid = parentGuid;
	}

	/**
	 * 获取排序号
	 * 
	 * @return
	 */
	public String getSortId() {
		return sortId;
	}

	/**
	 * 设置排序号
	 * 
	 * @param sortId
	 *            排序号
	 */
	public void setSortId(String sortId) {
		this.sortId = sortId;
	}

	/**
	 * 获取来源Guid
	 * 
	 * @return
	 */
	public String getSourceGuid() {
		return SourceGuid;
	}

	/**
	 * 设置来源Guid
	 * 
	 * @param sourceGuid
	 *            来源Guid
	 */
	public void setSourceGuid(String sourceGuid) {
		this.SourceGuid = sourceGuid;
	}

	/**
	 * 获取名称
	 * 
	 * @return
	 */
	public String getSourceName() {
		return SourceName;
	}

	/**
	 * 设置名称
	 * 
	 * @param sourceName
	 *            名称
	 */
	public void setSourceName(String sourceName) {
		this.SourceName = sourceName;
	}
}
