/*
 * One video chapter, with its id, name, lock flag and its own list of subsections. It is
 * Serializable because VideoVO holds it; VideoSubSectionVo must also be Serializable, or writing
 * the object fails at run time.
 */
package com.telvatra.ymdsz.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 课程视频的一章及其小节。VideoVO 含有它，所以可序列化。
 */
public class VideoChapterVo implements Serializable {

    private int chapterId;
    private String chapterName;
    /**
     * Compare with 1 for a locked chapter and 0 for an unlocked one.
     */
    private int sortLock;    //是否锁定 0不锁定 1锁定
    /**
     * Null until setVideoSubSectionVos is called, so callers should not assume an empty list.
     */
    private ArrayList<VideoSubSectionVo> videoSubSectionVos;

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getSortLock() {
        return sortLock;
    }

    public void setSortLock(int sortLock) {
        this.sortLock = sortLock;
    }

    public ArrayList<VideoSubSectionVo> getVideoSubSectionVos() {
        return videoSubSectionVos;
    }

    public void setVideoSubSectionVos(ArrayList<VideoSubSectionVo> videoSubSectionVos) {
        this.videoSubSectionVos = videoSubSectionVos;
    }
}
