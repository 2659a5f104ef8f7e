/*
 * One course term, filled by Gson and passed between screens as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must handle the seven fields in the same order and with the same types,
 * so a new field must be added at the same position in both. Most fields have only getters, so
 * after parsing only weekNum and weekTime can change.
 */
package com.telvatra.ymdsz.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 课程的一个学期，由 Gson 从 getCourseInfo 的 termList 解析。用 putParcelableArrayList 传给 PickTermActivity，所以是 Parcelable。
 */
public class TermModel implements Parcelable {

    private int id;
    private String termName;
    private String schedule;        //学期状态，如 "已结课"
    private int operateType;        //1 已报名（开始学习）
    private String isPrice;         //"0" 免费
    private int weekNum;            //课程时长（周）
    private int weekTime;           //课程负载（课时/周）

    public TermModel() {
    }

    /**
     * Android finds this field by the exact name CREATOR; renaming it breaks unparceling.
     */
    public static final Parcelable.Creator<TermModel> CREATOR = new Creator<TermModel>() {
        @Override
        public TermModel createFromParcel(Parcel source) {
            // 读取顺序必须与 writeToParcel 一致
            TermModel termModel = new TermModel();
            termModel.id = source.readInt();
            termModel.termName = source.readString();
            termModel.schedule = source.readString();
            termModel.operateType = source.readInt();
            // A null written by writeString comes back as null from readString, so the String
            // fields survive as null.
            termModel.isPrice = source.readString();
            termModel.weekNum = source.readInt();
            termModel.weekTime = source.readInt();
            return termModel;
        }

        @Override
        public TermModel[] newArray(int size) {
            // Used when arrays of TermModel are unparceled.
            return new TermModel[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so the result is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, termName, schedule, operateType, isPrice, weekNum, weekTime.
        dest.writeInt(id);
        dest.writeString(termName);
        dest.writeString(schedule);
        dest.writeInt(operateType);
        dest.writeString(isPrice);
        dest.writeInt(weekNum);
        dest.writeInt(weekTime);
    }

    public int getId() {
        return id;
    }

    public String getTermName() {
        return termName;
    }

    public String getSchedule() {
        return schedule;
    }

    public int getOperateType() {
        return operateType;
    }

    public String getIsPrice() {
        return isPrice;
    }

    public int getWeekNum() {
        return weekNum;
    }

    public void setWeekNum(int weekNum) {
        this.weekNum = weekNum;
    }

    public int getWeekTime() {
        return weekTime;
    }

    public void setWeekTime(int weekTime) {
        this.weekTime = weekTime;
    }

}
