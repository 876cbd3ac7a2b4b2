/*
 * Holds process-wide SDK state in one lazily created instance: app info, the debug flag, dialog
 * colours, parsed SDK parameters, the server base address with its spare list and index, feature
 * switches and identifier strings. Most members are plain getters and setters. Two values are
 * derived: the SDK parameters, read once from a bundled JSON resource, and the base address,
 * chosen from the app info's marketing area when none has been set. HttpRequest reads and writes
 * the address fields to move to spare servers and to report such a switch.
 */
package com.s.core.common;

import android.content.Context;
import android.text.TextUtils;

import com.s.core.entity.SAppInfo;
import com.s.core.helper.ResourceReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * SDK数据中心类。负责SDK运行数据容器
 * 
 */
public final class SDataCenter
{
	/**
	 * 对象实例变量
	 */
    private static SDataCenter sInstance;
    /**
     * JSON数据中平台名称的字段Key
     */
    private final String KEY_PLATFORM = "platform";
    /**
     * JSON数据中分享渠道参数的字段Key
     */
    private final String KEY_SHARE = "share";
    /**
     * 服务器的地址变化Key
     */
    public final String KEY_SPARE_URL_CHANGED = "spare_url_changed";
    /**
     * SDK 运行数据信息对象
     */
    private SAppInfo appInfo;
    /**
     * 是否为debug状态
     */
    private boolean isDebug;
    /**
     * Dialog主颜色值
     */
    private int dialogMainColor;
    /**
     * Dialog主颜色值(过期,现在与DialogMainColor一致)
     */
    private int certificationColor;
    /**
     * JSON格式的SDK参数
     */
    private JSONObject jsonSDKParams;
    /**
     * 服务器基础地址
     */
    private String apiURL = "";
    /**
     * 服务器替补地址
     */
    private String[] spareURLs = new String[]{};
    /**
     * 服务器替补地址的索引
     */
    private int spareURLIndex = 0;
    /**
     * 是否为海外环境
     */
    private boolean isOverseas;
    /**
     * 是否开启截屏
     */
    private boolean isScreenShotEnabled;
    /**
     * 是否开启网络数据上报
     */
    private boolean isNetReportEnabled;
    /**
     * 是否使用替补链接
     */
    private boolean isUseSpareURL;
    /**
     * URL地址是否变化
     */
    private boolean isApiUrlChanged;
    /**
     * 玩家终端唯一标识ID
     */
    private String oaid="";
    /**
     * 开发者标识ID
     */
    private String vaid="";
    /**
     * 应用标识ID
     */
    private String aaid="";
    /**
     * 隐私声明的地址
     */
    private String privacyUrl = "http://www.vendor.example/main/privacy2";
    /**
     * 政策相关的地址
     */
    private String policyUrl = "http://www.vendor.example/main/policy2";

    private SDataCenter() {}
    /**
     * 单例模式实现
     * @return SDataCenter实例
     */
    public static final SDataCenter getInstance()
    {
        // The instance is created on the first call, and every later call returns that same
        // object.
        if (sInstance == null)
        {
        	sInstance = new SDataCenter();
        }
        return sInstance;
    }
    
    
    /**
	 * @return  得到Dialog主颜色值
	 */
	public final int getDialogMainColor() {
		return dialogMainColor;
	}
	
	/**
	 * 设置Dialog主颜色值
	 * @param dialogMainColor     要设置的Dialog主颜色值
	 */
	public final void setDialogMainColor(int dialogMainColor) {
		this.dialogMainColor = dialogMainColor;
	}
	
	/**
	 * @return  得到Dialog主颜色值(过期)
	 * 请使用getDialogMainColor代替此方法
	 */
	@Deprecated
	public final int getCertificationColor() {
		return certificationColor;
	}
	
	/**
	 * 设置Dialog主颜色值(过期)
	 * 请使用setDialogMainColor代替此方法
	 * 此方法内部已经调用了setDialogMainColor
	 * @param certificationColor     要设置的Dialog主颜色值
	 */
	public final void setCertificationColor(int certificationColor) {
		// Sets both colours, while setDialogMainColor alone leaves certificationColor unchanged,
		// so the two getters can differ after a direct main-colour set.
		this.certificationColor = certificationColor;
		this.setDialogMainColor(certificationColor);
	}

	/**
     * @return 返回SDK是否为debug状态
     */
    public final boolean isDebug()
    {
		return isDebug;
	}
    
	/**
     * 设置Debug模式
     * @param isDebug  输入SDK是否为debug状态
     */
    public final void setDebug(boolean isDebug)
    {
		// Only SLog.d checks this flag; the other log levels always print.
		this.isDebug = isDebug;
	}
	
    /**
     * @return 返回一个SAppInfo对象
     */
	public final SAppInfo getAppInfo()
	{
		return appInfo;
	}
	
	/**
     * 设置SAppInfo的信息
     * @param appInfo  输入一个SAppInfo对象
     */
	public final void setAppInfo(SAppInfo appInfo)
	{
		// Must be called before getLanguageString or getApiURL, which read fields from the app
		// info without a null check.
		this.appInfo = appInfo;
	}
	/**
     * @param context  输入当前应用程序的上下文
     * @return 返回一个JSON格式的SDK参数
     */
    public final JSONObject getSDKParams(Context context)
    {
    	// The parsed object is cached only on success. An empty resource or a JSONException leaves
    	// the field null, so the next call reads and parses the resource again.
    	if (jsonSDKParams == null)
    	{
    	    String sdkParams = ResourceReader.readString(context, "SResources/sdkParams.json");
    	    if (sdkParams != null && sdkParams.length() > 0)
    	    {
    	        try
                {
                    JSONObject json = new JSONObject(sdkParams);
                    jsonSDKParams = json;
                }
                catch (JSONException e){ e.printStackTrace(); }
    	    }
    	}
    	return jsonSDKParams;
    }
    
    /**
     * @param context  输入当前应用程序的上下文
     * @return 返回某个平台名称的SDK参数
     */
    public final JSONObject getPlatformSDKParams(Context context)
    {
        // When the top-level object has a "platform" key, its value is returned, or null if that
        // value is not a JSON object. Otherwise the whole parameter object is returned:
        // {"platform":{"id":1}} yields {"id":1}, while {"id":1} yields itself.
        return getSDKParams(context) == null 
                ? null 
                : getSDKParams(context).has(KEY_PLATFORM) 
                    ? getSDKParams(context).optJSONObject(KEY_PLATFORM)
                    : getSDKParams(context);
    }
    
    /**
     * @param context  输入当前应用程序的上下文
     * @return 返回分享渠道参数的SDK参数
     */
    public final JSONArray getShareSDKParams(Context context)
    {
        // Null when the parameters could not be loaded, or when "share" is missing or is not a
        // JSON array.
        return getSDKParams(context) == null 
                ? null 
                : getSDKParams(context).optJSONArray(KEY_SHARE);
    }
    
    /**
     * @return 返回当前系统选中的语言的字符串形式
     */
    public final String getLanguageString()
    {
    	String s = "";
    	// Language indices 0 to 8 map to fixed codes, and any other value falls back to zh-cn.
    	switch (getAppInfo().language)
    	{
    	case 0:
    		s = "zh-cn"; 
    		break;
    	case 1:
    		s = "zh-tw"; 
    		break;
    	case 2:
    		s = "en"; 
    		break;
    	case 3:
    	    s = "th";
    	    break;
    	case 4:
    	    s = "ko";
    	    break;
    	case 5:
    	    s = "fr";
    	    break;
    	case 6:
    	    s = "de";
    	    break;
    	case 7:
    	    s = "es";
    	    break;
    	case 8:
    	    s = "in";
    	    break;
    	default:
    		s = "zh-cn"; 
    		break;
    	}
    	return s;
    }
    
    /**
     * @return 返回服务器基础地址
     */
    public String getApiURL() {

    	// The address is filled lazily, and only while it is empty, so once it is set here or
    	// through setApiURL it stays. Setting null or an empty string makes the next call choose
    	// again from the marketing area.
    	if (TextUtils.isEmpty(apiURL))
    	{
    		// Areas 0 to 4 and 100 to 102 each have a fixed address, and any other area gets the
    		// same address as area 0.
    		switch (getAppInfo().marketingArea)
    		{
    		case 0:
    			apiURL = "https://smi.vendor.example/";
    			break;
    		case 1:
    			apiURL="https://api.vendor-region.example/";
    			break;
    		case 2:
    			apiURL = "https://api-kr.vendor-intl.example/";
    			break;
    		case 3:
    			apiURL = "https://api.vendor-intl.example/";
    			break;
    		case 4:
    			apiURL = "https://api-na.vendor-intl.example/";
    			break;
    		case 100:
    			apiURL =  "https://smi.client-one.example/";
    			break;
    		case 101:
    			apiURL = "https://smi.client-two.example/";
    			break;
    		case 102:
    			apiURL = "https://smi.client-three.example/";
    			break;
    		default:
    			apiURL = "https://smi.vendor.example/";
    		}
    	}
        return apiURL;
    }

    /**
     * 设置服务器基础地址  
     * @param apiURL     服务器基础地址
     */
    public void setApiURL(String apiURL) {
        // HttpRequest calls this to switch to a spare address, which then overrides the area-based
        // default.
        this.apiURL = apiURL;
    }
    /**
     * @return                      返回服务器替补地址集合
     */
    public String[] getSpareURLs() {
        return spareURLs;
    }
    /**
     * 设置服务器替补地址集合 
     * @param spareURLs            服务器替补地址集合
     */
    public void setSpareURLs(String[] spareURLs) {
        // HttpRequest treats null or an empty array as having no spares.
        this.spareURLs = spareURLs;
    }
    /**
     * @return                      返回服务器替补地址的索引
     */
    public int getSpareURLIndex() {
        return spareURLIndex;
    }
    /**
     * 设置服务器替补地址的索引 
     * @param spareURLIndex       服务器替补地址的索引
     */
    public void setSpareURLIndex(int spareURLIndex) {
        // Holds the index of the next spare address to try. HttpRequest increments it after each
        // switch, and a value at or past the array length stops further switching. The change is
        // logged through SLog.i, which prints even when debug is off.
        this.spareURLIndex = spareURLIndex;
        SLog.i("this.spareURLIndex="+this.spareURLIndex);
    }
	/**
     * @return                      返回是否为海外环境
     */
    public boolean isOverseas() {
        return isOverseas;
    }
    /**
     * 设置是否为海外环境 
     * @param isOverseas            是否为海外环境
     */
    public void setOverseas(boolean isOverseas) {
        this.isOverseas = isOverseas;
    }
    /**
     * @return                      返回是否开启截屏
     */
    public boolean isScreenShotEnabled() {
        return isScreenShotEnabled;
    }
    /**
     * 设置是否开启截屏
     * @param isScreenShotEnabled   是否开启截屏
     */
    public void setScreenShotEnabled(boolean isScreenShotEnabled) {
        this.isScreenShotEnabled = isScreenShotEnabled;
    }
    /**
     * @return                      返回是否开启网络数据上报
     */
    public boolean isNetReportEnabled() {
        return isNetReportEnabled;
    }
    /**
     * 设置是否开启网络数据上报 
     * @param isNetReportEnabled    是否开启网络数据上报
     */
    public void setNetReportEnabled(boolean isNetReportEnabled) {
        this.isNetReportEnabled = isNetReportEnabled;
    }
    /**
     * @return               返回是否使用替补链接
     */
    public boolean isUseSpareURL() {
		return isUseSpareURL;
	}
    /**
     * 设置是否使用替补链接 
     * @param isUseSpareURL  是否使用替补链接
     */
	public void setUseSpareURL(boolean isUseSpareURL) {
		// HttpRequest switches to spare addresses only while this is true.
		this.isUseSpareURL = isUseSpareURL;
	}
	/**
     * @return                 返回URL地址是否变化
     */
	public boolean isApiUrlChanged() {
		return isApiUrlChanged;
	}
	/**
     * 设置URL地址是否变化 
     * @param isApiUrlChanged  URL地址是否变化
     */
	public void setApiUrlChanged(boolean isApiUrlChanged) {
		// HttpRequest sets this when it moves to a spare address and clears it after reporting the
		// first successful request to the new address.
		this.isApiUrlChanged = isApiUrlChanged;
	}
	/**
	 * @return                 返回玩家终端唯一标识ID
	 */
	public String getOaid() {
		return oaid;
	}
	/**
     * 设置玩家终端唯一标识ID
     * @param oaid             玩家终端唯一标识ID
     */
	public void setOaid(String oaid) {
		this.oaid = oaid;
	}
	/**
     * @return                 返回开发者标识ID
     */
	public String getVaid() {
		return vaid;
	}
	/**
     * 设置开发者标识ID
     * @param vaid             开发者标识ID
     */
	public void setVaid(String vaid) {
		this.vaid = vaid;
	}
	/**
     * @return                 返回应用标识ID
     */
	public String getAaid() {
		return aaid;
	}
	/**
     * 设置应用标识ID
     * @param aaid             应用标识ID
     */
	public void setAaid(String aaid) {
		this.aaid = aaid;
	}
	/**
     * @return                 返回隐私声明的地址
     */
	public String getPrivacyUrl() {
		return privacyUrl;
	}
	/**
     * 设置隐私声明的地址
     * @param privacyUrl       隐私声明的地址
     */
	public void setPrivacyUrl(String privacyUrl) {
		// Holds a built-in default until it is replaced here.
		this.privacyUrl = privacyUrl;
	}
	/**
     * @return                 返回政策相关的地址
     */
	public String getPolicyUrl() {
		return policyUrl;
	}
	/**
     * 设置政策相关的地址
     * @param policyUrl        政策相关的地址
     */
	public void setPolicyUrl(String policyUrl) {
		this.policyUrl = policyUrl;
	}
}
