/*
 * Carries a course's term, name, image and chapter and subsection ids as a Parcelable, so it can
 * be placed in an Android Parcel. writeToParcel writes four strings and then three ints in a fixed
 * order. CREATOR.createFromParcel builds a new object by reading the same values in that same
 * order. A Parcel stores values without names, so those two methods must always change together.
 */
package com.telvatra.ymdsz.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseFileVO implements Parcelable {

    private String termId;
    private String termName;
    private String img;
    private String courseName;
    /**
     * The three ids are ints and default to 0 when never set, and in that case 0 is what travels
     * through the parcel.
     */
    private int courseId;
    private int chapterId;
    private int subsectionId;

    /**
     * 内部类，指定如何封装和解析
     */
    public static final Parcelable.Creator<CourseFileVO> CREATOR = new Creator<CourseFileVO>() {
        @Override
        public CourseFileVO createFromParcel(Parcel source) {
            // A fresh instance is filled field by field. Reading courseName first matches
            // writeToParcel, and swapping any two reads would put one string into another's field
            // without an error.
            CourseFileVO parInfo = new CourseFileVO();
            parInfo.courseName = source.readString();
            parInfo.termId = source.readString();
            parInfo.termName = source.readString();
            parInfo.img = source.readString();
            parInfo.courseId = source.readInt();
            parInfo.chapterId = source.readInt();
            parInfo.subsectionId = source.readInt();
            return parInfo;
        }

        @Override
        public CourseFileVO[] newArray(int size) {
            // Only sizes the array; every slot starts as null.
            return new CourseFileVO[size];
        }
    };

    /**
     * 内容接口描述，默认返回0即可
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 写入远程接口，封装的对象
     *
     * @param dest  封装序列化对象
     * @param flags 如何序列化对象的额外标识，通常为0或PARCELABLE_WRITE_RETURN_VALUE
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order contract: courseName, termId, termName, img, then courseId, chapterId,
        // subsectionId; createFromParcel must read in exactly this sequence.
        dest.writeString(courseName);
        dest.writeString(termId);
        dest.writeString(termName);
        dest.writeString(img);
        dest.writeInt(courseId);
        dest.writeInt(chapterId);
        dest.writeInt(subsectionId);
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getSubsectionId() {
        return subsectionId;
    }

    public void setSubsectionId(int subsectionId) {
        this.subsectionId = subsectionId;
    }


}
