// Stand-in for Umeng social's UMImage: an image given by URL or by resource id.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends UMediaObject {
	private final String url;

	public UMImage(Context context, String url) {
		this.url = url;
	}

	public UMImage(Context context, int resId) {
		this.url = null;
	}

	/** null for a resource image. */
	public String toUrl() {
		return url;
	}

	/** Not kept: the plain share board shows no preview. */
	public void setThumb(String thumb) {
	}
}
