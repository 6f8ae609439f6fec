/*
 * Serializable holder of venue fields plus Apart and QiuCount. Unlike most beans here no field has
 * an initialiser, so each getter returns null until its setter runs.
 */
package com.dravitro.playbadminton.entity;

import java.io.Serializable;

public class QiuActivityBean implements Serializable{
	private static final long serialVersionUID = 7502886481223680774L;
	private String VenuesID;
	private String VenuesName;
	private String VenuesAddress;
	private String VenuesMap;
	private String CityID;
	private String CityName;
	private String Apart;
	/**
	 * QiuCount is text; parse it before doing arithmetic.
	 */
	private String QiuCount; 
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
	/**
	 * Named getVenuesaddress and setVenuesaddress with a lower-case a, unlike the VenuesAddress
	 * field and the getVenuesAddress accessors of ActivityItem and VenuesItem.
	 */
	public String getVenuesaddress() {
		return VenuesAddress;
	}
	public void setVenuesaddress(String venuesaddress) {
		VenuesAddress = venuesaddress;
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
	public String getQiuCount() {
		return QiuCount;
	}
	public void setQiuCount(String qiuCount) {
		QiuCount = qiuCount;
	}
	 
}
