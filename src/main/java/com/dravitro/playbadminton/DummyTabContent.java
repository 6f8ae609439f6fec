/*
 * Every tab made by this factory gets a new, empty View built on the stored context, so the tab
 * itself shows nothing.
 */
package com.dravitro.playbadminton;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * TabHost 的空白内容，MyfabuActivity 自己切换两个列表
 */
public class DummyTabContent implements TabHost.TabContentFactory {
	private Context mContext;

	public DummyTabContent(Context context) {
		mContext = context;
	}

	@Override
	public View createTabContent(String tag) {
		return new View(mContext);
	}
}
