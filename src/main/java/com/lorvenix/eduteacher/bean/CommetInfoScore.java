/*
 * Holds one named score item. Grade is the score given and MaxPoint its ceiling, and nothing here
 * checks that Grade stays within 0..MaxPoint, so callers must keep that range. It is Serializable
 * so it can be placed in a Bundle.
 */
package com.lorvenix.eduteacher.bean;

import java.io.Serializable;

/**
 * A score item of a comment. Parsed from FeedBackInfo.FeedbackGrade and sent back to the
 * server, so the getters give the JSON keys.
 */
public class CommetInfoScore implements Serializable {
    private String FeedBackName;
    private int Grade;
    private int MaxPoint;

    public String getFeedBackName() {
        return FeedBackName;
    }

    public void setFeedBackName(String feedBackName) {
        FeedBackName = feedBackName;
    }

    public int getGrade() {
        return Grade;
    }

    public void setGrade(int grade) {
        Grade = grade;
    }

    public int getMaxPoint() {
        return MaxPoint;
    }

    public void setMaxPoint(int maxPoint) {
        MaxPoint = maxPoint;
    }
}
