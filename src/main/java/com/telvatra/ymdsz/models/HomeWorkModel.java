/*
 * Holds one homework question: its type, the homework id and question count, the question's
 * position, its text and description, media sources for a standard and an answer version, and a
 * record time. Every field has a getter and setter, and nothing else happens here.
 */
package com.telvatra.ymdsz.models;

public class HomeWorkModel {
    /**
     * An int with no codes defined in this class, so any value is accepted; it reads 0 when unset.
     */
    private int qstType;

    public int getQstType() {
        return qstType;
    }

    public void setQstType(int qstType) {
        this.qstType = qstType;
    }

    private String homeworkId;
    /**
     * The count and index are strings, so arithmetic on them needs parsing first.
     */
    private String homeworkQstCount;
    private String index;
    private String qstContent;
    private String qstDescription;
    /**
     * The four source fields are stored as given, with no check that any path or address is
     * present or well formed.
     */
    private String qstStandardVideoSrc;
    private String qstStandardImgSrc;
    private String qstAnswerVideoSrc;
    private String qstAnswerImgSrc;
    /**
     * Like qstType, an int that stays 0 until set.
     */
    private int qstRecordTime;

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getHomeworkQstCount() {
        return homeworkQstCount;
    }

    public void setHomeworkQstCount(String homeworkQstCount) {
        this.homeworkQstCount = homeworkQstCount;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getQstContent() {
        return qstContent;
    }

    public void setQstContent(String qstContent) {
        this.qstContent = qstContent;
    }

    public String getQstDescription() {
        return qstDescription;
    }

    public void setQstDescription(String qstDescription) {
        this.qstDescription = qstDescription;
    }

    public String getQstStandardVideoSrc() {
        return qstStandardVideoSrc;
    }

    public void setQstStandardVideoSrc(String qstStandardVideoSrc) {
        this.qstStandardVideoSrc = qstStandardVideoSrc;
    }

    public String getQstStandardImgSrc() {
        return qstStandardImgSrc;
    }

    public void setQstStandardImgSrc(String qstStandardImgSrc) {
        this.qstStandardImgSrc = qstStandardImgSrc;
    }

    public String getQstAnswerVideoSrc() {
        return qstAnswerVideoSrc;
    }

    public void setQstAnswerVideoSrc(String qstAnswerVideoSrc) {
        this.qstAnswerVideoSrc = qstAnswerVideoSrc;
    }

    public String getQstAnswerImgSrc() {
        return qstAnswerImgSrc;
    }

    public void setQstAnswerImgSrc(String qstAnswerImgSrc) {
        this.qstAnswerImgSrc = qstAnswerImgSrc;
    }

    public int getQstRecordTime() {
        return qstRecordTime;
    }

    public void setQstRecordTime(int qstRecordTime) {
        this.qstRecordTime = qstRecordTime;
    }
}
