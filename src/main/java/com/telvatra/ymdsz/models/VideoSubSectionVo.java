/*
 * Describes one subsection, tied to a chapter by chapterId and chapterName, with its lock, video,
 * control and homework markers, its resource location, four level-named video strings, subtitles
 * and playback settings. The type field marks each entry as a GROUP or CHILD row, so one list can
 * hold both kinds. Because the class is Serializable, every non-transient field, including the
 * Object-typed ones, is written when an instance is serialized.
 */
package com.telvatra.ymdsz.models;

import java.io.Serializable;

public class VideoSubSectionVo implements Serializable {
    private int sortLock; //是否锁定 0不锁定 1锁定
    private int isVideo; //章节是否为视频 0 不是 1是
    private int isKj; //是否为控件 0不是 1是
    /**
     * An int marker that defaults to 0 when it is not set; nothing here limits it to 0 or 1.
     */
    private int isExistResource;
    private int subsectionId;
    private int resourceId;
    private String resourcePath;
    /**
     * Typed Object, so serializing an instance fails with NotSerializableException unless the
     * stored value is itself serializable; the same holds for subtitleZH and subtitleEN.
     */
    private Object previewImage;
    private int allowControl;
    private String subsectionName;
    private String vedioTimeLength;
    private String vedioLow;
    private String vedioMedium;
    private String vedioHigh;
    private String vedioHd;
    private Object subtitleZH;
    private Object subtitleEN;
    /**
     * startTime and allowAdjust mirror the fields of the same name in VideoPlayVO, with the same
     * types.
     */
    private long startTime;
    private int allowAdjust;
    /**
     * Public, and also settable through setType. It defaults to 0, which equals GROUP, so an entry
     * becomes a CHILD row only when 1 is stored.
     */
    public int type;
    public static final int GROUP = 0;
    public static final int CHILD = 1;
    /**
     * Read through isplay() rather than a get-style name, and false until setIsplay(true) is
     * called.
     */
    private boolean isplay;
    private String chapterName;
    /**
     * chapterId and chapterName let a subsection row carry its chapter's identity without holding
     * a reference to a chapter object.
     */
    private int chapterId;
    private int isHomework;//是否有作业 0无 1 有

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

    public int getIsKj() {
        return isKj;
    }

    public void setIsKj(int isKj) {
        this.isKj = isKj;
    }

    public int getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(int isVideo) {
        this.isVideo = isVideo;
    }

    public int getSortLock() {
        return sortLock;
    }

    public void setSortLock(int sortLock) {
        this.sortLock = sortLock;
    }

    public boolean isplay() {
        return isplay;
    }

    public void setIsplay(boolean isplay) {
        this.isplay = isplay;
    }

    public int getIsExistResource() {
        return isExistResource;
    }

    public void setIsExistResource(int isExistResource) {
        this.isExistResource = isExistResource;
    }

    public int getSubsectionId() {
        return subsectionId;
    }

    public void setSubsectionId(int subsectionId) {
        this.subsectionId = subsectionId;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public Object getPreviewImage() {
        return previewImage;
    }

    public void setPreviewImage(Object previewImage) {
        this.previewImage = previewImage;
    }

    public int getAllowControl() {
        return allowControl;
    }

    public void setAllowControl(int allowControl) {
        this.allowControl = allowControl;
    }

    public String getSubsectionName() {
        return subsectionName;
    }

    public void setSubsectionName(String subsectionName) {
        this.subsectionName = subsectionName;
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

    public Object getSubtitleZH() {
        return subtitleZH;
    }

    public void setSubtitleZH(Object subtitleZH) {
        this.subtitleZH = subtitleZH;
    }

    public Object getSubtitleEN() {
        return subtitleEN;
    }

    public void setSubtitleEN(Object subtitleEN) {
        this.subtitleEN = subtitleEN;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    /**
     * Starts at DownVO.Noraml for each new instance. After deserialization it holds the serialized
     * value instead, because the initializer does not run then.
     */
    private int states = DownVO.Noraml;

    public int getStates() {
        return states;
    }

    public void setStates(int states) {
        this.states = states;
    }

    public int getIsHomework() {
        return isHomework;
    }

    public void setIsHomework(int isHomework) {
        this.isHomework = isHomework;
    }
}
