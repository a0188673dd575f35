/*
 * Carries one comment to the server: the member-course link, the teacher's text and the score
 * items. Unlike the ZaoJiao FeedBackInfo submission, which holds a List<CommetInfoScore>, this
 * class carries the score items as a JSON string that the caller has already serialised.
 */
package com.lorvenix.eduteacher.bean;

/**
 * One PeiXun comment submission, sent as JSON (mfdata of UpdateFeedBackInfo); the getters
 * give the JSON keys.
 */
public class CommentSubmit {
    private String FeedbackGradeJson;//打分项json，去掉了外层[]
    private String MembercourseGuid;
    private String FeedBackInfo;//老师评语

    public String getFeedbackGradeJson() {
        return FeedbackGradeJson;
    }

    public void setFeedbackGradeJson(String feedbackGradeJson) {
        FeedbackGradeJson = feedbackGradeJson;
    }

    public String getMembercourseGuid() {
        return MembercourseGuid;
    }

    public void setMembercourseGuid(String membercourseGuid) {
        MembercourseGuid = membercourseGuid;
    }

    public String getFeedBackInfo() {
        return FeedBackInfo;
    }

    public void setFeedBackInfo(String feedBackInfo) {
        FeedBackInfo = feedBackInfo;
    }
}
