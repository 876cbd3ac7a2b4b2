/*
 * Returns fixed SDK constants: the version string, the platform name, and the log tag used by
 * every SLog call.
 */
package com.s.core.common;

/** 
 * SDK基本信息类
 */
public final class SdkInfo
{
	/**
	 * @return  返回SDK的版本号
	 */
    public static String getSDKVersion()
    {
    	return "2.5";
    }
    /**
     * @return  返回SDK的当前运行平台
     */
    public static String getPlatform()
    {
    	return "android";
    }
    /**
     * @return  返回SDK默认的Tag名称
     */
    public static String getTag()
    {
    	return "SpadeSDK";
    }
}
