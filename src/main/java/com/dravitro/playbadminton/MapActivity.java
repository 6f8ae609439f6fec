/*
 * Reads the venue name and coordinates from the launching intent, puts the name in the title,
 * centres the map on that point and marks it there. The page makes no network requests, so its
 * data callbacks are empty.
 */
package com.dravitro.playbadminton;

import android.content.Intent;

import com.baidu.mapapi.map.MapView;

/**
 * 场馆地图：以场馆为中心并标出场馆，由活动详情的地点打开
 */
public class MapActivity extends BaseActivity {

	@Override
	protected int getContentView() {
		return R.layout.activity_map;
	}

	@Override
	protected void init() {
		Intent intent = getIntent();
		String sitename = intent.getStringExtra("sitename");
		// A missing coordinate defaults to 0.
		double longitude = intent.getDoubleExtra("longitude", 0);
		double latitude = intent.getDoubleExtra("latitude", 0);
		title.setText(sitename);
		MapView mapview = (MapView) findViewById(R.id.mapview);
		mapview.setCenter(longitude, latitude);
		mapview.setMarker(longitude, latitude, sitename);
	}

	@Override
	protected void initDataOnStart(String url, String jsonString) {
	}

	@Override
	protected void initDataOnSucess(String url, String result) {
	}

	@Override
	protected void initDataOnFailure(String url, String jsonString) {
	}

	@Override
	protected void initDataOnFailure() {
	}
}
