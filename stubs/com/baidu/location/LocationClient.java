// Stand-in for the Baidu location SDK's LocationClient, in place of the device's positioning: start() delivers ONE
// fix, posted to the main looper, taken from the system properties location.longitude (default 116.404),
// location.latitude (default 39.915) and location.city (default 北京市).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			BDLocation fix = new BDLocation(Double.parseDouble(System.getProperty("location.longitude", "116.404")),
					Double.parseDouble(System.getProperty("location.latitude", "39.915")),
					System.getProperty("location.city", "北京市"));
			for (BDLocationListener l : listeners)
				l.onReceiveLocation(fix);
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		handler.post(deliver);
	}
}
