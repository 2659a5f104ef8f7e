/*
 * Carries what a player needs for one video resource: a start position, a length string, four
 * video strings named by level (low, medium, high, hd), a resource path and id, and an allowAdjust
 * setting. It is a mutable bean with no logic, so numeric fields read 0 and string fields read
 * null until they are set.
 */
package com.telvatra.ymdsz.models;

public class VideoPlayVO {

    /**
     * A long, unlike the String length in vedioTimeLength, so the two cannot be compared directly
     * without conversion.
     */
    private long startTime;
    private String subsectionName;
    private String vedioTimeLength;
    private String vedioLow;
    private String vedioMedium;
    private String vedioHigh;
    private String vedioHd;
    /**
     * A plain int with no range check; any value passed to setAllowAdjust is kept.
     */
    private int allowAdjust;
    /**
     * resourceId defaults to 0 when it is never set, and callers cannot tell that apart from a
     * real id of 0.
     */
    private int resourceId;
    private String resourcePath;
    private static final int NORMAL = 0;
    private static final int LOW = 1;
    private static final int MEDIUM = 2;
    private static final int HIGH = 3;
    private static final int HD = 4;
    private int status = NORMAL;

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getAllowAdjust() {
        return allowAdjust;
    }

    public void setAllowAdjust(int allowAdjust) {
        this.allowAdjust = allowAdjust;
    }

    public String getVedioTimeLength() {
        return vedioTimeLength;
    }

    public void setVedioTimeLength(String vedioTimeLength) {
        this.vedioTimeLength = vedioTimeLength;
    }

    public String getVedioLow() {
        return vedioLow;
    }

    public void setVedioLow(String vedioLow) {
        this.vedioLow = vedioLow;
    }

    public String getVedioMedium() {
        return vedioMedium;
    }

    public void setVedioMedium(String vedioMedium) {
        this.vedioMedium = vedioMedium;
    }

    public String getVedioHigh() {
        return vedioHigh;
    }

    public void setVedioHigh(String vedioHigh) {
        this.vedioHigh = vedioHigh;
    }

    public String getVedioHd() {
        return vedioHd;
    }

    public void setVedioHd(String vedioHd) {
        this.vedioHd = vedioHd;
    }

    public String getSubsectionName() {
        return subsectionName;
    }

    public void setSubsectionName(String subsectionName) {
        this.subsectionName = subsectionName;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }
}
