/*
 * Bundles six option lists in one result extending BaseResult: levels, params, sources, types,
 * areas and staff. Each list has its own plain getter and setter.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

/**
 * @category 会员性质
 *
 */
public class MemberTypeBack extends BaseResult {

	/**
	 * Every list starts null, and each getter hands back the stored reference itself. A missing
	 * list must therefore be null-checked, and changes made to a returned list change this
	 * object's list.
	 */
	private List<MemberLevel> dtMemberLevel;
	private List<MemberParam> dtMemberParam;
	private List<MemberSource> dtMemberSource;
	private List<MemberType> dtMemberType;//会员性质
	private List<MemberArea> dtArea;//区域
	private List<MemberMarket> dtMemberMKT;//业务人员


	public List<MemberLevel> getDtMemberLevel() {
		return dtMemberLevel;
	}

	public void setDtMemberLevel(List<MemberLevel> dtMemberLevel) {
		this.dtMemberLevel = dtMemberLevel;
	}

	public List<MemberParam> getDtMemberParam() {
		return dtMemberParam;
	}

	public void setDtMemberParam(List<MemberParam> dtMemberParam) {
		this.dtMemberParam = dtMemberParam;
	}

	public List<MemberSource> getDtMemberSource() {
		return dtMemberSource;
	}

	public void setDtMemberSource(List<MemberSource> dtMemberSource) {
		this.dtMemberSource = dtMemberSource;
	}

	public List<MemberType> getDtMemberType() {
		return dtMemberType;
	}

	public void setDtMemberType(List<MemberType> dtMemberType) {
		this.dtMemberType = dtMemberType;
	}

	public List<MemberArea> getDtArea() {
		return dtArea;
	}

	public void setDtArea(List<MemberArea> dtArea) {
		this.dtArea = dtArea;
	}

	public List<MemberMarket> getDtMemberMKT() {
		return dtMemberMKT;
	}

	public void setDtMemberMKT(List<MemberMarket> dtMemberMKT) {
		this.dtMemberMKT = dtMemberMKT;
	}


}
