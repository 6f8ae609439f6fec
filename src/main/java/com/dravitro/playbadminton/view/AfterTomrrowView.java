/*
 * List page with type 2. type is set before readDataFromFile because the cache key combines the
 * URL and type. The cached first page fills the list before any network refresh.
 */
package com.dravitro.playbadminton.view;

import android.content.Context;

import com.dravitro.playbadminton.R;
import com.dravitro.playbadminton.util.ConstantUtil;

public class AfterTomrrowView extends BaseView {

	public AfterTomrrowView(Context context) {
		super(context);
		mcontext = context;
		listview = (XListView) findViewById(R.id.activityList);
		type = 2;
		initListeners();
		readDataFromFile(ConstantUtil.GETACTIVITY);
	}

	@Override
	public int getContentViewID() {
		return R.layout.view_aftertomorrow;
	}

}
