/*
 * Reply wrapper that adds the pending-comment course list to the BaseResult status fields; data
 * stays null when the reply omits it.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

/**
 * Courses waiting for a comment (GetFeedBackList), under the key data.
 */
public class CommentClassBack extends BaseResult {
    private List<CommentClass> data;

    public List<CommentClass> getData() {
        return data;
    }

    public void setData(List<CommentClass> data) {
        this.data = data;
    }
}
