/*
 * Which field holds the payload depends on the call that was made, so the caller must pick result
 * or data to match its own request. Both are plain text, and nothing here parses them.
 */
package com.lorvenix.eduteacher.bean;

/**
 * A reply with a plain string payload: result is the text (remaining hours, batch sign-in summary)
 * and data the new member GUID returned by AddMember.
 */
public class StringResult extends BaseResult {
    private String result;
    private String data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
