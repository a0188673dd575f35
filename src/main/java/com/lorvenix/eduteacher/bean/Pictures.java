/*
 * Holds two comma-separated strings, one of small and one of large picture entries, and derives
 * first entries, lists and a count from them by splitting on commas at each call. The two strings
 * are split independently, so nothing keeps their entry counts equal.
 */
package com.lorvenix.eduteacher.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Pictures implements Serializable {
    /**
     * Public int codes 1, 2 and 3, kept distinct so callers can tell them apart.
     */
    public static final int USERIMAGE = 1;
    public static final int PICTURES = 2;
    public static final int TOPIC = 3;

    private String SmallPictures;
    private String LargePictures;

    public String getSmallPictures() {
        return SmallPictures;
    }

    public void setSmallPictures(String smallPictures) {
        SmallPictures = smallPictures;
    }

    public String getLargePictures() {
        return LargePictures;
    }

    public void setLargePictures(String largePictures) {
        LargePictures = largePictures;
    }

    /**
     * Returns "" for null or empty input, and also for a string of only commas, since split then
     * yields no entries.
     */
    public String getFirstSmallPicture() {
        String s = "";
        if (SmallPictures != null && SmallPictures.length() > 0) {
            String[] ss = SmallPictures.split(",");
            if (ss != null && ss.length > 0)
                s = ss[0];
        }
        return s;
    }

    /**
     * A non-empty result is a fixed-size view over the split array, so it cannot be added to; only
     * the empty result is a growable list.
     */
    public List<String> getSmallPictureList() {
        List<String> pictures = new ArrayList<String>();
        if (SmallPictures != null && SmallPictures.length() > 0) {
            String[] ss = SmallPictures.split(",");
            if (ss != null && ss.length > 0)
                pictures = Arrays.asList(ss);
        }
        return pictures;
    }

    /**
     * Counts small entries only: "a,b" returns 2, whatever LargePictures holds.
     */
    public int getSize() {
        int size = 0;
        if (SmallPictures != null && SmallPictures.length() > 0) {
            String[] ss = SmallPictures.split(",");
            if (ss != null)
                size = ss.length;
        }
        return size;
    }


    public String getFirstLargePicture() {
        String s = "";
        if (LargePictures != null && LargePictures.length() > 0) {
            String[] ss = LargePictures.split(",");
            if (ss != null && ss.length > 0)
                s = ss[0];
        }
        return s;
    }

    public List<String> getLargePictureList() {
        List<String> pictures = new ArrayList<String>();
        if (LargePictures != null && LargePictures.length() > 0) {
            String[] ss = LargePictures.split(",");
            if (ss != null && ss.length > 0)
                pictures = Arrays.asList(ss);
        }
        return pictures;
    }
}
