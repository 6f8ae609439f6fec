// Stand-in for Umeng social's UMusic: a music given by URL.
package com.umeng.socialize.media;

public class UMusic extends UMediaObject {
	private final String url;

	public UMusic(String url) {
		this.url = url;
	}

	public String toUrl() {
		return url;
	}

	/** Not kept: the plain share board shows no preview. */
	public void setThumb(UMImage thumb) {
	}
}
