/*
 * Configures the shared social-sharing controller held by MyApplication so a ShareInfo can be
 * posted to WeChat, WeChat Moments or QQ, then opens the share board. A startShare call gets the
 * lazily created instance, whose constructor registers the post listener once. It then runs
 * initShareInfo, which stores the controller in the static field, installs a board listener that
 * tracks isShow, and calls share. share registers the platform handlers, sets text and
 * per-platform content, adds media chosen by share type, and sets the platform list before
 * openShare runs. The Context must be an Activity, because several calls cast it.
 */
package com.dravitro.playbadminton.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import com.dravitro.playbadminton.MyApplication;
import com.dravitro.playbadminton.entity.ShareInfo;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareUtil {

	/**
	 * Created by the first getShareUtil call, so the constructor registers the post listener only
	 * once for as long as this field holds the instance.
	 */
	private static ShareUtil shareUtil;
	/**
	 * Assigned only in initShareInfo; share and every helper read it, so they work only after
	 * initShareInfo has set it.
	 */
	private static UMSocialService mUmengController;
	/**
	 * True between the board's onShow and onDismiss callbacks, which are installed by
	 * initShareInfo.
	 */
	public static boolean isShow;

	private ShareUtil() {
		MyApplication.app.getUmScialController().registerListener(new SHARE_UM_SCIAL_POST_LISTENER());
	}

	/**
	 * The context is not used; every caller gets the same instance.
	 */
	public static ShareUtil getShareUtil(Context c) {
		if (shareUtil == null) {
			shareUtil = new ShareUtil();
		}
		return shareUtil;
	}

	/**
	 * The context is cast to Activity for openShare, so passing any other Context throws
	 * ClassCastException.
	 */
	public static void startShare(Context c, ShareInfo shareInfo) {
		ShareUtil.getShareUtil(c).initShareInfo(c, shareInfo)
				.openShare((Activity) c, false);

	}

	/**
	 * With a parent view, the board opens only in portrait orientation, and in landscape the call
	 * does nothing; without a parent view, orientation is not checked.
	 */
	public static void startShare(Context c, ShareInfo shareInfo, View mParent) {

		if (mParent != null) {
			Configuration configuration = c.getResources().getConfiguration();
			if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
				ShareUtil.getShareUtil(c).initShareInfo(c, shareInfo)
						.openShare((Activity) c, false);
			}
		} else {
			ShareUtil.getShareUtil(c).initShareInfo(c, shareInfo)
					.openShare((Activity) c, false);
		
		}

	}

	/**
	 * Throws NullPointerException for a null shareInfo before the service is touched; the board
	 * listener is set again on every call, while the post listener is registered once, with the
	 * instance.
	 */
	public UMSocialService initShareInfo(Context c, ShareInfo shareInfo) {
		if (shareInfo == null) {
			throw new NullPointerException(
					"ShareUtil: shareInfo must not be null.");

		}
		// Fetched again on each call, so settings go to the controller the application returns
		// now.
		mUmengController = MyApplication.app.getUmScialController();
		mUmengController
				.setShareBoardListener(new SocializeListeners.UMShareBoardListener() {

					@Override
					public void onShow() {
						isShow = true;
					}

					@Override
					public void onDismiss() {
						isShow = false;
					}
				});
		share(c, shareInfo);
		return mUmengController;
	}

	/**
	 * Both callbacks are empty, so the start and the result of a post trigger nothing here.
	 */
	private class SHARE_UM_SCIAL_POST_LISTENER implements SocializeListeners.SnsPostListener {

		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode,
				SocializeEntity entity) {
		}
	}

	/**
	 * The order of steps is: platform handlers, default text, WeChat, Moments and QQ content, then
	 * the type-specific media. The type-specific setShareMedia call is the last one the controller
	 * receives.
	 */
	private void share(Context c, ShareInfo shareInfo) {
		shareInfo.getShareUrl();
		// 添加微信 和朋友圈
		String appId = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		UMWXHandler wxHandler = new UMWXHandler(c, appId, appSecret);
		wxHandler.addToSocialSDK();

		// Uses the same credentials as the WeChat handler; only setToCircle(true) makes it the
		// Moments handler.
		UMWXHandler wxCircleHandler = new UMWXHandler(c, appId, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		// 添加QQ
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) c,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();

		shareContent(c, shareInfo);
		// 设置微信好友分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		// 设置分享文字
		weixinContent.setShareContent(shareInfo.getShareContent());
		// 设置title
		weixinContent.setTitle(shareInfo.getShareWords());
		// 设置点击分享内容的跳转链接
		weixinContent.setTargetUrl(shareInfo.getShareUrl());
		// 设置分享图片
		weixinContent.setShareImage(setShareThumb(c, shareInfo));
		mUmengController.setShareMedia(weixinContent);
		// 设置朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent();
		// 设置分享文字
		circleMedia.setShareContent(shareInfo.getShareContent());
		// 设置朋友圈title
		circleMedia.setTitle(shareInfo.getShareWords());
		// 设置分享图片
		circleMedia.setShareImage(setShareThumb(c, shareInfo));
		circleMedia.setTargetUrl(shareInfo.getShareUrl());
		mUmengController.setShareMedia(circleMedia);
		// 设置QQ分享内容
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(shareInfo.getShareContent());
		qqShareContent.setTitle(shareInfo.getShareWords());
		qqShareContent.setShareImage(setShareThumb(c, shareInfo));
		qqShareContent.setTargetUrl(shareInfo.getShareUrl());
		mUmengController.setShareMedia(qqShareContent);

		// Types 0 and 1 both share an image, 2 shares music and 3 shares video; any other value
		// adds no extra media.
		switch (shareInfo.getShareType()) {
		case 0:
		case 1:
			shareImage(c, shareInfo);
			break;

		case 2:
			shareMusic(c, shareInfo);
			break;

		case 3:
			shareVideo(c, shareInfo);
			break;
		}

		// Only these three platforms are shown on the board; the order call lists SINA ahead of
		// them.
		mUmengController.getConfig().setPlatforms(SHARE_MEDIA.QQ,
				SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
		mUmengController.getConfig().setPlatformOrder(SHARE_MEDIA.SINA,
				SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
	}

	/**
	 * Uses the thumb URL when it is non-empty, otherwise the default image resource. For example,
	 * a thumb of null or "" gives UMImage(c, getShareDefImageId()).
	 */
	private UMImage setShareThumb(Context c, ShareInfo shareInfo) {
		UMImage um;
		String shareImgUrl = shareInfo.getShareThumb();
		if (!TextUtils.isEmpty(shareImgUrl)) {
			um = new UMImage(c, shareImgUrl);
		} else {
			um = new UMImage(c, shareInfo.getShareDefImageId());
		}
		return um;
	}

	private void shareContent(Context c, ShareInfo shareInfo) {
		mUmengController.setShareContent(shareInfo.getShareContent());
	}

	/**
	 * All spaces are removed from the title, so "Sat Game" becomes "SatGame"; a null share-words
	 * value would throw here.
	 */
	private void shareImage(Context c, ShareInfo shareInfo) {
		UMImage umImg = setShareThumb(c, shareInfo);
		umImg.setThumb(shareInfo.getShareThumb());
		umImg.setTitle(shareInfo.getShareWords().replace(" ", ""));
		mUmengController.setShareMedia(umImg);
	}

	/**
	 * The share URL is used as the music address, and the thumb is the same image that
	 * setShareThumb picks.
	 */
	private void shareMusic(Context c, ShareInfo shareInfo) {
		UMImage umImg = setShareThumb(c, shareInfo);
		UMusic uMusic = new UMusic(shareInfo.getShareUrl());
		uMusic.setThumb(umImg);
		uMusic.setTitle(shareInfo.getShareWords().replace(" ", ""));
		mUmengController.setShareMedia(uMusic);
	}

	/**
	 * The share URL is used as the video address, and the title has its spaces removed, as for
	 * music.
	 */
	private void shareVideo(Context c, ShareInfo shareInfo) {
		UMImage umImg = setShareThumb(c, shareInfo);
		UMVideo uVideo = new UMVideo(shareInfo.getShareUrl());
		uVideo.setThumb(umImg);
		uVideo.setTitle(shareInfo.getShareWords().replace(" ", ""));
		mUmengController.setShareMedia(uVideo);
	}
}
