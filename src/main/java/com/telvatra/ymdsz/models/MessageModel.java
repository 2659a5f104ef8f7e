/*
 * A read-only holder for one push message. There are no setters, so only Gson's direct field
 * writes fill it.
 */
package com.telvatra.ymdsz.models;

/**
 * 我的消息的一项，由 Gson 从 personal/queryMyPush 的列表解析。
 * businessType：1、3 作业，4 讨论，5 通知；isDone："1" 已提交，"0" 未提交。createDate 是毫秒时间戳。
 */
public class MessageModel {

    private String id;
    /**
     * The codes are Strings, so compare them with equals against "1", "3" and so on, not with ==.
     */
    private String businessType;
    private String businessId;
    private String isDone;
    private String courseId;
    private String termId;
    private String termName;
    private String pushContent;
    /**
     * Milliseconds, held in a long because such values exceed the int range.
     */
    private long createDate;

    public String getId() {
        return id;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getIsDone() {
        return isDone;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getTermId() {
        return termId;
    }

    public String getTermName() {
        return termName;
    }

    public String getPushContent() {
        return pushContent;
    }

    public long getCreateDate() {
        return createDate;
    }
}
