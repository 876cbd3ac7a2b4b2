/*
 * An action code and its result map, kept together until a listener can take them.
 */
package com.s.core.callback;

import java.util.Map;

/**
 * 未设置监听时暂存的回调结果
 */
public final class CallbackCache
{
    public int action;
    public Map<String, String> result;

    public CallbackCache(int action, Map<String, String> result)
    {
        this.action = action;
        this.result = result;
    }
}
