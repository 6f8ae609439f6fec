// Stand-in for Umeng social's UMVideo: a video given by URL.
package com.umeng.socialize.media;

public class UMVideo extends UMediaObject {
	private final String url;

	public UMVideo(String url) {
		this.url = url;
	}

	public String toUrl() {
		return url;
	}

	/** Not kept: the plain share board shows no preview. */
	public void setThumb(UMImage thumb) {
	}
}
