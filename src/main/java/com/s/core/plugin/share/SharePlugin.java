/*
 * Base for share plugins. The three doShare overloads only log their arguments, so a real plugin
 * overrides the ones it supports and reports its SDK version.
 */
package com.s.core.plugin.share;

import com.s.core.common.SLog;
import com.s.core.plugin.Plugin;

import java.util.Arrays;
import java.util.Map;

/**
 * 分享插件基类
 */
public abstract class SharePlugin extends Plugin
{
    public void doShare(Map<String, Object> params)
    {
        SLog.d("doShare:" + params);
    }

    /**
     * SpadeSDKShare invokes this overload.
     */
    public void doShare(Map<String, Object> params, int to)
    {
        SLog.d("doShare:" + params + " to:" + to);
    }

    public void doShare(Map<String, Object> params, int[] tos)
    {
        SLog.d("doShare:" + params + " tos:" + Arrays.toString(tos));
    }

    public abstract String getShareSDKVersion();
}
