/*
 * Holds one venue's ID, name, address, coordinates, city and Apart value as plain get/set pairs.
 * Unlike the other beans here it does not implement Serializable, and no field has an initialiser,
 * so each getter returns null until its setter is called.
 */
package com.dravitro.playbadminton.entity;

public class VenuesItem{
	private String VenuesID;//场馆ID
	private String VenuesName;//场馆名称
	private String VenuesAddress;//场馆地址
	private String VenuesMap;//场馆坐标
	private String CityID;//城市ID
	private String CityName;//城市名称
	/**
	 * Apart is text; callers format or parse it.
	 */
	private String Apart;//与当前位置距离
	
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
	public String getCityID() {
		return CityID;
	}
	public void setCityID(String cityID) {
		CityID = cityID;
	}
	public String getCityName() {
		return CityName;
	}
	public void setCityName(String cityName) {
		CityName = cityName;
	}
	public String getApart() {
		return Apart;
	}
	public void setApart(String apart) {
		Apart = apart;
	}
}
