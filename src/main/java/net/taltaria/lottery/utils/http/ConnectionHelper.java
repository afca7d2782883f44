/*
 * Sends each form POST on a new thread and hands the status and the text back on the main thread
 * through RequestReceiver. It also provides the stream copy that DownloadManager uses. One shared
 * instance is created lazily by obtainInstance.
 */
package net.taltaria.lottery.utils.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 后台线程发请求，结果回到主线程
 */
public class ConnectionHelper {
	/** 服务器返回 200 */
	public static final int STATUS_SUCCESS = 2;
	/**
	 * Used for any reply other than 200 and for any I/O error.
	 */
	public static final int STATUS_FAILURE = 3;
	private static ConnectionHelper instance;
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Synchronized, so two threads calling at once cannot create two instances.
	 */
	public static synchronized ConnectionHelper obtainInstance() {
		if (instance == null) {
			instance = new ConnectionHelper();
		}
		return instance;
	}

	/** 表单 POST，回调 (id, 状态, 返回内容或出错信息) */
	public void httpPost(final String url, final int id, final List<NameValuePair> params, final RequestReceiver receiver, final String userAgent) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Starts as failure; only a 200 reply switches it to success.
				int status = STATUS_FAILURE;
				String messages;
				try {
					StringBuilder form = new StringBuilder();
					for (NameValuePair pair : params) {
						if (form.length() > 0) {
							form.append('&');
						}
						// Names and values are URL-encoded in UTF-8. Example: the name a b with
						// value 1&2 gives a+b=1%262.
						form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("User-Agent", userAgent);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = conn.getOutputStream();
					out.write(form.toString().getBytes("UTF-8"));
					out.close();
					if (conn.getResponseCode() == 200) {
						ByteArrayOutputStream body = new ByteArrayOutputStream();
						copy(conn.getInputStream(), body);
						messages = body.toString("UTF-8");
						status = STATUS_SUCCESS;
					} else {
						// The body of a non-200 reply is not read; the text is just the code, for
						// example HTTP 404.
						messages = "HTTP " + conn.getResponseCode();
					}
					conn.disconnect();
				} catch (IOException e) {
					// On an error the text is the exception's toString.
					messages = e.toString();
				}
				final int result = status;
				final String text = messages;
				// The receiver runs on the main thread, so it can update views.
				handler.post(new Runnable() {
					@Override
					public void run() {
						receiver.onResult(id, result, text);
					}
				});
			}
		}).start();
	}

	/** 把 in 全部写到 out，然后关闭两者 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			// Copies through an 8 KB buffer until read returns -1 at the end of the stream.
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			// Both streams are closed even when the copy fails, so callers must not use them
			// afterwards.
			in.close();
			out.close();
		}
	}
}
