package com.s.core.net;

/**
 *	接收网络请求回调的接口
 */
public interface RequestCallback
{
	/**
	 * 请求成功时的回调
	 * @param responseStr
	 */
    void onSuccess(String responseStr);

    /**
     * 请求失败时的回调
     * @param errorType
     * @param msg
     */
    void onFailure(int errorType, String msg);

}
