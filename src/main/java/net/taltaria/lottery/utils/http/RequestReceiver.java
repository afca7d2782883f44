/*
 * Callback for ConnectionHelper results: STATUS_SUCCESS comes with the response body, and
 * STATUS_FAILURE with an error text.
 */
package net.taltaria.lottery.utils.http;

/**
 * 请求结果回调，在主线程调用
 */
public interface RequestReceiver {
	void onResult(int id, int status, String messages);
}
