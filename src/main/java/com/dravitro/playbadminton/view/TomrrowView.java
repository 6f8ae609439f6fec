/*
 * An activity list page that supplies view_tomorrow as its layout, binds its XListView and sets
 * type to 1. It then registers listeners and loads data through readDataFromFile with GETACTIVITY,
 * in that order.
 */
package com.dravitro.playbadminton.view;

import android.content.Context;

import com.dravitro.playbadminton.R;
import com.dravitro.playbadminton.util.ConstantUtil;

public class TomrrowView extends BaseView {



	@Override
	public int getContentViewID() {
		return R.layout.view_tomorrow;
	}

	public TomrrowView(Context context) {

		super(context);
		mcontext = context;
		listview = (XListView) findViewById(R.id.activityList);
		type = 1;
		initListeners();
		readDataFromFile(ConstantUtil.GETACTIVITY);
		
	}

	

}
