/*
 * Sends GET and POST requests with HttpURLConnection and returns the response body as a UTF-8
 * string. Both entry points funnel into http. It attaches the stored cookie, writes any body, and
 * after each response replaces the stored cookie with the one from the Set-Cookie headers. I/O
 * failures surface as AppException.network and non-200 statuses as AppException.http.
 */
package com.zy.app.api;

import com.pelbelix.util.AppContext;
import com.pelbelix.util.AppException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * HTTP access for JsonUtil. The session cookie the server sets is kept here, for the whole
 * process, and sent with every request; AppContext.Logout drops it.
 */
public class ApiClient {

	private static final String UTF_8 = "UTF-8";
	private static final String BOUNDARY = "----ApiClientBoundary7d4a6d158c9";

	/**
	 * Shared by all threads; volatile so a cookie saved on one thread is seen by requests on
	 * others.
	 */
	private static volatile String cookie;

	public static void cleanCookie() {
		cookie = null;
	}

	public static String http_get(AppContext appContext, String url) throws AppException {
		return http(url, "GET", null, null);
	}

	/**
	 * Form-encoded POST, or multipart/form-data when files are given. A null params map sends an
	 * empty form.
	 */
	public static String http_post(AppContext appContext, String url, Map<String, Object> params,
			Map<String, File> files) throws AppException {
		byte[] body;
		String contentType;
		try {
			if (files == null) {
				StringBuilder sb = new StringBuilder();
				if (params != null) {
					for (Map.Entry<String, Object> e : params.entrySet()) {
						if (sb.length() > 0)
							sb.append('&');
						// Keys and values are URL-encoded and null values are sent empty, so {q:
						// "a b", n: null} becomes q=a+b&n=.
						sb.append(URLEncoder.encode(e.getKey(), UTF_8)).append('=')
								.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue().toString(), UTF_8));
					}
				}
				body = sb.toString().getBytes(UTF_8);
				contentType = "application/x-www-form-urlencoded; charset=UTF-8";
			} else {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				if (params != null) {
					for (Map.Entry<String, Object> e : params.entrySet()) {
						// Each field is a part opened by the boundary line, with its value written
						// through toString.
						out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
								+ e.getKey() + "\"\r\n\r\n" + (e.getValue() == null ? "" : e.getValue())
								+ "\r\n").getBytes(UTF_8));
					}
				}
				for (Map.Entry<String, File> e : files.entrySet()) {
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
							+ e.getKey() + "\"; filename=\"" + e.getValue().getName()
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(UTF_8));
					// The whole file is read into memory; read closes the stream.
					out.write(read(new FileInputStream(e.getValue())));
					out.write("\r\n".getBytes(UTF_8));
				}
				// The closing boundary ends with two extra dashes, which marks the last part.
				out.write(("--" + BOUNDARY + "--\r\n").getBytes(UTF_8));
				body = out.toByteArray();
				contentType = "multipart/form-data; boundary=" + BOUNDARY;
			}
		} catch (IOException e) {
			// An unreadable file fails here, before any connection is opened.
			throw AppException.network(e);
		}
		return http(url, "POST", contentType, body);
	}

	private static String http(String url, String method, String contentType, byte[] body)
			throws AppException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			if (cookie != null)
				conn.setRequestProperty("Cookie", cookie);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				// The exact length is known, so the body is streamed with a Content-Length instead
				// of being buffered again.
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream os = conn.getOutputStream();
				os.write(body);
				os.close();
			}
			// Reading the code sends the request. Cookies are saved before the status check, so a
			// non-200 answer can still replace the session cookie.
			int code = conn.getResponseCode();
			saveCookie(conn);
			if (code != HttpURLConnection.HTTP_OK)
				throw AppException.http(code);
			return new String(read(conn.getInputStream()), UTF_8);
		} catch (IOException e) {
			throw AppException.network(e);
		} finally {
			// The connection is dropped after each call, whatever the outcome.
			if (conn != null)
				conn.disconnect();
		}
	}

	/** Keeps the name=value parts of the answer's Set-Cookie headers. */
	private static void saveCookie(HttpURLConnection conn) {
		// An answer without Set-Cookie leaves the stored cookie unchanged; otherwise the stored
		// cookie is replaced entirely.
		for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
			if (!"Set-Cookie".equalsIgnoreCase(e.getKey()))
				continue;
			StringBuilder sb = new StringBuilder();
			for (String c : e.getValue()) {
				if (sb.length() > 0)
					sb.append("; ");
				// Attributes after the first semicolon are dropped: sid=abc; Path=/ keeps only
				// sid=abc.
				sb.append(c.split(";", 2)[0].trim());
			}
			cookie = sb.toString();
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads in 4 KB chunks until the end of the stream, and closes the stream even if a read
		// fails.
		byte[] buf = new byte[4096];
		int n;
		try {
			while ((n = in.read(buf)) != -1)
				out.write(buf, 0, n);
		} finally {
			in.close();
		}
		return out.toByteArray();
	}
}
