// Stand-in for afinal's FinalBitmap (net.tsz.afinal): the app only creates it (images go through Universal Image Loader).
package net.tsz.afinal;

import android.content.Context;

public class FinalBitmap {
	private FinalBitmap() {
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}
}
