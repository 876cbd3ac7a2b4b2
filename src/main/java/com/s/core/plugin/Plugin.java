/*
 * Base for every plugin that PluginManager creates by reflection. init keeps the Activity, and
 * each lifecycle hook is an empty default, so a subclass overrides only what it needs.
 * PluginManager is in the same package and calls the protected hooks.
 */
package com.s.core.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * SDK插件基类。生命周期由PluginManager分发，子类按需覆盖
 */
public abstract class Plugin
{
    private Activity activity;

    public void init(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * Null until init.
     */
    public Activity getActivity()
    {
        return activity;
    }

    protected void onStart() {}
    protected void onResume() {}
    protected void onPause() {}
    protected void onStop() {}
    protected void onRestart() {}
    protected void onDestroy() {}
    protected void onBackPressed() {}
    protected void onNewIntent(Intent intent) {}
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {}
    protected void onConfigurationChanged(Configuration newConfig) {}
    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
    protected void onWindowFocusChanged(boolean hasFocus) {}
    protected void onSaveInstanceState(Bundle outState) {}
    /**
     * Reached through PluginManager.release, which SpadeSDK.release calls.
     */
    protected void release() {}
}
