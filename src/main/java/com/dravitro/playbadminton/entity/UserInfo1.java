/*
 * Adds a head-picture string with getHeadpic and setHeadpic accessors to UserInfo.
 */
package com.dravitro.playbadminton.entity;

public class UserInfo1 extends UserInfo {
	private String HeadPic;
	public String getHeadpic() { 
		return HeadPic;
	}
	public void setHeadpic(String headpic) { 
		HeadPic = headpic;
	}	
}
