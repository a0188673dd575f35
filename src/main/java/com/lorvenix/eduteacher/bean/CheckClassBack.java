/*
 * Extends BaseResult with one list of CheckClass entries under the field classNamas, which is
 * stored and returned unchanged.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

public class CheckClassBack extends BaseResult {
    private List<CheckClass> classNamas;

    public List<CheckClass> getClassNamas() {
        return classNamas;
    }

    public void setClassNamas(List<CheckClass> classNamas) {
        this.classNamas = classNamas;
    }
}
