/*
 * Extends the activity record with venue, group, ticket and share fields, and adds isequals, which
 * compares fields from both this class and the protected fields of ActivityItem. Every String
 * field starts as an empty string, so two freshly built beans compare as equal.
 */
package com.dravitro.playbadminton.entity;

public class ActivityDetailBean extends ActivityItem {    
	private static final long serialVersionUID = -2862499936367245372L;
	private String Space = "";//可容纳人数
	private String FeesDescription = "";//门票说明
	private String OtherDescription = "";//活动说明
	private String ShowMoblie = "";//是否展示手机
	private String QQGroup = "";//QQ群
	private String MomoGroup = "";//陌陌群  
	private String WapUrl = "";//分享
	private String VenuesID = "";//场馆ID

	public String getSpace() {
		return Space;
	}
	public void setSpace(String space) {
		Space = space;
	}
	public String getFeesDescription() {
		return FeesDescription;
	}
	public void setFeesDescription(String feesDescription) {
		FeesDescription = feesDescription;
	}
	public String getOtherDescription() {
		return OtherDescription;
	}
	public void setOtherDescription(String otherDescription) {
		OtherDescription = otherDescription;
	}

	public String getShowMoblie() {
		return ShowMoblie;
	}
	public void setShowMoblie(String showMoblie) {
		ShowMoblie = showMoblie;
	}
	public String getQQGroup() {
		return QQGroup;
	}
	public void setQQGroup(String qQGroup) {
		QQGroup = qQGroup;
	}
	public String getMomoGroup() {
		return MomoGroup;
	}
	public void setMomoGroup(String momoGroup) {
		MomoGroup = momoGroup;
	}
	public String getWapUrl() {
		return WapUrl;
	}
	public void setWapUrl(String wapUrl) {
		WapUrl = wapUrl;
	}
	
	public String getVenuesID() {
		return VenuesID;
	}
	public void setVenuesID(String venuesID) {
		VenuesID = venuesID;
	}
	/**
	 * Returns true only when all eighteen listed fields match by String.equals. ActivityID,
	 * UserID, NickName, OtherDescription, WapUrl, the counts and Status are left out, so two beans
	 * for different activities with the same venue, time and terms compare equal. Needs o, and
	 * each compared field on this object, to be non-null.
	 */
	public Boolean isequals(ActivityDetailBean o){
		if(VenuesID.equals(o.getVenuesID()) && VenuesName.equals(o.getVenuesName()) && VenuesAddress.equals(o.getVenuesAddress())
				&& VenuesMap.equals(o.getVenuesMap()) && CityName.equals(o.getCityName()) && StartTime.equals(o.getStartTime())
				&& Duration.equals(o.getDuration()) && Space.equals(o.getSpace()) && TechLevel.equals(o.getTechLevel())
				&& GenderLimit.equals(o.getGenderLimit()) && AgeLimit.equals(o.getAgeLimit()) && ActivityType.equals(o.getActivityType())
				&& Fees.equals(o.getFees()) && FeesDescription.equals(o.getFeesDescription()) 
				&& Weekly.equals(o.getWeekly()) && MomoGroup.equals(o.getMomoGroup()) 
				&& ShowMoblie.equals(o.getShowMoblie()) && QQGroup.equals(o.getQQGroup())){
			return true; 
		}else{ 
			return false;
		}
		
	}
}
