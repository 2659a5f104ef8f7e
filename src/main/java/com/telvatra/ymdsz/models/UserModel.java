/*
 * Keeps the logged-in user's id, user name, token, avatar URL and name in memory; it is a plain
 * mutable holder with no storage of its own.
 */
package com.telvatra.ymdsz.models;

/**
 * 内存中的当前登录用户
 */
public class UserModel {

	private long id; // 用户id（服务器的 userId）
	private String userName;
	/**
	 * Held only in this object; nothing here saves it elsewhere.
	 */
	private String token;
	private String imgUrl; // 头像
	private String chineseName; // 姓名

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getChineseName() {
		return chineseName;
	}

	public void setChineseName(String chineseName) {
		this.chineseName = chineseName;
	}
}
