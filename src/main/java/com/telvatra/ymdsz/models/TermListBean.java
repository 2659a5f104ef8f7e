/*
 * One term in a class's term list, with an id and a display name, both Strings.
 */
package com.telvatra.ymdsz.models;

/**
 * ClassInfoModel.termList 中的一个学期。
 */
public class TermListBean {

    /**
     * Text here, while TermModel.id is an int.
     */
    private String id;
    private String termName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTermName() {
        return termName;
    }

    public void setTermName(String termName) {
        this.termName = termName;
    }
}
