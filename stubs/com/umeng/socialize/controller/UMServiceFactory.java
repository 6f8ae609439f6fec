// Stand-in for Umeng social's UMServiceFactory: hands out a plain share service (sharing itself is not rebuilt).
package com.umeng.socialize.controller;

public class UMServiceFactory {
	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
