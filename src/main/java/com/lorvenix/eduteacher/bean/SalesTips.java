/*
 * Holds one tip item: ids, a title, two comma-separated image strings, counters, a creation time,
 * a like flag, a type code and a detail link. Beside the accessors, it answers whether a like may
 * still be added and picks single entries or the whole list out of the image strings, splitting
 * them again on each call. The small-image string feeds the list and the first three positions,
 * while the other image string feeds only the first-large lookup.
 */
package com.lorvenix.eduteacher.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SalesTips implements Serializable {

    private String SalesTipsGuid;

    private String SalesTipsTitle;

    /**
     * Comma-separated; getFirstLargePicture reads only its first entry.
     */
    private String SalesTipsImage;

    /**
     * Comma-separated small image entries, read by the list getter and the three position getters.
     */
    private String SmallSalesTipsImg;

    private int GoodCount;

    private int LookCount;

    private String CreateTime;

    private int ReturnCount;

    /**
     * Kept as an int; 0 is the only value for which canAddGood returns true.
     */
    private int isGood;

    private int SalesType;

    private String SalesTipInfoUrl;

    public String getSalesTipsGuid() {
        return SalesTipsGuid;
    }

    public void setSalesTipsGuid(String salesTipsGuid) {
        SalesTipsGuid = salesTipsGuid;
    }

    public String getSalesTipsTitle() {
        return SalesTipsTitle;
    }

    public void setSalesTipsTitle(String salesTipsTitle) {
        SalesTipsTitle = salesTipsTitle;
    }

    public String getSalesTipsImage() {
        return SalesTipsImage;
    }

    public void setSalesTipsImage(String salesTipsImage) {
        SalesTipsImage = salesTipsImage;
    }

    public int getGoodCount() {
        return GoodCount;
    }

    public void setGoodCount(int goodCount) {
        GoodCount = goodCount;
    }

    public int getLookCount() {
        return LookCount;
    }

    public void setLookCount(int lookCount) {
        LookCount = lookCount;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public int getReturnCount() {
        return ReturnCount;
    }

    public void setReturnCount(int returnCount) {
        ReturnCount = returnCount;
    }

    public int getIsGood() {
        return isGood;
    }

    public void setIsGood(int isGood) {
        this.isGood = isGood;
    }

    public String getSalesTipInfoUrl() {
        return SalesTipInfoUrl;
    }

    public void setSalesTipInfoUrl(String salesTipInfoUrl) {
        SalesTipInfoUrl = salesTipInfoUrl;
    }

    public int getSalesType() {
        return SalesType;
    }

    public void setSalesType(int salesType) {
        SalesType = salesType;
    }

    public String getSmallSalesTipsImg() {
        return SmallSalesTipsImg;
    }

    public void setSmallSalesTipsImg(String smallSalesTipsImg) {
        SmallSalesTipsImg = smallSalesTipsImg;
    }

    /**
     * Any nonzero isGood, not just 1, makes this false, while the default 0 makes it true.
     */
    public boolean canAddGood() {
        return isGood == 0;
    }

    /**
     * When entries exist, the result is a fixed-size list backed by the split array; the empty
     * case returns a growable ArrayList.
     */
    public List<String> getSmallPictureList() {
        List<String> pictures = new ArrayList<String>();
        if (SmallSalesTipsImg != null && SmallSalesTipsImg.length() > 0) {
            String[] ss = SmallSalesTipsImg.split(",");
            if (ss != null && ss.length > 0)
                pictures = Arrays.asList(ss);
        }
        return pictures;
    }

    public String getFirstSmallPicture() {
        String s = "";
        if (SmallSalesTipsImg != null && SmallSalesTipsImg.length() > 0) {
            String[] ss = SmallSalesTipsImg.split(",");
            if (ss != null && ss.length > 0)
                s = ss[0];
        }
        return s;
    }

    /**
     * Needs at least two entries: "s1,s2" gives "s2", and "s1" gives "".
     */
    public String getSecondSmallPicture() {
        String s = "";
        if (SmallSalesTipsImg != null && SmallSalesTipsImg.length() > 0) {
            String[] ss = SmallSalesTipsImg.split(",");
            if (ss != null && ss.length > 1)
                s = ss[1];
        }
        return s;
    }

    /**
     * Needs three entries: "a,b,c" gives "c", but "a,b," gives "" because split drops the trailing
     * empty entry.
     */
    public String getThirdSmallPicture() {
        String s = "";
        if (SmallSalesTipsImg != null && SmallSalesTipsImg.length() > 0) {
            String[] ss = SmallSalesTipsImg.split(",");
            if (ss != null && ss.length > 2)
                s = ss[2];
        }
        return s;
    }

    public String getFirstLargePicture() {
        String s = "";
        if (SalesTipsImage != null && SalesTipsImage.length() > 0) {
            String[] ss = SalesTipsImage.split(",");
            if (ss != null && ss.length > 0)
                s = ss[0];
        }
        return s;
    }
}
