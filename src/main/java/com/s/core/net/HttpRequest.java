/*
 * Sends one asynchronous GET or POST through the loopj client and passes the body or the error to
 * a RequestCallback. The public fields are set by the constructor or directly, as
 * RequestCacheStore does, before execute runs. After a switch to a spare server, the first success
 * reports the new address. A failure on the current base address may switch SDataCenter to the
 * next spare.
 */
package com.s.core.net;

import android.text.TextUtils;

import com.heitao.framework.SpadeSDK;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.s.core.common.SDataCenter;
import com.s.core.common.SLog;
import com.s.core.notification.SNotificationCenter;

import java.util.Map;

import org.apache.http.Header;

/**
 * HTTP异步请求类
 */
public class HttpRequest
{
	/**
	 * HTTP请求方式
	 */
	public int method;
	/**
	 * HTTP请求URL
	 */
	public String url;
	/**
	 * HTTP请求参数
	 */
	public Map<String, String> params;
	/**
	 * HTTP请求结果监听
	 */
	public RequestCallback listener;
	/**
	 * 异步HTTP请求类
	 */
	public AsyncHttpClient client;
	/**
	 * 请求的句柄
	 */
	public RequestHandle requestHandle;
	
	public HttpRequest()
	{
		super();
	}
	/**
	 * HttpRequest构造方法
	 * 
	 * @param method        HTTP请求方式
	 * @param url           HTTP请求URL
	 * @param params        HTTP请求参数
	 * @param listenner     HTTP请求结果监听
	 */
	public HttpRequest(final int method,  final String url, final Map<String, String> params, final RequestCallback listenner)
	{
		this.method = method;
		this.url = url;
		this.params = params;
		this.listener = listenner;
	}
	/**
	 * 执行异步请求
	 */
	public void execute()
	{
		if (client == null)
		{
			client = new AsyncHttpClient();
		}
		// A reused client keeps its earlier settings, and the timeout is set again to 30 seconds
		// on every execute.
		client.setTimeout(30 * 1000);
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(final int statusCode, final Header[] headers, final byte[] response)
			{
				String log = String.format("onSuccess----url:%s  \nstatusCode:%d  \nresponse:%s",
						url,
						statusCode,
						(response!=null)?new String(response):"");
				SLog.d(log);
				// The listener receives the body as a String, or null when there is no body,
				// before the spare-address report below runs.
				if (listener != null)
					listener.onSuccess((response!=null)?new String(response):null);
				// 如果切换了URL，上报给服务器
				if (SDataCenter.getInstance().isApiUrlChanged()
        				&& !TextUtils.isEmpty(url) 
        				&& url.contains(SDataCenter.getInstance().getApiURL()))
        		{
        			// Runs only for a request to the current base address after a switch. Clearing
        			// the flag means only the first such success is reported.
        			SpadeSDK.getInstance().reportNetworkData(SDataCenter.getInstance().getApiURL());
        			SDataCenter.getInstance().setApiUrlChanged(false);
        		}
			}

			@Override
			public void onFailure(final int statusCode, final Header[] headers, final byte[] errorResponse, final Throwable e)
			{
				String log = String.format("onFailure----url:%s  \nstatusCode:%d  \nerrorResponse:%s  \ne:%s",
						url,
						statusCode,
						(errorResponse!=null)?new String(errorResponse):"",
						(e!=null)?e.toString():"");
				SLog.e(log);
				if (listener != null)
					listener.onFailure(statusCode, e.getMessage());
				
				// Every failure, whatever its status code, may advance to the next spare address.
				handleSpareUrl(url);
			}			
		};
		RequestParams rps = new RequestParams(params);
		// 1: GET, 2: POST
		switch (method)
		{
		case 1:
			requestHandle = client.get(url, rps, handler);
			break;
		case 2:
			requestHandle = client.post(url, rps, handler);
			break;
		// Any method other than 1 or 2 sends nothing and leaves requestHandle as it was.
		default:
			break;
		}
	}
	/**
	 * 取消异步请求
	 * 如果当前没有请求，返回false
	 * 
	 * @return
	 */
	public boolean cancel()
	{
		boolean ret = false;
		if (requestHandle != null)
		{
			// Returns false when nothing was started or the request has already finished;
			// otherwise it returns the handle's cancelled state after cancel(true).
			if (!requestHandle.isFinished())
			{
				requestHandle.cancel(true);
				ret = requestHandle.isCancelled();
			}
		}
		return ret;
	}
	/**
	 * 取消异步请求，并释放监听
	 */
	public void cancelAndRelease()
	{
		cancel();
		// A callback may still arrive, but with the listener cleared nothing is forwarded.
		this.listener = null;
	}
	
	/**
	 * 请求失败时切换到下一个替补地址
	 */
	private void handleSpareUrl(String url)
	{
		try
		{
			if (SDataCenter.getInstance().isUseSpareURL() 
					&& SDataCenter.getInstance().getSpareURLs() != null
					&& SDataCenter.getInstance().getSpareURLs().length > 0
					&& url.startsWith(SDataCenter.getInstance().getApiURL()))
	        {
        		// The index names the next spare to use. With spares {A, B} and index 0, a failure
        		// sets the base to A and the index to 1. A later failure on A sets B and index 2,
        		// after which the index equals the length and nothing changes. The notification
        		// carries the index just used.
        		int index = SDataCenter.getInstance().getSpareURLIndex();
        		if (SDataCenter.getInstance().getSpareURLs().length > 0
        				&& index < SDataCenter.getInstance().getSpareURLs().length)
        		{
        			SDataCenter.getInstance().setApiUrlChanged(true);
        			SDataCenter.getInstance().setApiURL(SDataCenter.getInstance().getSpareURLs()[index]);
        			SNotificationCenter.getInstance().post(SDataCenter.getInstance().KEY_SPARE_URL_CHANGED, index);
        			SDataCenter.getInstance().setSpareURLIndex(++index);
        		}
	        }
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
}
