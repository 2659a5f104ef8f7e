/*
 * A plain holder for one row of the province/school list. The type and schoolName fields together
 * decide whether a row is a letter header, a province or a school, as the class comment sets out.
 */
package com.telvatra.ymdsz.models;

/**
 * 省份/学校列表的一行。type 为 0 时是字母分组头，为 1 时是省份或学校；schoolName 为 null 表示省份行。
 */
public class AreaModel {

    private int id;
    private int type;
    /**
     * The letter for header rows; when it is never set it keeps the char zero value.
     */
    private char fisrtLetter;
    private String provinceName;
    private String schoolName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public char getFisrtLetter() {
        return fisrtLetter;
    }

    public void setFisrtLetter(char fisrtLetter) {
        this.fisrtLetter = fisrtLetter;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
