/*
 * Universal Image Loader settings. defImgLoaderConfiguration gives a configuration that caches in
 * memory and on disk by default, and it has to be passed to ImageLoader init before
 * dislpayRoundCornorImg can display anything. Each display call builds its own options with the
 * touxiang drawable for the loading, empty-address and failure cases, and rounds the corners by
 * ConstantUtil.roundPix truncated to an int.
 */
package com.dravitro.playbadminton.util;

import android.content.Context;
import android.widget.ImageView;

import com.dravitro.playbadminton.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Universal Image Loader 的配置和圆角头像显示
 */
public class ImgLoader {

	public static ImageLoaderConfiguration defImgLoaderConfiguration(Context context) {
		return new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build())
				.build();
	}

	/**
	 * 圆角显示网络图片，地址为空时显示默认头像
	 */
	public static void dislpayRoundCornorImg(String uri, ImageView imageView) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.touxiang).showImageForEmptyUri(R.drawable.touxiang)
				.showImageOnFail(R.drawable.touxiang).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer((int) ConstantUtil.roundPix)).build();
		ImageLoader.getInstance().displayImage(uri, imageView, options);
	}
}
