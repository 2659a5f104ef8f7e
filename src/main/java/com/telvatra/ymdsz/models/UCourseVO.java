/*
 * Read-only data for one course tile: id, course and teacher names, subject, grade and image, all
 * Strings. With no setters or constructor arguments, the fields stay null unless they are written
 * reflectively.
 */
package com.telvatra.ymdsz.models;

/**
 * 课程格子的一项（HomeGridAdapter 在 flag 为 true 时使用）。
 */
public class UCourseVO {

    private String id;
    private String courseName;
    private String teacherName;
    private String subject;
    private String grade;
    private String img;

    public String getId() {
        return id;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getSubject() {
        return subject;
    }

    public String getGrade() {
        return grade;
    }

    public String getImg() {
        return img;
    }
}
