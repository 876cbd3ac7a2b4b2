/*
 * Static helpers used across the SDK: toasts, opening a link in a browser or in SWebActivity,
 * lowercase hex MD5, stripping the scheme and trailing slash from a host, resource lookups by
 * name, and a one-time first-launch flag kept in shared preferences.
 */
package com.s.core.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import com.s.core.activity.SWebActivity;

import java.security.MessageDigest;

/** 
 * SDK工具类
 */
public final class SUtils
{
	/**
	 * 显示Toast提示信息
	 * @param content     要显示的提示信息
	 */
	public static final void showToast(Context context, String content)
	{
	    Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}
	/**
     * 打开浏览器 
     * @param url     浏览器中打开的网页地址
     */
	public static final void openURL(Context context, String url)
	{
        Intent intent = new Intent();
        // This is an implicit view intent; if no installed app handles the parsed address,
        // startActivity throws ActivityNotFoundException.
        intent.setAction("android.intent.action.VIEW");    
        Uri content_url = Uri.parse(url);   
        intent.setData(content_url);  
        context.startActivity(intent);
	}
	/**
     * 在SWebActivity打开网页 
     * @param url       要在SWebActivity打开的网页地址
     */
    public static final void openWebView(Context context, String url){
        Intent intent = new Intent(context, SWebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
    /**
     * 对一个String进行MD5加密(32位小写)
     * @param  string     要MD5加密的String
     * @return String     MD5加密后的结果
     */
    public static final String getMD5(String string)
    {
        // Bytes come from the platform default charset, and a null string throws
        // NullPointerException.
        byte[] unencodedPassword = string.getBytes();
        MessageDigest md;
        try
        {
            md = MessageDigest.getInstance( "MD5" );
        }
        catch (Exception e)
        {
            // If no MD5 provider exists, the input comes back unchanged instead of a hash.
            return string;
        }
        md.reset();
        md.update(unencodedPassword);
        byte[] encodedPassword = md.digest();
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < encodedPassword.length; i++)
        {
            // Masking with 0xff turns the signed byte into 0 to 255, and values below 0x10 get a
            // leading zero, so each byte yields two hex digits. Byte -1 gives ff, byte 10 gives
            // 0a, and 16 bytes give 32 characters.
            if((encodedPassword[i] & 0xff) < 0x10)
            {
                buf.append("0");
            }
            buf.append(Long.toString(encodedPassword[i] & 0xff, 16));
        }
        string = buf.toString();
        return string;
    }
    /**
     * 规范化URL地址
     * @param host	需要规范化的URL地址
     * @return		规范化后的URL地址
     */
    public static String formatHost(String host)
	{
		String url = "";
		if (host == null)
		{
			url = "";
		}
		else
		{
			url = host;
			if (url.startsWith("https"))
			{
				url = url.replace("https://", "");
			}
			else if (url.startsWith("http"))
			{
				url = url.replace("http://", "");
			}
			
			if (url.endsWith("/"))
			{
				url = url.substring(0, url.length() - 1);
			}
		}
		return url;
	}
    /**
	 * 根据一个String-name获得string.xml里面name对应的String文本信息
	 * @param  aParamName   要获得文本信息对应的名字
	 * @return String       获得的文本信息
	 */
    public static String getStringByName(Context context, String aParamName){  
    	String mInfo = aParamName;
    	try {
			int mIntID = context.getResources().getIdentifier(aParamName, "string", context.getPackageName());
			// An unknown name gives identifier 0, so getString throws, and the catch leaves the
			// name itself as the returned text.
			mInfo = context.getResources().getString(mIntID);
		} catch (Exception e) {
			e.printStackTrace();
		} 
      return mInfo;
   }
    /**
     * 根据资源名称获取资源ID
     * @param aParamName  要获取到的资源名称
     * @param IDType      资源ID的类型 
     * @return
     */
    //IDType{ "drawable","layout","menu"}
    public static int getIDByName(Context context, String aParamName,String IDType){  
    	int mIntID = 0;
    	try {
    		// getIdentifier returns 0 for an unknown name without throwing, so the toast appears
    		// only for other exceptions.
    		mIntID = context.getResources().getIdentifier(aParamName, IDType, context.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, IDType+"getIDByName"+aParamName+" error", Toast.LENGTH_SHORT).show();
		} 
      return mIntID;
   }
    /**
     * 查询是否首次启动
     * @param context
     * @return 如果是true（第一次启动）；否则，不是第一次运行
     */
    public static boolean isFirstLaunch(Context context){
	    boolean mIsFirst = true;
		try {
			SharedPreferences mPrefs = context.getSharedPreferences("s_sdk_data", 0);
			SharedPreferences.Editor mEditor = mPrefs.edit();
			int mIsFristValue = mPrefs.getInt("is_first", 1);
		    // Only the first call ever returns true, because it stores 0 at once with a
		    // synchronous commit. Any later call, even in the same launch, sees 0 and returns
		    // false, and an exception also yields false.
		    if(1 == mIsFristValue){
		    	mEditor.putInt("is_first", 0);
		    	mEditor.commit();
		    }
		    if(1 != mIsFristValue){
		    	mIsFirst = false; 
		    }
		} catch (Exception e) {
			e.printStackTrace();
			mIsFirst = false;
		} 
		return mIsFirst;
	}
}
