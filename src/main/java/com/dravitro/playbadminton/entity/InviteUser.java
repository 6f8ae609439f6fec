/*
 * Serializable, so the object can travel in intents or bundles. With no setters, its fields can
 * only be filled by reflection or by deserialization.
 */
package com.dravitro.playbadminton.entity;

import java.io.Serializable;

/**
 * 求球中被邀请的用户
 */
public class InviteUser implements Serializable {
	private static final long serialVersionUID = 1L;
	private String UserID = "";//用户ID
	private String NickName = "";//昵称
	private String Headpic = "";//头像

	public String getUserID() {
		return UserID;
	}
	public String getNickName() {
		return NickName;
	}
	public String getHeadpic() {
		return Headpic;
	}
}
