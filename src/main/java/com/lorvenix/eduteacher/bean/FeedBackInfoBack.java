/*
 * Reply wrapper for one comment's detail. Either list stays null when its key is missing, so check
 * both before iterating.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

/**
 * Comment detail (GetFeedBackInfo): the member rows under dtmember and the replies under dtrc.
 */
public class FeedBackInfoBack extends BaseResult {
    private List<FeedBackInfo> dtmember;
    private List<CommentReply> dtrc;

    public List<FeedBackInfo> getDtmember() {
        return dtmember;
    }

    public void setDtmember(List<FeedBackInfo> dtmember) {
        this.dtmember = dtmember;
    }

    public List<CommentReply> getDtrc() {
        return dtrc;
    }

    public void setDtrc(List<CommentReply> dtrc) {
        this.dtrc = dtrc;
    }
}
