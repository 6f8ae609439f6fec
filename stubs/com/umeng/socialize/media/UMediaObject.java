// Stand-in for Umeng social's UMediaObject: what UMSocialService.setShareMedia takes; every media has a title.
package com.umeng.socialize.media;

public abstract class UMediaObject {
	private String title;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
