/*
 * Builds request URLs from SDataCenter's API base plus an action name and runs them through
 * HttpRequest. report adds caching of failed sends.
 */
package com.s.core.net;

import android.content.Context;

import com.s.core.common.SDataCenter;

import java.util.Map;

/**
 * SDK服务器请求入口，请求地址为 SDataCenter.getApiURL() + action
 */
public final class NetworkClient
{
    /**
     * @param method    1: GET, 2: POST
     * @param action    接口名称
     * @param params    请求参数
     * @param callback  请求结果监听
     */
    public static HttpRequest request(Context context, int method, String action, Map<String, String> params, RequestCallback callback)
    {
        // The action is appended without a separator. The request has already been executed when
        // it is returned.
        HttpRequest request = new HttpRequest(method, SDataCenter.getInstance().getApiURL() + action, params, callback);
        request.execute();
        return request;
    }

    /**
     * 上报数据，失败时记录到RequestCacheStore，下次初始化时重发
     */
    public static void report(Context context, final String action, final Map<String, String> params)
    {
        // The URL is fixed here, so a cached retry goes to this same address even if the API base
        // changes later.
        final String url = SDataCenter.getInstance().getApiURL() + action;
        new HttpRequest(2, url, params, new RequestCallback()
        {
            @Override
            public void onSuccess(String responseStr) {}

            @Override
            public void onFailure(int errorType, String msg)
            {
                RequestCacheStore.getInstance().save(2, url, params);
            }
        }).execute();
    }
}
