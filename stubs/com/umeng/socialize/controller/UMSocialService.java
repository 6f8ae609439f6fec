// Stand-in for Umeng social's UMSocialService. Nothing is posted to any platform (the service is not rebuilt): it
// keeps the share text and media it is given, and openShare shows a plain share board (an AlertDialog listing the
// enabled platforms) that tells the board listener onShow and onDismiss.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();
	private final Map<Class<?>, UMediaObject> media = new LinkedHashMap<Class<?>, UMediaObject>();
	private String shareContent;
	private SocializeListeners.UMShareBoardListener boardListener;
	private AlertDialog board;

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareContent() {
		return shareContent;
	}

	/** Replaces the media of the same type given before. */
	public void setShareMedia(UMediaObject mediaObject) {
		media.put(mediaObject.getClass(), mediaObject);
	}

	/** The kept media, one per type, in the order their types were first given. */
	public List<UMediaObject> getShareMedia() {
		return new ArrayList<UMediaObject>(media.values());
	}

	public void setShareBoardListener(SocializeListeners.UMShareBoardListener listener) {
		boardListener = listener;
	}

	/** Not called: nothing is posted. */
	public void registerListener(SocializeListeners.SnsPostListener listener) {
	}

	/** Picking a platform only closes the board. */
	public void openShare(Activity activity, boolean forceLogin) {
		List<SHARE_MEDIA> platforms = config.getPlatforms();
		String[] names = new String[platforms.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = platforms.get(i).toString();
		board = new AlertDialog.Builder(activity).setTitle("分享到").setItems(names, null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (boardListener != null)
							boardListener.onDismiss();
					}
				}).show();
		if (boardListener != null)
			boardListener.onShow();
	}

	public void dismissShareBoard() {
		if (board != null)
			board.dismiss();
	}
}
