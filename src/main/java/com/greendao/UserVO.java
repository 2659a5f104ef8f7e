/*
 * Holds the signed-in user's account data as nullable fields. UserVODao reads and writes them in
 * declaration order, which matches the USER_VO columns.
 */
package com.greendao;

/**
 * 登录用户（只保存一条，主键为1）
 */
public class UserVO {
    /**
     * Row key in USER_VO. It is null before the first insert, after which UserVODao sets it to the
     * assigned row id.
     */
    private Long id;
    private String username;
    private String password;
    private String token;
    private String userRole;
    /**
     * Separate from id: a user number stored in USER_ID and never used as the table key.
     */
    private Long userId;
    private String chinesename;
    private String imgurl;

    /**
     * Argument order must match UserVODao.readEntity, which passes cursor columns 0 to 7 by
     * position; swapping two String parameters here would silently swap their values.
     */
    public UserVO(Long id, String username, String password, String token, String userRole, Long userId, String chinesename, String imgurl) {
        this.id = id;
        this.username = username;
        this.password = password;
        this.token = token;
        this.userRole = userRole;
        this.userId = userId;
        this.chinesename = chinesename;
        this.imgurl = imgurl;
    }

    public UserVO() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserRole() {
        return this.userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public Long getUserId() {
        return this.userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getChinesename() {
        return this.chinesename;
    }

    public void setChinesename(String chinesename) {
        this.chinesename = chinesename;
    }

    public String getImgurl() {
        return this.imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

}
