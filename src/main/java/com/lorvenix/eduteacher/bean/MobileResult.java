/*
 * Extends BaseResult with one extra string field, errorNumber, stored and returned unchanged
 * through a plain getter and setter.
 */
package com.lorvenix.eduteacher.bean;

public class MobileResult extends BaseResult {
    private String errorNumber;

    public String getErrorNumber() {
        return errorNumber;
    }

    public void setErrorNumber(String errorNumber) {
        this.errorNumber = errorNumber;
    }
}
