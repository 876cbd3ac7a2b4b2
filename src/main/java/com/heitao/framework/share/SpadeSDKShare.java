package com.heitao.framework.share;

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
    public void doShare(Map<String, Object> contents, int to)
    {
        callFunction(getMethod("doShare", Map.class, int.class), contents, to);
    }
}
