/*
 * Carries five integer tallies (follow-ups, member courses, visits and two further counts) behind
 * plain accessors; FollowCountBack holds a list of these.
 */
package com.lorvenix.eduteacher.bean;

public class FollowCount {
    /**
     * These are primitive ints, so any count that is never set stays 0 rather than null, and a
     * reader cannot tell a missing value from a real zero.
     */
    private int MemberFollowCount;
    private int MemberCourseCount;
    private int MemberVisitCount;
    private int DoMemberCount;
    private int CourseCount;

    public int getMemberFollowCount() {
        return MemberFollowCount;
    }

    public void setMemberFollowCount(int memberFollowCount) {
        MemberFollowCount = memberFollowCount;
    }

    public int getMemberCourseCount() {
        return MemberCourseCount;
    }

    public void setMemberCourseCount(int memberCourseCount) {
        MemberCourseCount = memberCourseCount;
    }

    public int getMemberVisitCount() {
        return MemberVisitCount;
    }

    public void setMemberVisitCount(int memberVisitCount) {
        MemberVisitCount = memberVisitCount;
    }

    public int getDoMemberCount() {
        return DoMemberCount;
    }

    public void setDoMemberCount(int doMemberCount) {
        DoMemberCount = doMemberCount;
    }

    public int getCourseCount() {
        return CourseCount;
    }

    public void setCourseCount(int courseCount) {
        CourseCount = courseCount;
    }
}
