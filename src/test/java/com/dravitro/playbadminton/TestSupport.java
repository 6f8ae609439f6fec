package com.dravitro.playbadminton;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.location.BDLocation;
import com.dravitro.playbadminton.entity.UserInfo;
import com.dravitro.playbadminton.util.ParseUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Starts the backend replacement once per JVM and waits for the app's HTTP callbacks. */
public final class TestSupport {
	private TestSupport() {
	}

	/** Starts the server on the port of the surefire setting playbadminton.url, once per JVM. */
	public static void startServer() {
		synchronized (System.class) {
			if (System.getProperty("backend.started") == null) {
				int port = java.net.URI.create(System.getProperty("playbadminton.url")).getPort();
				try {
					BackendServer.start(port);
				} catch (java.io.IOException e) {
					throw new RuntimeException(e);
				}
				System.setProperty("backend.started", "true");
			}
		}
	}

	/** Runs the main looper until the condition holds (FinalHttp answers on it), at most 10 s. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		throw new AssertionError("timed out waiting");
	}

	/**
	 * From now on keeps each request sent over HTTP as "METHOD url", through the JDK's response-cache hook; a request
	 * whose url holds failing (when not null) fails as if the network were down. watch(null) ends the failing.
	 */
	public static List<String> watch(String failing) {
		List<String> sent = new CopyOnWriteArrayList<String>();
		ResponseCache.setDefault(new ResponseCache() {
			@Override
			public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
				sent.add(method + " " + uri);
				if (failing != null && uri.toString().contains(failing))
					throw new UncheckedIOException(new ConnectException("network down"));
				return null;
			}

			@Override
			public CacheRequest put(URI uri, URLConnection connection) {
				return null;
			}
		});
		return sent;
	}

	/** Sends one request to the server (POST when post is set) and returns the reply. */
	public static JSONObject call(String endpoint, boolean post, String... keyValues) {
		try {
			StringBuilder q = new StringBuilder();
			for (int i = 0; i < keyValues.length; i += 2)
				q.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
			String url = System.getProperty("playbadminton.url") + endpoint + "?" + (post ? "" : q);
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			if (post) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = c.getOutputStream()) {
					out.write(q.toString().getBytes("UTF-8"));
				}
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = c.getInputStream()) {
				in.transferTo(body);
			}
			return new JSONObject(body.toString("UTF-8"));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Registers the mobile on the server (password "123456") when it is new, signs it in and stores the user in the
	 * app's database as MeFragment does; the phone's location fix is set too.
	 */
	public static UserInfo signIn(String mobile, String nickname) {
		startServer();
		JSONObject reply = call("user/login.ashx", false, "mobile", mobile, "password", "123456");
		if (!"100".equals(reply.optString("Status"))) {
			call("common/sendcode.ashx", false, "mobile", mobile);
			call("common/checkcode.ashx", false, "mobile", mobile, "code", BackendServer.lastCode(mobile));
			reply = call("user/register.ashx", true, "mobile", mobile, "nickname", nickname, "password", "123456",
					"gender", "1", "age", "25", "qiuling", "2", "pic", "");
		}
		try {
			UserInfo user = ParseUtil.parseDataToEntity(reply, "Result", UserInfo.class);
			MyApplication.app.Db().deleteAll(UserInfo.class);
			MyApplication.app.Db().save(user);
			locate();
			return user;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Gives the app the stand-in's location fix, as MainActivity does on start. */
	public static void locate() {
		MyApplication.app.setLocation(new BDLocation(116.404, 39.915, "北京市"));
	}
}
