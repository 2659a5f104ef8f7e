/*
 * One entry of the user's course list, filled by Gson and read by the list and the screens it
 * opens. All values, including counts and flags, are Strings as the server sends them, so they go
 * into an Intent without conversion.
 */
package com.telvatra.ymdsz.models;

/**
 * 我的课程列表的一项，由 Gson 从 getMyCourseList 的 courseList 解析。
 * 各 id 和标志都是字符串：它们作为 String 放进 Intent，VideoActivity 用 getString 读取。
 */
public class MyCourseVO {

    /**
     * Changing these types to numbers would break the getString reads on the receiving side.
     */
    private String termId;
    private String courseId;
    private String courseImg;
    private String courseName;
    private String courseSchedule;    //课程进度，如 "已开课"
    /**
     * A number kept as text; parse it before comparing.
     */
    private String courseSeat;    //选课人数
    private String teacherPicPath;
    private String chineseName;    //教师姓名
    private String jobTitleName;    //教师职称
    private String termName;
    /**
     * For "3/10", splitting on '/' gives 3 done out of 10; a value with no '/' has no second part.
     */
    private String studySchedule;    //学习进度，形如 "3/10"
    /**
     * Compare with "1"; when the key is absent the value is null, which is neither "1" nor "0".
     */
    private String isCredit;    //是否学分课程 1是 0否
    private String isCertificate;    //是否可颁证 1是 0否

    public String getTermId() {
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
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

    public String getCourseSchedule() {
        return courseSchedule;
    }

    public void setCourseSchedule(String courseSchedule) {
        this.courseSchedule = courseSchedule;
    }

    public String getCourseSeat() {
        return courseSeat;
    }

    public void setCourseSeat(String courseSeat) {
        this.courseSeat = courseSeat;
    }

    public String getTeacherPicPath() {
        return teacherPicPath;
    }

    public void setTeacherPicPath(String teacherPicPath) {
        this.teacherPicPath = teacherPicPath;
    }

    public String getChineseName() {
        return chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public String getJobTitleName() {
        return jobTitleName;
    }

    public void setJobTitleName(String jobTitleName) {
        this.jobTitleName = jobTitleName;
    }

    public String getTermName() {
        return termName;
    }

    public void setTermName(String termName) {
        this.termName = termName;
    }

    public String getStudySchedule() {
        return studySchedule;
    }

    public void setStudySchedule(String studySchedule) {
        this.studySchedule = studySchedule;
    }

    public String getIsCredit() {
        return isCredit;
    }

    public void setIsCredit(String isCredit) {
        this.isCredit = isCredit;
    }

    public String getIsCertificate() {
        return isCertificate;
    }

    public void setIsCertificate(String isCertificate) {
        this.isCertificate = isCertificate;
    }
}
