/*
 * Holds a course summary with its teacher and picture details and a list of enrolled terms, each
 * field with a getter and setter. The class and its nested term bean implement Serializable, so a
 * whole instance, list included, can be written by Java serialization. That works only while every
 * value held at run time is itself serializable, which matters for the Object-typed scoreFlag and
 * for the concrete list behind courseEnrolledlist.
 */
package com.telvatra.ymdsz.models;

import java.io.Serializable;
import java.util.List;

public class CourseVO implements Serializable {

    private String imgUrl;
    /**
     * A string, not a boolean, so readers compare its text.
     */
    private String isIntro;
    private String courseIntro;
    /**
     * Seat and progress are strings, so any numeric use needs parsing by the caller.
     */
    private String seat;
    private String certificationFlag;
    private String courseName;
    /**
     * Typed as Object, so any value fits; if the value held is not Serializable, serializing the
     * whole CourseVO throws NotSerializableException.
     */
    private Object scoreFlag;
    private String progress;
    private String id;
    private String chineseName;
    private String picturePath;
    private String named;
    private String teacherPicPath;
    private String author;
    /**
     * Declared as the List interface; serialization succeeds only if the list instance set here is
     * serializable, as ArrayList is.
     */
    private List<CourseEnrolledlistBean> courseEnrolledlist;


    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getNamed() {
        return named;
    }

    public void setNamed(String named) {
        this.named = named;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getIsIntro() {
        return isIntro;
    }

    public void setIsIntro(String isIntro) {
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

    public List<CourseEnrolledlistBean> getCourseEnrolledlist() {
        return courseEnrolledlist;
    }

    public void setCourseEnrolledlist(List<CourseEnrolledlistBean> courseEnrolledlist) {
        this.courseEnrolledlist = courseEnrolledlist;
    }

    /**
     * Static and Serializable, so each list element can be written with the outer object without
     * pulling in a CourseVO instance.
     */
    public static class CourseEnrolledlistBean implements Serializable {

        private String termId;
        private String termName;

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
    }

}
