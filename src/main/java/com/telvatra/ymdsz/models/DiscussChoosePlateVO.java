/*
 * One discussion board, holding its id, term, name, description and creation time. It is
 * Serializable so that a whole list of boards can pass through a Bundle.
 */
package com.telvatra.ymdsz.models;

import java.io.Serializable;

/**
 * 讨论区的一个板块（post/selectPlateList 的 plateList）。整个列表经 Bundle 传给 SendDiscussActivity，所以可序列化。
 */
public class DiscussChoosePlateVO implements Serializable {

    /**
     * The board's own id; termId ties the board to one course term.
     */
    private int id;
    private int termId;
    private String discussType;    //板块名称
    private String description;
    /**
     * Held as a long number; the shown code does not read or convert it.
     */
    private long createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTermId() {
        return termId;
    }

    public void setTermId(int termId) {
        this.termId = termId;
    }

    public String getDiscussType() {
        return discussType;
    }

    public void setDiscussType(String discussType) {
        this.discussType = discussType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
