/*
 * Sends asynchronous HTTP requests, creating a new client for each call with a 5000 ms timeout.
 * Results reach the caller only through the given response handler.
 */
package com.weltazo.joke.util;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;
import java.util.Set;

/**
 * 获得AsyncHttpClient 的工具类
 *
 */
public class AsyncHttpClientUtil {
	public static void post(String url, Map<String,String> paramMap, AsyncHttpResponseHandler asyncHttpResponseHandler) {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.setTimeout(5000);//设置超时时间
		// A null paramMap throws at keySet and is swallowed here, so the request is never sent and
		// the handler gets no callback.
		try {
			RequestParams value = new RequestParams();
			Set<String> keySet = paramMap.keySet();
			// Each map entry becomes one request parameter.
			for (String key : keySet) {
				value.put(key, paramMap.get(key));
			}
			Log.d("coder", "--AsyncHttpClientUtil-value:" + value.toString());
			httpClient.post(url, value, asyncHttpResponseHandler);
		} catch (Exception e) {
		}
	}
	
	public static void get(String url, AsyncHttpResponseHandler asyncHttpResponseHandler) {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.setTimeout(5000);//设置超时时间
		try {
			httpClient.get(url, asyncHttpResponseHandler);
		} catch (Exception e) {
		}
	}
}
