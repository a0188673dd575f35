/*
 * Reply wrapper for the members of one course. Because the list is keyed result, the field keeps
 * that name; renaming it to data would leave the list null.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

/**
 * Members of one course (GetMemberListByCourseGuid). The list sits under the key result, not data.
 */
public class CourseMemberBack extends BaseResult {
    private List<CourseMember> result;

    public List<CourseMember> getResult() {
        return result;
    }

    public void setResult(List<CourseMember> result) {
        this.result = result;
    }
}
