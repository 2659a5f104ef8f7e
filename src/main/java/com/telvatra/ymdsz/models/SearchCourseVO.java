/*
 * Holds one course entry from a search result as a plain mutable bean. Each private field is read
 * and written only through its own getter and setter, with no validation, defaults or conversion,
 * so every field stays null until it is set. Seven fields are Strings and three are Object, and
 * each returns exactly what was stored.
 */
package com.telvatra.ymdsz.models;

public class SearchCourseVO {

    private String imgUrl;
    /**
     * Typed Object rather than a flag type, so callers must check the runtime type before casting;
     * the same applies to courseEnrolledlist and scoreFlag.
     */
    private Object isIntro;
    private String courseIntro;
    private String seat;
    private Object courseEnrolledlist;
    private String certificationFlag;
    private String courseName;
    private Object scoreFlag;
    /**
     * Progress is kept as text, not a number, so any arithmetic on it needs a parse by the caller.
     */
    private String progress;
    private String id;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public Object getIsIntro() {
        return isIntro;
    }

    public void setIsIntro(Object isIntro) {
        this.isIntro = isIntro;
    }

    public String getCourseIntro() {
        return courseIntro;
    }

    public void setCourseIntro(String courseIntro) {
        this.courseIntro = courseIntro;
    }

    public String getSeat() {
        return seat;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    public Object getCourseEnrolledlist() {
        return courseEnrolledlist;
    }

    public void setCourseEnrolledlist(Object courseEnrolledlist) {
        this.courseEnrolledlist = courseEnrolledlist;
    }

    public String getCertificationFlag() {
        return certificationFlag;
    }

    public void setCertificationFlag(String certificationFlag) {
        this.certificationFlag = certificationFlag;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public Object getScoreFlag() {
        return scoreFlag;
    }

    public void setScoreFlag(Object scoreFlag) {
        this.scoreFlag = scoreFlag;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
