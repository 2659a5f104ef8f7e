/*
 * Holds one saved search word. id stays null until SearchWordVODao inserts the row and writes the
 * generated row id back into it.
 */
package com.greendao;

/**
 * 搜索记录
 */
public class SearchWordVO {
    private Long id;
    private String word;

    public SearchWordVO(Long id, String word) {
        this.id = id;
        this.word = word;
    }

    public SearchWordVO() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getWord() {
        return this.word;
    }

    public void setWord(String word) {
        this.word = word;
    }

}
