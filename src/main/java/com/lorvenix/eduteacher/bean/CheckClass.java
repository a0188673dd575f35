/*
 * Holds one class: its name, identifier, member count as a string, and its list of MemberData
 * entries. It is Serializable, so writing it out works only if every MemberData element is
 * serializable.
 */
package com.lorvenix.eduteacher.bean;

import java.io.Serializable;
import java.util.List;

public class CheckClass implements Serializable {
    private String className;
    private String classGuid;
    /**
     * The member count is text, so arithmetic needs parsing first. Nothing here ties it to
     * members.size(), so the two can differ.
     */
    private String classMemberCount;
    private List<MemberData> members;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassGuid() {
        return classGuid;
    }

    public void setClassGuid(String classGuid) {
        this.classGuid = classGuid;
    }

    public String getClassMemberCount() {
        return classMemberCount;
    }

    public void setClassMemberCount(String classMemberCount) {
        this.classMemberCount = classMemberCount;
    }

    public List<MemberData> getMembers() {
        return members;
    }

    public void setMembers(List<MemberData> members) {
        this.members = members;
    }
}
