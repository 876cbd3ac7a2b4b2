/*
 * Reads two integers from the platform parameters.
 */
package com.s.core.entity;

import org.json.JSONObject;

/**
 * SDK运行数据信息类，取自sdkParams.json的platform参数
 */
public final class SAppInfo
{
    /**
     * 语言，参见SDataCenter.getLanguageString
     */
    public int language;
    /**
     * 营销区域，参见SDataCenter.getApiURL
     */
    public int marketingArea;

    /**
     * @param platformParams  平台参数，为null时各项取0
     */
    public SAppInfo(JSONObject platformParams)
    {
        if (platformParams != null)
        {
            // optInt gives 0 for a missing or non-numeric key, so absent fields behave like null
            // params.
            language = platformParams.optInt("language");
            marketingArea = platformParams.optInt("marketingArea");
        }
    }
}
