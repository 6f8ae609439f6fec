package com.dravitro.playbadminton;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dravitro.playbadminton.entity.UserInfo;
import com.dravitro.playbadminton.view.TodayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/**
 * The start command (README): starts the server replacement on loopback, puts two activities of today on it, launches
 * the manifest's launcher activity and prints the texts its first screen shows, one list row per line.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		String uid = TestSupport.signIn("13900000000", "球友小王").getUserID();
		for (String venue : new String[] { "朝阳体育馆", "东城羽毛球馆" })
			TestSupport.call("activity/publish.ashx", true, "userid", uid, "venuesname", venue, "cityname", "北京市",
					"usermap", "116.41,39.92", "starttime", LocalDate.now() + " 23:00", "duration", "2", "isregular", "0");
		MyApplication.app.Db().deleteAll(UserInfo.class);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(MyApplication.app.getPackageName());
		String name = MyApplication.app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name;
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launcher).setup().get();
		ViewGroup pager = (ViewGroup) activity.findViewById(R.id.viewPager);
		TestSupport.waitFor(() -> {
			for (int i = 0; i < pager.getChildCount(); i++)
				if (pager.getChildAt(i) instanceof TodayView && ((AdapterView<?>) pager.getChildAt(i).findViewById(R.id.activityList)).getAdapter() != null)
					return true;
			return false;
		});
		System.out.println("== " + name + " ==");
		print(activity.getWindow().getDecorView(), null);
	}

	/** Prints the texts of the TextViews on screen; the texts of one list row go on one line. */
	private static void print(View v, StringBuilder row) {
		if (v.getVisibility() != View.VISIBLE || v.getHeight() == 0 || !v.getGlobalVisibleRect(new Rect()))
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			if (row == null)
				System.out.println(((TextView) v).getText());
			else
				row.append(((TextView) v).getText()).append("  ");
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View child = ((ViewGroup) v).getChildAt(i);
				if (v instanceof AdapterView && row == null) {
					StringBuilder line = new StringBuilder();
					print(child, line);
					if (line.length() > 0)
						System.out.println("  " + line.toString().trim());
				} else
					print(child, row);
			}
	}
}
