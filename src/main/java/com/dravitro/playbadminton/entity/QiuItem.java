/*
 * Holds one Qiu activity: the publishing user's profile, the venue, limits, fees, contact handles,
 * times, status and a list of InviteUser entries. Every String field starts as an empty string,
 * while InviteUsers starts null and changes only through setInviteUsers. The class is
 * Serializable, so when an instance is written the list and each InviteUser in it must be
 * serialisable too.
 */
package com.dravitro.playbadminton.entity;

import java.io.Serializable;
import java.util.List;

public class QiuItem implements Serializable{    
	private static final long serialVersionUID = 4125353425493243016L;
	private String QiuActivityID = "";//狂点ID
	private String UserID = "";//用户ID
	private String Nickname = "";//用户昵称
	private String Gender = "";//用户性别
	private String Age = "";//用户年龄
	private String Headpic = "";//用户头像
	private String QiuLing = "";//用户球龄
	
	private String VenuesID = "";//场馆ID
	private String VenuesName = "";//场馆名称
	
	private String GenderLimit = "";//性别限制
	private String ActivityType = "";//活动类型
	private String Fees = "";//费用
	private String Moblie = "";//手机
	private String QQ = "";//QQ号
	
	private String WeiXinCode = "";//微信号
	private String PublishTime = "";//发布时间
	private String ExpectedTime = "";//期望时间
	private String Status = "";//狂点状态
	private String OtherDescription = "";//其他说明
	
	
	/**
	 * No initialiser, so getInviteUsers returns null rather than an empty list until
	 * setInviteUsers runs, and callers need a null check before iterating.
	 */
	private List<InviteUser> InviteUsers;  
	public String getQiuActivityID() {
		return QiuActivityID;
	}
	public void setQiuActivityID(String qiuActivityID) {
		QiuActivityID = qiuActivityID;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getNickname() {
		return Nickname;
	}
	public void setNickname(String nickname) {
		Nickname = nickname;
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
	public String getVenuesID() {
		return VenuesID;
	}
	public void setVenuesID(String venuesID) {
		VenuesID = venuesID;
	}
	public String getVenuesName() {
		return VenuesName;
	}
	public void setVenuesName(String venuesName) {
		VenuesName = venuesName;
	}
	public String getGenderLimit() {
		return GenderLimit;
	}
	public void setGenderLimit(String genderLimit) {
		GenderLimit = genderLimit;
	}
	public String getActivityType() {
		return ActivityType;
	}
	public void setActivityType(String activityType) {
		ActivityType = activityType;
	}
	public String getFees() {
		return Fees;
	}
	public void setFees(String fees) {
		Fees = fees;
	}
	/**
	 * Exposed as getMobile and setMobile while the field is spelled Moblie; BaomingItem exposes
	 * the same kind of field as getMoblie.
	 */
	public String getMobile() {
		return Moblie;
	}
	public void setMobile(String mobile) {
		Moblie = mobile;
	}
	public String getQQ() {
		return QQ;
	}
	public void setQQ(String qQ) {
		QQ = qQ;
	}
	public String getWeiXinCode() {
		return WeiXinCode;
	}
	public void setWeiXinCode(String weiXinCode) {
		WeiXinCode = weiXinCode;
	}
	/**
	 * PublishTime and ExpectedTime are held as raw text; no parsing or ordering check happens
	 * here.
	 */
	public String getPublishTime() {
		return PublishTime;
	}
	public void setPublishTime(String publishTime) {
		PublishTime = publishTime;
	}
	public String getExpectedTime() {
		return ExpectedTime;
	}
	public void setExpectedTime(String expectedTime) {
		ExpectedTime = expectedTime;
	}
	public List<InviteUser> getInviteUsers() {
		return InviteUsers;
	}
	/**
	 * Stores the caller's list reference itself, so later changes to that list show through
	 * getInviteUsers.
	 */
	public void setInviteUsers(List<InviteUser> inviteUsers) {
		InviteUsers = inviteUsers;
	}
	/**
	 * Static; returns the serialVersionUID constant and touches no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getOtherDescription() {
		return OtherDescription;
	}
	public void setOtherDescription(String otherDescription) {
		OtherDescription = otherDescription;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
}
