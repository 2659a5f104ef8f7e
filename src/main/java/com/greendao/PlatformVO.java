/*
 * Carries one platform record as five nullable strings. PlatformVODao fills it through the
 * five-argument constructor when reading a row and reads the getters when binding one, so the
 * field order here follows the table's column order.
 */
package com.greendao;

/**
 * 平台
 */
public class PlatformVO {
    /**
     * Text primary key. The DAO never generates it, so it must be set before insert.
     */
    private String id;
    private String name;
    private String name_en;
    private String intro;
    private String icon;

    public PlatformVO(String id, String name, String name_en, String intro, String icon) {
        this.id = id;
        this.name = name;
        this.name_en = name_en;
        this.intro = intro;
        this.icon = icon;
    }

    public PlatformVO() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_en() {
        return this.name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getIntro() {
        return this.intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

}
