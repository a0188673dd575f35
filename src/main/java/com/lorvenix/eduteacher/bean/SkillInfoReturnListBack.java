/*
 * Extends BaseResult with a list of SkillInfoReturn records, returned as the same stored
 * reference.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

public class SkillInfoReturnListBack extends BaseResult {

    private List<SkillInfoReturn> data;

    public List<SkillInfoReturn> getData() {
        return data;
    }

    public void setData(List<SkillInfoReturn> data) {
        this.data = data;
    }
}
