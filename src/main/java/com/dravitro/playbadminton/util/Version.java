/*
 * Plain string holder for version data: a WeiXin value, the minimum and maximum versions, a URL
 * and a description. It has getters and setters and no validation.
 */
package com.dravitro.playbadminton.util;

public class Version {
	private String WeiXin;
	public String getWeiXin() {
		return WeiXin;
	}
	public void setWeiXin(String WeiXin) {
		this.WeiXin = WeiXin;
	}
	/**
	 * The versions are kept as strings; nothing here compares them.
	 */
	private String MinVer;
	public String getMinVer() {
		return MinVer;
	}
	public void setMinVer(String MinVer) {
		this.MinVer = MinVer;
	}
	private String MaxVer;
	public String getMaxVer() {
		return MaxVer;
	}
	public void setMaxVer(String MaxVer) {
		this.MaxVer = MaxVer;
	}
	private String Url;
	public String getUrl() {
		return Url;
	}
	public void setUrl(String Url) {
		this.Url = Url;
	}
	private String Description;
	public String getDescription() {
		return Description;
	}
	public void setDescription(String Description) {
		this.Description = Description;
	}
}
