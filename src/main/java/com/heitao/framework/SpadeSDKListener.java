/*
 * Receives a numbered action and its result map from a module.
 */
package com.heitao.framework;

import java.util.Map;

/**
 * SDK结果回调，action的含义见各模块
 */
public interface SpadeSDKListener
{
    void onCallBack(int action, Map<String, String> result);
}
