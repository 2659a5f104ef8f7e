/*
 * Holds one course's details as private fields, each with a plain getter and setter and no other
 * logic. Most values are kept as strings, even ones that look numeric such as seat, progress and
 * courseTime, so any parsing or range check falls to the code that reads them. Two fields are
 * typed as Object and two as lists of nested bean types. Setters store the given reference and
 * getters return it unchanged, so a list changed through a getter is changed in this object too.
 */
package com.telvatra.ymdsz.models;

import java.util.List;

public class ClassInfoModel {

    /**
     * Typed as Object, so it can hold a value of any shape; a reader must test its runtime type
     * before casting, and it stays null until set.
     */
    private Object courseEnrolllist;
    private String img;
    private String courseName;
    private String teachsign;
    private String seat;
    /**
     * Also typed as Object, so it needs the same type test before any cast.
     */
    private Object courseGrades;
    private String progress;
    /**
     * Kept and returned as an ordinary string; nothing in this class encodes or clears it.
     */
    private String password;
    private String id;
    /**
     * Null until setTermList runs; the stored list is the caller's own instance, not a copy.
     */
    private List<TermListBean> termList;
    private List<CourseTeacherBean> courseTeacher;
    private String scoreFlag;
    private String courseIntro;
    private String certificationFlag;
    private String coursePrcie;
    private String courseInfortion;
    private String courseTime;
    private String courseLoads;
    private String courseNewtag;

    public List<TermListBean> getTermList() {
        return termList;
    }

    public void setTermList(List<TermListBean> termList) {
        this.termList = termList;
    }

    public String getScoreFlag() {
        return scoreFlag;
    }

    public void setScoreFlag(String scoreFlag) {
        this.scoreFlag = scoreFlag;
    }

    public String getCourseIntro() {
        return courseIntro;
    }

    public void setCourseIntro(String courseIntro) {
        this.courseIntro = courseIntro;
    }

    public String getCertificationFlag() {
        return certificationFlag;
    }

    public void setCertificationFlag(String certificationFlag) {
        this.certificationFlag = certificationFlag;
    }

    public String getCoursePrcie() {
        return coursePrcie;
    }

    public void setCoursePrcie(String coursePrcie) {
        this.coursePrcie = coursePrcie;
    }

    public String getCourseInfortion() {
        return courseInfortion;
    }

    public void setCourseInfortion(String courseInfortion) {
        this.courseInfortion = courseInfortion;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public void setCourseTime(String courseTime) {
        this.courseTime = courseTime;
    }

    public String getCourseLoads() {
        return courseLoads;
    }

    public void setCourseLoads(String courseLoads) {
        this.courseLoads = courseLoads;
    }

    public String getCourseNewtag() {
        return courseNewtag;
    }

    public void setCourseNewtag(String courseNewtag) {
        this.courseNewtag = courseNewtag;
    }

    public Object getCourseEnrolllist() {
        return courseEnrolllist;
    }

    public void setCourseEnrolllist(Object courseEnrolllist) {
        this.courseEnrolllist = courseEnrolllist;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getTeachsign() {
        return teachsign;
    }

    public void setTeachsign(String teachsign) {
        this.teachsign = teachsign;
    }

    public String getSeat() {
        return seat;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    public Object getCourseGrades() {
        return courseGrades;
    }

    public void setCourseGrades(Object courseGrades) {
        this.courseGrades = courseGrades;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * May return null when no teacher list was set, so check before iterating.
     */
    public List<CourseTeacherBean> getCourseTeacher() {
        return courseTeacher;
    }

    public void setCourseTeacher(List<CourseTeacherBean> courseTeacher) {
        this.courseTeacher = courseTeacher;
    }

}
