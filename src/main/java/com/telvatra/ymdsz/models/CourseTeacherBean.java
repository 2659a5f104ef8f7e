/*
 * Plain holder for one teacher's name, job title and picture path. Gson fills it from the course
 * info reply, so the field names must stay the same as the JSON keys.
 */
package com.telvatra.ymdsz.models;

/**
 * 课程的一位教师，getCourseInfo 的 courseInfo.teacherList 中的一项（Gson 解析）。
 */
public class CourseTeacherBean {

    private String chineseName;
    private String jobTitleName;
    private String teacherPicPath;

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

    public String getTeacherPicPath() {
        return teacherPicPath;
    }

    public void setTeacherPicPath(String teacherPicPath) {
        this.teacherPicPath = teacherPicPath;
    }
}
