/*
 * Adds a platform key and a platform SDK version that every platform plugin must supply.
 */
package com.s.core.plugin.platform;

import com.s.core.plugin.Plugin;

/**
 * 平台插件基类
 */
public abstract class PlatformPlugin extends Plugin
{
    public abstract String getPlatformKey();

    public abstract String getPlatformSDKVersion();
}
