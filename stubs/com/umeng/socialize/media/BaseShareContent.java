// Stand-in for Umeng social's BaseShareContent: the per-platform share content (text, title, link, image).
package com.umeng.socialize.media;

/**
 * Stores the share text, link and image; getters return them as set.
 */
public abstract class BaseShareContent extends UMediaObject {
	private String shareContent;
	private String targetUrl;
	private UMImage shareImage;

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}

	public UMImage getShareImage() {
		return shareImage;
	}
}
