// Stand-in for the Baidu map SDK's MapView: the SDK is a renderer and is not rebuilt, so no tiles are drawn. The view
// keeps the centre and the one marker it is given and draws the marker (a dot and its title) in its middle.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private double[] center, marker;
	private String markerTitle;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFE8F0E0);
	}

	/** Centres the map on the point. */
	public void setCenter(double longitude, double latitude) {
		center = new double[] { longitude, latitude };
		invalidate();
	}

	/** Puts the map's marker, titled title, on the point. */
	public void setMarker(double longitude, double latitude, String title) {
		marker = new double[] { longitude, latitude };
		markerTitle = title;
		invalidate();
	}

	/** {longitude, latitude} of the centre, or null. */
	public double[] getCenter() {
		return center;
	}

	/** {longitude, latitude} of the marker, or null. */
	public double[] getMarker() {
		return marker;
	}

	public String getMarkerTitle() {
		return markerTitle;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (marker == null)
			return;
		paint.setColor(Color.RED);
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, 12, paint);
		paint.setColor(Color.BLACK);
		paint.setTextSize(32);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(markerTitle, getWidth() / 2f, getHeight() / 2f - 24, paint);
	}
}
