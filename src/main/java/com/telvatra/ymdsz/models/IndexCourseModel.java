/*
 * Holds one course entry built through a single thirteen-argument constructor, with a getter and
 * setter for every field and a toString that spells out all of them. Every field is a string,
 * including flags such as isCertificate and isCredit and values such as progress and seat, so
 * readers compare or parse text themselves.
 */
package com.telvatra.ymdsz.models;

public class IndexCourseModel {

    private String target;
    private String author;
    private String courseName;
    private String id;
    private String img;
    private String index;
    /**
     * Flags kept as strings, so a caller compares their text rather than testing a boolean.
     */
    private String isCertificate;
    private String isCredit;
    private String itemId;
    private String named;
    /**
     * Stored as text; no range or format is checked.
     */
    private String progress;
    private String school;
    private String seat;


    /**
     * There is no no-argument constructor, so every instance starts here. All thirteen parameters
     * are strings, so swapping two arguments compiles and silently stores values in the wrong
     * fields. The order is target, author, courseName, id, img, index, isCertificate, isCredit,
     * itemId, named, progress, school, seat.
     */
    public IndexCourseModel(String target, String author, String courseName, String id, String img, String index, String isCertificate, String isCredit, String itemId, String named, String progress, String school, String seat) {
        this.target = target;
        this.author = author;
        this.courseName = courseName;
        this.id = id;
        this.img = img;
        this.index = index;
        this.isCertificate = isCertificate;
        this.isCredit = isCredit;
        this.itemId = itemId;
        this.named = named;
        this.progress = progress;
        this.school = school;
        this.seat = seat;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getIsCertificate() {
        return isCertificate;
    }

    public void setIsCertificate(String isCertificate) {
        this.isCertificate = isCertificate;
    }

    public String getIsCredit() {
        return isCredit;
    }

    public void setIsCredit(String isCredit) {
        this.isCredit = isCredit;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getNamed() {
        return named;
    }

    public void setNamed(String named) {
        this.named = named;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getSeat() {
        return seat;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    @Override
    public String toString() {
        // Prints the fields alphabetically with target moved to the end, not in constructor order.
        // A null field shows as the text null inside quotes, so an unset author prints as
        // author='null'.
        return "IndexCourseModel{" +
                "author='" + author + '\'' +
                ", courseName='" + courseName + '\'' +
                ", id='" + id + '\'' +
                ", img='" + img + '\'' +
                ", index='" + index + '\'' +
                ", isCertificate='" + isCertificate + '\'' +
                ", isCredit='" + isCredit + '\'' +
                ", itemId='" + itemId + '\'' +
                ", named='" + named + '\'' +
                ", progress='" + progress + '\'' +
                ", school='" + school + '\'' +
                ", seat='" + seat + '\'' +
                ", target='" + target + '\'' +
                '}';
    }
}
