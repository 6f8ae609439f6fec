/*
 * Holds one BaoMing entry: user profile text plus BaoMingId, BaoMingCount, Moblie and
 * BaoMingStatus. Every field is a String set to an empty string, and the class can be written with
 * Java serialization.
 */
package com.dravitro.playbadminton.entity;

import java.io.Serializable;

public class BaomingItem implements Serializable{    
	private static final long serialVersionUID = -1966655418666240619L;
	private String ActivityId = "";//活动ID
	private String UserId = "";//用户ID
	private String NickName = "";//用户昵称
	private String Gender = "";//用户性别
	private String Age = "";//用户年龄
	private String Headpic = "";//用户头像
	private String QiuLing = "";//用户球龄
	
	private String BaoMingId = "";//报名ID
	/**
	 * A count held as text; callers parse it before using it as a number.
	 */
	private String BaoMingCount = "";//报名数量
	private String Moblie = "";//手机号
	private String BaoMingStatus = "";//报名状态
	
	/**
	 * Accessor names differ from the field spelling (getActivityID and getUserID for ActivityId
	 * and UserId, getNickname for NickName), so code that maps by field name and code that maps by
	 * getter name see different keys.
	 */
	public String getActivityID() {
		return ActivityId;
	}
	public void setActivityID(String activityID) {
		ActivityId = activityID;
	}
	public String getUserID() {
		return UserId;
	}
	public void setUserID(String userID) {
		UserId = userID;
	}
	public String getNickname() {
		return NickName;
	}
	public void setNickname(String nickname) {
		NickName = nickname;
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
	public String getHeadpic() {
		return Headpic;
	}
	public void setHeadpic(String headpic) {
		Headpic = headpic;
	}
	public String getQiuLing() {
		return QiuLing;
	}
	public void setQiuLing(String qiuLing) {
		QiuLing = qiuLing;
	}
	public String getBaoMingID() {
		return BaoMingId;
	}
	public void setBaoMingID(String baoMingID) {
		BaoMingId = baoMingID;
	}
	public String getBaoMingCount() {
		return BaoMingCount;
	}
	public void setBaoMingCount(String baoMingCount) {
		BaoMingCount = baoMingCount;
	}
	public String getMoblie() {
		return Moblie;
	}
	public void setMoblie(String moblie) {
		Moblie = moblie;
	}
	public String getBaoMingStatus() {
		return BaoMingStatus;
	}
	public void setBaoMingStatus(String baoMingStatus) {
		BaoMingStatus = baoMingStatus;
	}
	/**
	 * Static accessor that returns the class's serialVersionUID constant and reads no instance
	 * state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
