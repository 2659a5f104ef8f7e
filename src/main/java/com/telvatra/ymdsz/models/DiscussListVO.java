/*
 * Holds one post in the discussion list. Every field is a String exactly as the server sends it,
 * including the view and reply counts.
 */
package com.telvatra.ymdsz.models;

/**
 * 讨论区的一个帖子（post/selectPostList 的 postList）。
 */
public class DiscussListVO {

    /**
     * The id is text, so pass it on and compare it as a String.
     */
    private String postId;
    private String title;
    private String chineseName;    //发帖人，匿名时为 "匿名用户"
    private String picturePath;    //发帖人头像
    /**
     * The server's string as received; it is not parsed into a date here.
     */
    private String createTime;
    /**
     * The counts are Strings, so they can be shown directly but must be parsed before any
     * arithmetic; a missing key leaves them null.
     */
    private String showNum;    //浏览数
    private String threadNum;    //回复数

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChineseName() {
        return chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getShowNum() {
        return showNum;
    }

    public void setShowNum(String showNum) {
        this.showNum = showNum;
    }

    public String getThreadNum() {
        return threadNum;
    }

    public void setThreadNum(String threadNum) {
        this.threadNum = threadNum;
    }
}
