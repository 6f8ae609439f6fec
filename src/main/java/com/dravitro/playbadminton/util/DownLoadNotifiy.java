/*
 * Streams the file at url to filePath, creating the parent folders first. After each chunk the
 * percentage is worked out and notification 0 is reposted only when it has risen, so there are at
 * most 100 updates. Errors are thrown to the caller.
 */
package com.dravitro.playbadminton.util;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载更新包，在通知 0 上显示百分比
 */
public class DownLoadNotifiy {

	public static File getFileFromServer(String url, NotificationCompat.Builder builder, NotificationManager manager,
			String filePath, Context context) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		int total = conn.getContentLength();
		File file = new File(filePath);
		file.getParentFile().mkdirs();
		InputStream in = conn.getInputStream();
		FileOutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[4096];
		int done = 0, shown = 0;
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
			done += n;
			// done * 100L is widened to long so large files do not overflow; for example, 30 MB
			// done of 60 MB gives 50. If the server sends no length, total is -1 and the
			// percentage stays 0.
			int percent = total > 0 ? (int) (done * 100L / total) : 0;
			if (percent > shown) {
				shown = percent;
				builder.setContentText(percent + "%");
				manager.notify(0, builder.getNotification());
			}
		}
		out.close();
		in.close();
		return file;
	}
}
