/*
 * An activity list page that supplies view_inweek as its layout, binds its XListView and sets type
 * to 3. It then registers listeners and loads data through readDataFromFile with GETACTIVITY, in
 * that order.
 */
package com.dravitro.playbadminton.view;

import android.content.Context;

import com.dravitro.playbadminton.R;
import com.dravitro.playbadminton.util.ConstantUtil;

public class InweekView extends BaseView {



	@Override
	public int getContentViewID() {
		return R.layout.view_inweek;
	}

	public InweekView(Context context) {
		super(context);

		mcontext = context;
		listview = (XListView) findViewById(R.id.activityList);
		type = 3;
		initListeners();
		readDataFromFile(ConstantUtil.GETACTIVITY);
		
	}

	

}
