/*
 * Adds a list of member details to BaseResult. getData returns the stored list itself, which is
 * null until set.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

/**
 * @category 会员信息详情
 *
 */
public class MemberInfoDetailBack extends BaseResult {

	/**
	 * 会员集合
	 */
	private List<MemberInfoDetail> data;

	public List<MemberInfoDetail> getData() {
		return data;
	}

	public void setData(List<MemberInfoDetail> data) {
		this.data = data;
	}

}
