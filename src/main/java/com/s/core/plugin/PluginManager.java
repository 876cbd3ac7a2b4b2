/*
 * Creates the plugins from fixed class names and fans Activity events out to them. Each tag has an
 * array slot holding its plugin or null, and every later call skips nulls, so a build without a
 * given plugin keeps working. init must run before anything reaches the plugins; SpadeSDK.init
 * does this.
 */
package com.s.core.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.s.core.common.SLog;

/**
 * 插件管理类。按类名创建插件，未打包的插件直接跳过
 */
public final class PluginManager
{
    /**
     * 下标即插件Tag：0 平台，1 分享。平台插件排在前面，分享插件初始化时要查询它
     */
    private static final String[] PLUGIN_CLASSES = {
        "com.s.plugin.platform.SPlatformDemo",
        "com.s.plugin.share.SShareWrapper"
    };

    private static PluginManager instance;
    /**
     * All slots stay null until init.
     */
    private Plugin[] plugins = new Plugin[PLUGIN_CLASSES.length];

    private PluginManager() {}

    public static PluginManager getInstance()
    {
        if (instance == null)
        {
            instance = new PluginManager();
        }
        return instance;
    }

    /**
     * 先创建全部插件，再依次初始化
     */
    public void init(Activity activity)
    {
        // A second call builds fresh instances into the same slots.
        for (int i = 0; i < PLUGIN_CLASSES.length; i++)
        {
            try
            {
                // Needs a public no-argument constructor. A missing class or failed construction
                // leaves the slot null and logs a warning.
                plugins[i] = (Plugin) Class.forName(PLUGIN_CLASSES[i]).newInstance();
            }
            catch (ClassNotFoundException | InstantiationException | IllegalAccessException e)
            {
                plugins[i] = null;
                SLog.w("插件" + PLUGIN_CLASSES[i] + "创建失败");
            }
        }
        // This loop starts only after every slot is filled, so any plugin's init can already find
        // the others through getPlugin.
        for (Plugin plugin : plugins)
        {
            if (plugin != null)
            {
                plugin.init(activity);
            }
        }
    }

    /**
     * @param tag  0 平台，1 分享，其它返回null
     */
    public Plugin getPlugin(int tag)
    {
        // getPlugin(1) returns the share plugin or null; getPlugin(2) and getPlugin(-1) return
        // null.
        return (tag >= 0 && tag < plugins.length) ? plugins[tag] : null;
    }

    public Plugin getPlugin(Class<?> cls)
    {
        for (Plugin plugin : plugins)
        {
            // Returns the first match in tag order, so asking for PlatformPlugin.class finds the
            // tag-0 plugin when it extends that class.
            if (plugin != null && cls.isInstance(plugin))
            {
                return plugin;
            }
        }
        return null;
    }

    /**
     * Each hook visits the slots in tag order, platform before share.
     */
    public void onStart() { for (Plugin p : plugins) if (p != null) p.onStart(); }
    public void onResume() { for (Plugin p : plugins) if (p != null) p.onResume(); }
    public void onPause() { for (Plugin p : plugins) if (p != null) p.onPause(); }
    public void onStop() { for (Plugin p : plugins) if (p != null) p.onStop(); }
    public void onRestart() { for (Plugin p : plugins) if (p != null) p.onRestart(); }
    public void onDestroy() { for (Plugin p : plugins) if (p != null) p.onDestroy(); }
    public void onBackPressed() { for (Plugin p : plugins) if (p != null) p.onBackPressed(); }
    public void onNewIntent(Intent intent) { for (Plugin p : plugins) if (p != null) p.onNewIntent(intent); }
    public void onActivityResult(int requestCode, int resultCode, Intent data) { for (Plugin p : plugins) if (p != null) p.onActivityResult(requestCode, resultCode, data); }
    public void onConfigurationChanged(Configuration newConfig) { for (Plugin p : plugins) if (p != null) p.onConfigurationChanged(newConfig); }
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { for (Plugin p : plugins) if (p != null) p.onRequestPermissionsResult(requestCode, permissions, grantResults); }
    public void onWindowFocusChanged(boolean hasFocus) { for (Plugin p : plugins) if (p != null) p.onWindowFocusChanged(hasFocus); }
    public void onSaveInstanceState(Bundle outState) { for (Plugin p : plugins) if (p != null) p.onSaveInstanceState(outState); }

    public void release()
    {
        for (Plugin p : plugins)
        {
            if (p != null)
            {
                p.release();
            }
        }
    }
}
