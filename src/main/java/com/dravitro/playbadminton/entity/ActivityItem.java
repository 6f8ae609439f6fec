/*
 * Holds one activity record as plain get/set pairs over protected fields, and implements
 * Serializable so the object can be written with Java serialization. Every field but isCollect is
 * a String set to an empty string, so getters return "" rather than null until a setter stores
 * null. Counts, times and flags such as ParticipantsCount, SeeCount and IsAppBaoMing are kept as
 * text, and callers must parse them. The subclass ActivityDetailBean reads the protected fields
 * directly.
 */
package com.dravitro.playbadminton.entity;

import java.io.Serializable;

public class ActivityItem implements Serializable {    
	private static final long serialVersionUID = -2862499936367245372L;
	/**
	 * Protected rather than private so subclasses such as ActivityDetailBean can read these fields
	 * without going through getters.
	 */
	protected String ActivityID = "";//活动ID
	protected String UserID = "";//用户ID
	protected String NickName = "";//用户昵称
	protected String Gender = "";//用户性别
	protected String Age = "";//用户年龄
	protected String Headpic = "";//用户头像

	protected String VenuesName = "";//场馆名称
	protected String VenuesAddress = "";//场馆地址
	/**
	 * Coordinates are held as one string; this class does not split or validate it.
	 */
	protected String VenuesMap = "";//场馆坐标
	protected String Apart = "";//与场馆位置

	protected String StartTime = "";//活动开始时间
	protected String Duration = "";//活动时间长度
	/**
	 * Kept as a String like the other counts, so a caller doing arithmetic must parse it and
	 * handle the empty default.
	 */
	protected String ParticipantsCount = "";//参加人数

	protected String TechLevel = "";//要求技术水平
	protected String GenderLimit = ""; //性别限制
	protected String AgeLimit = "";//年龄限制
	protected String ActivityType = "";//付款除AA以外其他类型此字段都不为0
	protected String Fees = "";//门票

	protected String PublishTime = "";//发表时间
	protected String CollectCount = ""; //收藏数
	protected String SeeCount = "";  //浏览 数
	protected String CityName = "";//城市名称
	protected String Status = "";//活动状态

	/**
	 * The only primitive field: it starts at 0 instead of an empty string, and its accessors take
	 * and return int.
	 */
	protected int isCollect; //是否收藏
	protected String Weekly = "";//周期活动活动  
	protected String Ball = "";//是否有球
	protected String QiuLingLimit = "";//球龄限制
	protected String CityID = "";//城市ID
	protected String IsAppBaoMing = "";//1：线上报名，0：线下报名
	protected String BaoMingCount = "";//报名人数
	
	public String getQiuLingLimit() {
		return QiuLingLimit;
	}
	public void setQiuLingLimit(String qiuLingLimit) {
		QiuLingLimit = qiuLingLimit;
	}
	public String getCityID() {
		return CityID;
	}
	public void setCityID(String cityID) {
		CityID = cityID;
	}
	public String getIsAppBaoMing() {
		return IsAppBaoMing;
	}
	public void setIsAppBaoMing(String isAppBaoMing) {
		IsAppBaoMing = isAppBaoMing;
	}
	public String getBaoMingCount() {
		return BaoMingCount;
	}
	public void setBaoMingCount(String baoMingCount) {
		BaoMingCount = baoMingCount;
	}
	public String getBall() {
		return Ball;
	}
	public void setBall(String ball) {
		Ball = ball;
	}

	public String getActivityID() {
		return ActivityID;
	}

	public void setActivityID(String activityID) {
		ActivityID = activityID;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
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

	public String getHeadpic() {
		return Headpic;
	}

	public void setHeadpic(String headpic) {
		Headpic = headpic;
	}

	public String getVenuesName() {
		return VenuesName;
	}

	public void setVenuesName(String venuesName) {
		VenuesName = venuesName;
	}

	public String getVenuesAddress() {
		return VenuesAddress;
	}

	public void setVenuesAddress(String venuesAddress) {
		VenuesAddress = venuesAddress;
	}

	public String getVenuesMap() {
		return VenuesMap;
	}

	public void setVenuesMap(String venuesMap) {
		VenuesMap = venuesMap;
	}

	public String getApart() {
		return Apart;
	}

	public void setApart(String apart) {
		Apart = apart;
	}

	/**
	 * Returns the start time text as stored; no format is imposed here, so any parsing is left to
	 * the caller.
	 */
	public String getStartTime() {
		return StartTime;
	}

	/**
	 * Setters accept any value, including null, and a null here replaces the empty-string default
	 * that ActivityDetailBean.isequals needs for the fields it compares.
	 */
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getDuration() {
		return Duration;
	}

	public void setDuration(String duration) {
		Duration = duration;
	}

	public String getParticipantsCount() {
		return ParticipantsCount;
	}

	public void setParticipantsCount(String participantsCount) {
		ParticipantsCount = participantsCount;
	}

	public String getTechLevel() {
		return TechLevel;
	}

	public void setTechLevel(String techLevel) {
		TechLevel = techLevel;
	}

	public String getGenderLimit() {
		return GenderLimit;
	}

	public void setGenderLimit(String genderLimit) {
		GenderLimit = genderLimit;
	}

	public String getAgeLimit() {
		return AgeLimit;
	}

	public void setAgeLimit(String ageLimit) {
		AgeLimit = ageLimit;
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

	public String getPublishTime() {
		return PublishTime;
	}

	public void setPublishTime(String publishTime) {
		PublishTime = publishTime;
	}

	public String getCollectCount() {
		return CollectCount;
	}

	public void setCollectCount(String collectCount) {
		CollectCount = collectCount;
	}

	public String getSeeCount() {
		return SeeCount;
	}

	public void setSeeCount(String seeCount) {
		SeeCount = seeCount;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public int getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}

	public String getWeekly() {
		return Weekly;
	}

	/**
	 * Weekly is one of the fields ActivityDetailBean.isequals compares, so its value affects
	 * whether two detail beans count as equal.
	 */
	public void setWeekly(String weekly) {
		Weekly = weekly;
	}
}
