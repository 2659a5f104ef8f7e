/*
 * Holds one note entry, with its content, creation time, id and three more status fields, all kept
 * as strings. It has getters, setters and a toString that prints all six fields.
 */
package com.telvatra.ymdsz.models;

/**
 * 笔记列表实体类
 */

public class NoteListVO {

    private String content;
    private String createTime;
    private String id;
    /**
     * isOpen, isZan and isOneself are strings, not booleans, so callers must compare their text;
     * nothing here restricts the values.
     */
    private String isOpen;
    private String isZan;
    private String isOneself;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIsZan() {
        return isZan;
    }

    public void setIsZan(String isZan) {
        this.isZan = isZan;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getIsOneself() {
        return isOneself;
    }

    public void setIsOneself(String isOneself) {
        this.isOneself = isOneself;
    }

    @Override
    public String toString() {
        // A null field prints as null between the quotes, for example content='null'.
        return "NoteListVO{" +
                "content='" + content + '\'' +
                ", createTime='" + createTime + '\'' +
                ", id='" + id + '\'' +
                ", isOpen='" + isOpen + '\'' +
                ", isZan='" + isZan + '\'' +
                ", isOneself='" + isOneself + '\'' +
                '}';
    }
}
