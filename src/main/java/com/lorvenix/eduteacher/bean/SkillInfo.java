/*
 * Holds one entry identified by faqGuid, with a scene string, content text, a points flag and
 * count, and a look count, all stored without checks.
 */
package com.lorvenix.eduteacher.bean;

public class SkillInfo {
    private String faqGuid;
    private String applyScene;
    private String FaqContent;
    private boolean IsPoints;
    /**
     * Independent of IsPoints; setting one does not change the other.
     */
    private int PointsCount;
    private int LookCount;

    public String getApplyScene() {
        return applyScene;
    }

    public void setApplyScene(String applyScene) {
        this.applyScene = applyScene;
    }

    public String getFaqGuid() {
        return faqGuid;
    }

    public void setFaqGuid(String faqGuid) {
        this.faqGuid = faqGuid;
    }

    public String getFaqContent() {
        return FaqContent;
    }

    public void setFaqContent(String faqContent) {
        FaqContent = faqContent;
    }

    /**
     * The flag is read through isPoints() but written through setIsPoints, so the read and write
     * names differ.
     */
    public boolean isPoints() {
        return IsPoints;
    }

    public void setIsPoints(boolean isPoints) {
        IsPoints = isPoints;
    }

    public void setLookCount(int lookCount) {
        LookCount = lookCount;
    }

    public int getLookCount() {
        return LookCount;
    }

    public int getPointsCount() {
        return PointsCount;
    }

    public void setPointsCount(int pointsCount) {
        PointsCount = pointsCount;
    }
}
