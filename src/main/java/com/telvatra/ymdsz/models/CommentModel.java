/*
 * Holds one comment entry: its text, creation time, a picture path, a star level, the commenter's
 * name and two counters, each with a getter and setter and no logic.
 */
package com.telvatra.ymdsz.models;

public class CommentModel {

    /**
     * The creation time stays a string; nothing here parses or formats it.
     */
    private String create_time;
    private String message;
    private String picturePath;
    /**
     * An int with no range check, so any value may be stored; it reads 0 when never set.
     */
    private int starLevel;
    private String user_chinese_name;
    /**
     * Like viewtime below, an int that defaults to 0.
     */
    private int viewcou;
    private int viewtime;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public String getUser_chinese_name() {
        return user_chinese_name;
    }

    public void setUser_chinese_name(String user_chinese_name) {
        this.user_chinese_name = user_chinese_name;
    }

    public int getViewcou() {
        return viewcou;
    }

    public void setViewcou(int viewcou) {
        this.viewcou = viewcou;
    }

    public int getViewtime() {
        return viewtime;
    }

    public void setViewtime(int viewtime) {
        this.viewtime = viewtime;
    }
}
