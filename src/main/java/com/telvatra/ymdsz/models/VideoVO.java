/*
 * Carries one term's video data: course and term details plus the content in two forms, a chapter
 * list and a flat list of chapter headers and subsections in order. It is Serializable so it fits
 * in a Bundle, and every nested type must stay Serializable for that to work.
 */
package com.telvatra.ymdsz.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一个学期的课程视频信息（queryVideoList）。videoSubSectionVos 是章节头和小节拼成的平铺列表。
 * 放进 Bundle 传给 CourseFileActivity，所以可序列化。
 */
public class VideoVO implements Serializable {

    private String courseName;
    /**
     * courseId is an int but termId is a String, so code putting both into an Intent or Bundle
     * must use different put methods.
     */
    private int courseId;
    private String termId;
    private String termName;
    private String img;
    private String schoolName;
    /**
     * The server's date string as received; it is not parsed here.
     */
    private String endDate;
    private ArrayList<VideoChapterVo> videoChapterVos;
    /**
     * Header rows and subsection rows share one list, so its positions do not map one to one onto
     * videoChapterVos.
     */
    private ArrayList<VideoSubSectionVo> videoSubSectionVos;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getTermId() {
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public String getTermName() {
        return termName;
    }

    public void setTermName(String termName) {
        this.termName = termName;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public ArrayList<VideoChapterVo> getVideoChapterVos() {
        return videoChapterVos;
    }

    public void setVideoChapterVos(ArrayList<VideoChapterVo> videoChapterVos) {
        this.videoChapterVos = videoChapterVos;
    }

    public ArrayList<VideoSubSectionVo> getVideoSubSectionVos() {
        return videoSubSectionVos;
    }

    public void setVideoSubSectionVos(ArrayList<VideoSubSectionVo> videoSubSectionVos) {
        this.videoSubSectionVos = videoSubSectionVos;
    }
}
