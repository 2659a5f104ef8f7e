/*
 * A course category with read-only getters. Gson fills it through the no-argument constructor,
 * while the two-argument constructor builds the "all" entry by hand.
 */
package com.telvatra.ymdsz.models;

/**
 * 课程分类，由 Gson 从 courseTypeList 解析。level 为 "1" 的是一级分类。
 */
public class CategoryModelNew {

    private int id;
    private String name;
    private String platformId;
    /**
     * Kept as a String, so compare it with "1" using equals.
     */
    private String level;

    public CategoryModelNew() {
    }

    /**
     * “全部”分类：只有平台和名称，id 保持 0。
     */
    public CategoryModelNew(String platformId, String name) {
        this.platformId = platformId;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getLevel() {
        return level;
    }
}
