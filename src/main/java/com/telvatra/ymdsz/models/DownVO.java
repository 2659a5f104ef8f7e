/*
 * Describes one download, with its id, name, url, file suffix, owning course, file type and
 * current state, and can travel in an Android Parcel. The state is an int matched against the five
 * constants declared here. writeToParcel sends four strings and then three ints.
 * CREATOR.createFromParcel reads them back in that same order into an object made by the empty
 * constructor.
 */
package com.telvatra.ymdsz.models;

import android.os.Parcel;
import android.os.Parcelable;

//下载的实体类

public class DownVO implements Parcelable {
    private String id;//主键
    private String name;//下载文件的名字
    private String url;//文件的下载地址
    private int states = 0;//下载的状态,默认是正在下载
    /**
     * The five state codes run from 0 to 4; setStates and the constructor accept any int without
     * checking it against them.
     */
    public final static int Downing = 0;//正在下载
    public final static int Downed = 1;//下载完毕
    public final static int WaitDown = 2;//待下载
    public final static int Noraml = 3;//普通
    public final static int Pause = 4;//暂停
    private int courseId;//该文件属于哪一个课程
    private String suffix;
    private int filetype = 0;


    private String userRescourse;


    public String getUserRescourse() {
        return userRescourse;
    }

    public void setUserRescourse(String userRescourse) {
        this.userRescourse = userRescourse;
    }

    /**
     * Used by CREATOR; a new object made here starts with states 0 (Downing) and filetype 0 until
     * its fields are filled.
     */
    public DownVO() {

    }

    /**
     * The argument order differs from the parcel order, with suffix last. states, courseId and
     * filetype are three ints in a row, so swapping any of them compiles without warning.
     */
    public DownVO(String id, String name, String url, int states, int courseId, int filetype, String suffix) {

        this.id = id;
        this.name = name;
        this.url = url;
        this.states = states;
        this.courseId = courseId;
        this.filetype = filetype;
        this.suffix = suffix;

    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    /**
     * 内部类
     */
    public static final Parcelable.Creator<DownVO> CREATOR = new Creator<DownVO>() {

        @Override
        public DownVO createFromParcel(Parcel source) {
            // Reads id, name, url, suffix, then states, courseId, filetype, matching writeToParcel
            // one for one.
            DownVO parInfo = new DownVO();
            parInfo.id = source.readString();
            parInfo.name = source.readString();
            parInfo.url = source.readString();
            parInfo.suffix = source.readString();
            parInfo.states = source.readInt();
            parInfo.courseId = source.readInt();
            parInfo.filetype = source.readInt();
            return parInfo;
        }

        @Override
        public DownVO[] newArray(int size) {

            return new DownVO[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(suffix);
        dest.writeInt(states);
        dest.writeInt(courseId);
        dest.writeInt(filetype);

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStates() {
        return states;
    }

    public void setStates(int states) {
        this.states = states;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getFiletype() {
        return filetype;
    }

    public void setFiletype(int filetype) {
        this.filetype = filetype;
    }
}
