// Stand-in for afinal's FinalHttp (net.tsz.afinal): real HTTP GET and POST (form, UTF-8) through HttpURLConnection
// on a background thread. The callbacks run on the main thread: onStart, then onSuccess(body) or
// onFailure(throwable, HTTP status or 0, message).
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Each request posts onStart to the main-thread handler, then runs on a new thread. A non-null
 * form makes it a POST with that body. A status of 300 or more, or any exception, becomes
 * onFailure; otherwise the UTF-8 body goes to onSuccess, posted through the same handler.
 */
public class FinalHttp {
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void get(String url, AjaxCallBack<String> callBack) {
		get(url, null, callBack);
	}

	/** The query joins a url that already has one ("…?" or "…?sign=…") without a second '?'. */
	public void get(String url, AjaxParams params, AjaxCallBack<String> callBack) {
		String query = params == null ? "" : params.getParamString();
		if (!query.isEmpty())
			url += (url.endsWith("?") || url.endsWith("&") ? "" : url.contains("?") ? "&" : "?") + query;
		send(url, null, callBack);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<String> callBack) {
		send(url, params == null ? "" : params.getParamString(), callBack);
	}

	private void send(final String url, final String form, final AjaxCallBack<String> callBack) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					if (form != null) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						OutputStream out = conn.getOutputStream();
						out.write(form.getBytes("UTF-8"));
						out.close();
					}
					final int code = conn.getResponseCode();
					if (code >= 300) {
						final String msg = conn.getResponseMessage();
						failure(new IOException("HTTP " + code + " " + msg), code, msg);
						return;
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0;)
						body.write(buf, 0, n);
					in.close();
					final String result = body.toString("UTF-8");
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(result);
						}
					});
				} catch (final Exception e) {
					failure(e, 0, e.getMessage());
				}
			}

			private void failure(final Throwable t, final int code, final String msg) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.onFailure(t, code, msg);
					}
				});
			}
		}.start();
	}
}
