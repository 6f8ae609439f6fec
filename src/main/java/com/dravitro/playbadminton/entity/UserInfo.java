/*
 * The fields start capitalized, so reflective filling by JSON key, as ParseUtil does it, needs
 * keys spelled exactly this way. ParseUtil handles only String, int and List fields, so bitmap is
 * never filled from JSON and is set only through setBitmap.
 */
package com.dravitro.playbadminton.entity;

import android.graphics.Bitmap;

/**
 * 登录用户，FinalDb 中只存一行；头像位图只留在内存里，不入库。
 */
public class UserInfo {
	private String UserID = "";//用户ID
	private String Mobile = "";//手机
	private String NickName = "";//昵称
	private String Gender = "";//性别 1男
	private String Age = "";//年龄
	private String QiuLing = "";//球龄
	private String Headpic = "";//头像地址
	private Bitmap bitmap;//头像位图

	public String getUserID() {
		return UserID;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public String getGender() {
		return Gender;
	}
	public void setGender(String gender) {
		Gender = gender;
	}
	public String getAge() {
		return Age;
	}
	public void setAge(String age) {
		Age = age;
	}
	public String getQiuLing() {
		return QiuLing;
	}
	public void setQiuLing(String qiuLing) {
		QiuLing = qiuLing;
	}
	public String getHeadpic() {
		return Headpic;
	}
	public void setHeadpic(String headpic) {
		Headpic = headpic;
	}
	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
