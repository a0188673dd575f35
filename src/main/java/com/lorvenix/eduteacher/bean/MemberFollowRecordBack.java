/*
 * Adds a list of follow-up records to BaseResult; the list stays null until setData is called.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

public class MemberFollowRecordBack extends BaseResult {

	private List<MemberFollowRecord> data;

	public List<MemberFollowRecord> getData() {
		return data;
	}

	public void setData(List<MemberFollowRecord> data) {
		this.data = data;
	}

}
