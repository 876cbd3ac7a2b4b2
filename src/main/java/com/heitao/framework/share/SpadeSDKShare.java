/*
 * Share module. doShare moves to the UI thread and passes contents and target to the share plugin
 * by signature. The share plugin looks this module up by its SIShareFinal type to report results.
 * The constructor registers the module with ModuleManager.
 */
package com.heitao.framework.share;

import com.heitao.framework.SpadeSDK;
import com.s.core.dialog.ModuleManager;
import com.s.core.dialog.SdkModule;
import com.s.core.plugin.share.SIShareFinal;

import java.util.Map;

/**
 * 分享模块。结果 action: 0 分享成功(含socialId), 1 分享失败
 */
public final class SpadeSDKShare extends SdkModule implements SIShareFinal
{
    private static SpadeSDKShare instance;

    private SpadeSDKShare()
    {
        ModuleManager.getInstance().addModule(this);
    }

    public static SpadeSDKShare getInstance()
    {
        if (instance == null)
        {
            instance = new SpadeSDKShare();
        }
        return instance;
    }

    @Override
    protected int getTag()
    {
        return MODULE_SHARE;
    }

    @Override
    public void doShare(final Map<String, Object> contents, final int to)
    {
        // 游戏可能在GL线程调用，转到UI线程执行
        SpadeSDK.getInstance().getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Map.class and int.class select SharePlugin's doShare(Map, int) among its three
                // overloads.
                callFunction(getMethod("doShare", Map.class, int.class), contents, to);
            }
        });
    }
}
