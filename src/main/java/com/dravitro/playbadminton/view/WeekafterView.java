/*
 * An activity list page that supplies view_weekafter as its layout, binds its XListView and sets
 * type to 4. It then registers listeners and loads data through the inherited readDataFromFile
 * with GETACTIVITY, in that order.
 */
package com.dravitro.playbadminton.view;

import android.content.Context;

import com.dravitro.playbadminton.R;
import com.dravitro.playbadminton.util.ConstantUtil;

public class WeekafterView extends BaseView {



	@Override
	public int getContentViewID() {
		return R.layout.view_weekafter;
	}

	public WeekafterView(Context context) {
		super(context);
		mcontext = context;
		listview = (XListView) findViewById(R.id.activityList);
		type = 4;
		initListeners();
		readDataFromFile(ConstantUtil.GETACTIVITY);
		
	}

	

}
