/*
 * An HttpRequest restored by RequestCacheStore, carrying its row id and retry count.
 */
package com.s.core.net;

public class CachedRequest extends HttpRequest
{
	public int retryCount;
	public String requestId;
	
	public void setListener(RequestCallback listenner) {
		listener = listenner;
	}
	
	
}
