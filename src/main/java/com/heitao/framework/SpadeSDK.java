/*
 * Prepares the SDK for a game Activity, then offers the agreement dialog and address reporting.
 * init stores the Activity that the platform and share modules later use for UI-thread work and
 * reports. It then loads platform parameters into SDataCenter, registers both modules, creates the
 * plugins and reports whether the platform plugin exists. setProtocols must come before
 * showProtocolDialog, which reads both addresses back from SDataCenter.
 */
package com.heitao.framework;

import android.app.Activity;

import com.heitao.framework.platform.SpadeSDKPlatform;
import com.heitao.framework.share.SpadeSDKShare;
import com.s.core.common.SDataCenter;
import com.s.core.dialog.ChoiceListener;
import com.s.core.dialog.ProtocolDialog;
import com.s.core.entity.SAppInfo;
import com.s.core.net.NetworkClient;
import com.s.core.net.RequestCacheStore;
import com.s.core.plugin.PluginManager;
import com.s.core.resource.ResourceManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SDK入口
 */
public final class SpadeSDK
{
    private static SpadeSDK instance;
    /**
     * Set only by init and null until then; the modules reach the UI thread through getActivity.
     */
    private Activity activity;

    private SpadeSDK() {}

    public static SpadeSDK getInstance()
    {
        if (instance == null)
        {
            instance = new SpadeSDK();
        }
        return instance;
    }

    public Activity getActivity()
    {
        return activity;
    }

    public void setDebug(boolean isDebug)
    {
        SDataCenter.getInstance().setDebug(isDebug);
    }

    /**
     * 初始化SDK，结果以action 1(成功)或2(平台插件创建失败)回调给平台模块的监听
     * @param appInfo  游戏信息
     */
    public void init(Activity activity, Map<String, String> appInfo)
    {
        this.activity = activity;
        ResourceManager.getInstance().init(activity);

        SDataCenter dataCenter = SDataCenter.getInstance();
        JSONObject platformParams = dataCenter.getPlatformSDKParams(activity);
        dataCenter.setAppInfo(new SAppInfo(platformParams));
        if (platformParams != null)
        {
            // A two-element JSON array gives two strings and switches spare use on. A missing or
            // empty array leaves the spare settings untouched.
            JSONArray spares = platformParams.optJSONArray("spareURLs");
            if (spares != null && spares.length() > 0)
            {
                String[] spareURLs = new String[spares.length()];
                for (int i = 0; i < spareURLs.length; i++)
                {
                    spareURLs[i] = spares.optString(i);
                }
                dataCenter.setSpareURLs(spareURLs);
                dataCenter.setUseSpareURL(true);
            }
            // optBoolean gives false when "netReport" is absent, so reporting is off by default;
            // with null params the flag isn't touched.
            dataCenter.setNetReportEnabled(platformParams.optBoolean("netReport"));
        }

        RequestCacheStore.getInstance().init(activity);
        // Building both modules registers them with ModuleManager before any plugin exists. The
        // share instance is fetched only for that side effect.
        SpadeSDKPlatform platform = SpadeSDKPlatform.getInstance();
        SpadeSDKShare.getInstance();
        PluginManager.getInstance().init(activity);
        // Only the platform plugin at tag 0 decides the outcome, so a missing share plugin still
        // yields action 1.
        if (PluginManager.getInstance().getPlugin(0) != null)
        {
            platform._callback(1, new HashMap<String, String>());
        }
        else
        {
            platform._callback(2, new HashMap<String, String>());
        }
        // Reports that NetworkClient.report cached after an earlier failure are resent last, once
        // the cache and the modules are ready.
        RequestCacheStore.getInstance().retryAll();
    }

    public void release()
    {
        PluginManager.getInstance().release();
    }

    /**
     * @param privacyUrl  隐私协议地址
     * @param policyUrl   用户协议地址
     */
    public void setProtocols(String privacyUrl, String policyUrl)
    {
        SDataCenter.getInstance().setPrivacyUrl(privacyUrl);
        SDataCenter.getInstance().setPolicyUrl(policyUrl);
    }

    /**
     * 显示协议对话框。同意后回调listener；拒绝则无法使用，结束当前Activity
     */
    public void showProtocolDialog(final Activity activity, final SProtocolListener listener)
    {
        // The dialog may be shown before init, so string lookup is set up here as well.
        ResourceManager.getInstance().init(activity);
        // The one-element array lets the listener reach the dialog it is passed into, which a
        // plain local couldn't do in its own initializer.
        final ProtocolDialog[] dialog = new ProtocolDialog[1];
        dialog[0] = new ProtocolDialog(activity,
                SDataCenter.getInstance().getPolicyUrl(),
                SDataCenter.getInstance().getPrivacyUrl(),
                new ChoiceListener()
                {
                    @Override
                    public void ChosenResult(boolean flag)
                    {
                        if (flag)
                        {
                            listener.onAccepted();
                        }
                        else
                        {
                            // Only refusal closes the dialog and the given Activity; accepting
                            // just calls listener.
                            dialog[0].dismiss();
                            activity.finish();
                        }
                    }
                });
        dialog[0].show();
    }

    /**
     * 网络上报开启时，上报当前使用的服务器地址
     */
    public void reportNetworkData(String url)
    {
        if (SDataCenter.getInstance().isNetReportEnabled())
        {
            Map<String, String> params = new HashMap<String, String>();
            params.put("url", url);
            // Uses the Activity stored by init. A failed report is cached and resent at the next
            // init.
            NetworkClient.report(activity, "netreport", params);
        }
    }
}
