/*
 * A small HTTP client used by the activities. setParams stores a map, and startRequestNetwork
 * takes a copy of it on the calling thread. A new thread then form-encodes the copy as the body,
 * sends it, and reads the whole reply and its headers. The listener is then called on the
 * activity's UI thread. Any exception, including a bad url or a timeout, goes to onErrorResponse,
 * while HTTP error statuses still arrive as a normal response carrying the error body.
 */
package com.eltatec;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestNetwork {
	
	/**
	 * The map from the last setParams, held by reference until a request copies it.
	 */
	private HashMap<String, Object> params = new HashMap<>();
	private Activity activity;
	
	public RequestNetwork(Activity activity) {
		this.activity = activity;
	}
	
	// requestType 0: the params go as form fields
	public void setParams(HashMap<String, Object> params, int requestType) {
		// requestType is not read; every request is sent as form fields.
		this.params = params;
	}
	
	public void startRequestNetwork(final String method, final String url, final String tag, final RequestListener listener) {
		// The copy lets callers clear or reuse their map right after this call, as the activities
		// do.
		final HashMap<String, Object> sent = new HashMap<>(params);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					StringBuilder body = new StringBuilder();
					for (Map.Entry<String, Object> e : sent.entrySet()) {
						if (body.length() > 0) body.append('&');
						// Keys and values are URL-encoded in UTF-8 and joined in HashMap order;
						// for example, {a=1, b=x y} becomes "a=1&b=x+y" or "b=x+y&a=1".
						body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
					}
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setRequestMethod(method);
					// Connecting and each read may take up to 15 s; a timeout throws and is
					// reported through onErrorResponse.
					connection.setConnectTimeout(15000);
					connection.setReadTimeout(15000);
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = connection.getOutputStream();
					out.write(body.toString().getBytes(StandardCharsets.UTF_8));
					out.close();
					// For status 400 and above the error stream is read, so the listener still
					// gets the body. When that stream is null, the response is an empty string.
					InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buffer = new byte[8192];
					for (int n; in != null && (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
					final String response = bytes.toString("UTF-8");
					final HashMap<String, Object> headers = new HashMap<>();
					for (Map.Entry<String, List<String>> h : connection.getHeaderFields().entrySet()) {
						// The status line has a null key and is skipped; a header with several
						// values is joined as "v1, v2".
						if (h.getKey() != null) headers.put(h.getKey(), String.join(", ", h.getValue()));
					}
					connection.disconnect();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listener.onResponse(tag, response, headers);
						}
					});
				} catch (final Exception e) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// An exception with no message is passed on as the text "null".
							listener.onErrorResponse(tag, String.valueOf(e.getMessage()));
						}
					});
				}
			}
		}).start();
	}
	
	public interface RequestListener {
		void onResponse(String tag, String response, HashMap<String, Object> responseHeaders);
		
		void onErrorResponse(String tag, String message);
	}
}
