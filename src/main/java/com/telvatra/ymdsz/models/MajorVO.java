/*
 * One major from the major list. Its id and name can be read; majorNo can be set but has no
 * getter.
 */
package com.telvatra.ymdsz.models;

/**
 * 专业，来自 personal/selectMajor 的 majorList。
 */
public class MajorVO {

    private int id;
    private String majorName;
    private String majorNo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMajorName() {
        return majorName;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    public void setMajorNo(String majorNo) {
        this.majorNo = majorNo;
    }
}
