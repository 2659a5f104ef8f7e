/*
 * Holds the version check reply and travels in an Intent as a Serializable. Gson maps keys to
 * field names one to one, so renaming a field silently drops that key. A missing boolean stays
 * false, so a reply without update reads as no update.
 */
package com.telvatra.ymdsz.models;

import java.io.Serializable;

/**
 * certificate/androidVersion 的整个应答，由 Gson 按字段名解析。放进 Intent 传给 SoftwareUpdateActivity，所以可序列化。
 */
public class UpdateModel implements Serializable {

    private boolean update;             //是否有更新
    private int version_code;           //新版本号
    private String version_name;        //新版本名称
    private boolean is_must_upgrade;    //是否强制升级
    private String update_log;          //更新说明
    private String apk_url;             //安装包地址

    public boolean isUpdate() {
        return update;
    }

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public boolean getIs_must_upgrade() {
        return is_must_upgrade;
    }

    public String getUpdate_log() {
        return update_log;
    }

    public String getApk_url() {
        return apk_url;
    }
}
