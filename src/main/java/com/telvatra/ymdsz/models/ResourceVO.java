/*
 * One course material item: its name, download path, size, type, publishing details and a local
 * download state. Unlike the other fields, states is not read from the server's item. It starts as
 * DownVO.Noraml and changes only through setStates as downloads move between the codes in the
 * class comment.
 */
package com.telvatra.ymdsz.models;

/**
 * 课程资料的一项（课件、教材、文档），由各列表页从 getResourceList 的 list 逐项填入。
 * states 是下载状态：0 正在下载，1 已下载，3 未下载，4 暂停。
 */
public class ResourceVO {

    private int id;
    private String resourceName;
    private String resourcePath;    //下载地址
    private String resourceSize;
    /**
     * A numeric type code; the shown code does not list its values.
     */
    private int resourceTypeId;
    private String resourcePublishing;    //出版社
    private String resourceAuthor;    //作者
    private String resourceContent;    //来源
    private String userName;
    /**
     * The field initializer runs through the implicit no-argument constructor, so a new item reads
     * as not downloaded until setStates changes it.
     */
    private int states = DownVO.Noraml;    //默认未下载，和 VideoSubSectionVo 一样

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public String getResourceSize() {
        return resourceSize;
    }

    public void setResourceSize(String resourceSize) {
        this.resourceSize = resourceSize;
    }

    public int getResourceTypeId() {
        return resourceTypeId;
    }

    public void setResourceTypeId(int resourceTypeId) {
        this.resourceTypeId = resourceTypeId;
    }

    public String getResourcePublishing() {
        return resourcePublishing;
    }

    public void setResourcePublishing(String resourcePublishing) {
        this.resourcePublishing = resourcePublishing;
    }

    public String getResourceAuthor() {
        return resourceAuthor;
    }

    public void setResourceAuthor(String resourceAuthor) {
        this.resourceAuthor = resourceAuthor;
    }

    public String getResourceContent() {
        return resourceContent;
    }

    public void setResourceContent(String resourceContent) {
        this.resourceContent = resourceContent;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getStates() {
        return states;
    }

    public void setStates(int states) {
        this.states = states;
    }
}
