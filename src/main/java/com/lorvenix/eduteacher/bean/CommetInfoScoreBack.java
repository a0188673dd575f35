/*
 * Reply wrapper that adds the list of score items for one comment to the BaseResult status fields;
 * data stays null when the reply omits it.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

/**
 * Score items for a comment (GetScoreInfo), under the key data.
 */
public class CommetInfoScoreBack extends BaseResult {
    private List<CommetInfoScore> data;

    public List<CommetInfoScore> getData() {
        return data;
    }

    public void setData(List<CommetInfoScore> data) {
        this.data = data;
    }
}
