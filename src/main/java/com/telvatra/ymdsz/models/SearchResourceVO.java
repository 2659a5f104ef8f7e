/*
 * Holds one course resource from a search result, combining course fields with fields named
 * chineseName, jobTitleName and teacherPicPath. All ten fields are Strings that start null and
 * pass through their getters and setters unchanged, with no checks or conversion.
 */
package com.telvatra.ymdsz.models;

public class SearchResourceVO {

    private String chineseName;
    private String teacherPicPath;
    /**
     * Stored as a String even though it is named like a yes/no flag, so tests must compare text;
     * the same holds for isCertificate.
     */
    private String isCredit;
    private String jobTitleName;
    private String isCertificate;
    /**
     * courseSeat and courseSchedule are text as well, and no numeric range is enforced on them
     * here.
     */
    private String courseSeat;
    private String courseSchedule;
    private String courseName;
    private String courseImg;
    /**
     * The course identifier is a String here, while VideoPlayVO and VideoSubSectionVo keep their
     * resource ids as int.
     */
    private String courseId;

    public String getChineseName() {
        return chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public String getTeacherPicPath() {
        return teacherPicPath;
    }

    public void setTeacherPicPath(String teacherPicPath) {
        this.teacherPicPath = teacherPicPath;
    }

    public String getIsCredit() {
        return isCredit;
    }

    public void setIsCredit(String isCredit) {
        this.isCredit = isCredit;
    }

    public String getJobTitleName() {
        return jobTitleName;
    }

    public void setJobTitleName(String jobTitleName) {
        this.jobTitleName = jobTitleName;
    }

    public String getIsCertificate() {
        return isCertificate;
    }

    public void setIsCertificate(String isCertificate) {
        this.isCertificate = isCertificate;
    }

    public String getCourseSeat() {
        return courseSeat;
    }

    public void setCourseSeat(String courseSeat) {
        this.courseSeat = courseSeat;
    }

    public String getCourseSchedule() {
        return courseSchedule;
    }

    public void setCourseSchedule(String courseSchedule) {
        this.courseSchedule = courseSchedule;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseImg() {
        return courseImg;
    }

    public void setCourseImg(String courseImg) {
        this.courseImg = courseImg;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
}
