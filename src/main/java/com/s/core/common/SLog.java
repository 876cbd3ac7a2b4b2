/*
 * Writes log lines under the SDK's fixed tag from SdkInfo. Only d is gated on SDataCenter's debug
 * flag; v, i, w and e always reach the system log.
 */
package com.s.core.common;

import android.util.Log;

/** 
 * SDK日志类
 */
public final class SLog
{
    
    /**
     * 显示调试之间由移动电话获得的信息
     * @param msg         输入调试内容
     */
    public static void v(String msg)
    {
    	Log.v(SdkInfo.getTag(), msg);
    }
    
    /**
     * 显示调试信息，只有在SDK处于调试模式才会显示。
     * 输入日志
     * @param msg  输入调试细节的调试信息
     */
    public static void d(String msg)
    {
    	// Reading the flag also creates the SDataCenter instance if none exists yet.
    	if (SDataCenter.getInstance().isDebug())
    	{
    		Log.d(SdkInfo.getTag(), msg);
    	}
    }
    
    /**
     * 显示调试信息，表明行动已经成功完成。
     * @param msg  输入调试内容
     */
    public static void i(String msg)
    {
    	Log.i(SdkInfo.getTag(), msg);
    }
    
    /**
     * 显示调试信息，表明发生了一些意想不到的事。
     * 仍然软件可能继续工作。
     * @param msg  输入调试内容
     */
    public static void w(String msg)
    {
    	Log.w(SdkInfo.getTag(), msg);
    }
    
    /**
     * 显示调试信息，表明由于一个更严重的问题软件无法执行一个功能。
     * @param msg  输入调试内容
     */
    public static void e(String msg)
    {
    	Log.e(SdkInfo.getTag(), msg);
    }
}
