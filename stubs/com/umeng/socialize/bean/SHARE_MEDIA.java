// Stand-in for Umeng social's SHARE_MEDIA: the platforms the app names; toString() is the label on the share board.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ("QQ"), WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), SINA("新浪微博");

	private final String label;

	SHARE_MEDIA(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}
