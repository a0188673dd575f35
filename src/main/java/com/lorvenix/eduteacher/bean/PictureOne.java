/*
 * Wraps one comma-separated string of picture entries and derives the first entry, the full list
 * and the count from it. Each of these methods splits the string again on every call.
 */
package com.lorvenix.eduteacher.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PictureOne implements Serializable {
    private String Pictures;

    public String getPictures() {
        return Pictures;
    }

    public void setPictures(String pictures) {
        Pictures = pictures;
    }

    /**
     * For "a,b" this gives "a"; null, empty or "," gives "", since split turns "," into a
     * zero-length array.
     */
    public String getFirstPicture() {
        String s = "";
        if (Pictures != null && Pictures.length() > 0) {
            String[] ss = Pictures.split(",");
            if (ss != null && ss.length > 0)
                s = ss[0];
        }
        return s;
    }

    /**
     * When entries exist, the result is a fixed-size list backed by the split array, so add or
     * remove on it throws; only the empty case returns a growable ArrayList.
     */
    public List<String> getPictureList() {
        List<String> pictures = new ArrayList<String>();
        if (Pictures != null && Pictures.length() > 0) {
            String[] ss = Pictures.split(",");
            if (ss != null && ss.length > 0)
                pictures = Arrays.asList(ss);
        }
        return pictures;
    }

    /**
     * "a,b,c" gives 3, but "a,b," gives 2, because split drops trailing empty entries.
     */
    public int getSize() {
        int size = 0;
        if (Pictures != null && Pictures.length() > 0) {
            String[] ss = Pictures.split(",");
            if (ss != null)
                size = ss.length;
        }
        return size;
    }
}
