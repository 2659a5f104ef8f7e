/*
 * Carries a course's details and its teacher list as fields with a getter and setter each. Unlike
 * the string-only fields of ClassInfoModel, the id and seat count here are ints, and the teacher
 * list is declared as a concrete ArrayList. No method checks or derives anything, so each value is
 * exactly what the last setter stored.
 */
package com.telvatra.ymdsz.models;

import java.util.ArrayList;

public class ClassInfoModelNew {

    private String introduction;
    /**
     * As an int it reads 0 when never set, and that cannot be told apart from a real id of 0.
     */
    private int courseId;
    private String schoolName;
    private String courseTag;
    private String jobTitleName;
    private String courseImg;
    private String courseSchedule;
    /**
     * Also an int that defaults to 0, so an unset seat count looks the same as zero seats.
     */
    private int courseSeat;
    private String courseName;
    private String teachsign;
    private String shortIntroduction;
    private String coursePassword;
    /**
     * A string rather than a boolean, so callers compare its text; nothing here links it to
     * coursePassword.
     */
    private String isConfigPassword;
    private String qa;
    private String chineseName;
    /**
     * Stored as given; no path check or prefix is applied.
     */
    private String teacherPicPath;

    /**
     * Because the type is the concrete ArrayList, setTeacherList accepts only an ArrayList, not
     * another List implementation.
     */
    private ArrayList<CourseTeacherBean> teacherList;

    public String getChineseName() {
        return chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseImg() {
        return courseImg;
    }

    public void setCourseImg(String courseImg) {
        this.courseImg = courseImg;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCoursePassword() {
        return coursePassword;
    }

    public void setCoursePassword(String coursePassword) {
        this.coursePassword = coursePassword;
    }

    public String getCourseSchedule() {
        return courseSchedule;
    }

    public void setCourseSchedule(String courseSchedule) {
        this.courseSchedule = courseSchedule;
    }

    public int getCourseSeat() {
        return courseSeat;
    }

    public void setCourseSeat(int courseSeat) {
        this.courseSeat = courseSeat;
    }

    public String getCourseTag() {
        return courseTag;
    }

    public void setCourseTag(String courseTag) {
        this.courseTag = courseTag;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIsConfigPassword() {
        return isConfigPassword;
    }

    public void setIsConfigPassword(String isConfigPassword) {
        this.isConfigPassword = isConfigPassword;
    }

    public String getJobTitleName() {
        return jobTitleName;
    }

    public void setJobTitleName(String jobTitleName) {
        this.jobTitleName = jobTitleName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getShortIntroduction() {
        return shortIntroduction;
    }

    public void setShortIntroduction(String shortIntroduction) {
        this.shortIntroduction = shortIntroduction;
    }

    public String getTeacherPicPath() {
        return teacherPicPath;
    }

    public void setTeacherPicPath(String teacherPicPath) {
        this.teacherPicPath = teacherPicPath;
    }

    public String getQa() {
        return qa;
    }

    public void setQa(String qa) {
        this.qa = qa;
    }

    public String getTeachsign() {
        return teachsign;
    }

    public void setTeachsign(String teachsign) {
        this.teachsign = teachsign;
    }


    /**
     * Returns the stored list itself, or null if setTeacherList was never called.
     */
    public ArrayList<CourseTeacherBean> getTeacherList() {
        return teacherList;
    }

    public void setTeacherList(ArrayList<CourseTeacherBean> teacherList) {
        this.teacherList = teacherList;
    }
}
