/*
 * Static entry points that the game's Activity calls from its lifecycle callbacks of the same
 * name. Each method gets the PluginManager singleton, which forwards the event to every plugin it
 * created, in tag order: platform first, then share. The class keeps no state of its own. Calls
 * made before SpadeSDK.init has run PluginManager.init reach only empty slots and do nothing.
 */
package com.heitao.framework;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.s.core.plugin.PluginManager;

/**
 * 游戏Activity生命周期转发到各插件
 */
public final class SPluginWrapper
{
    /**
     * Call each method from the Activity callback of the same name. The wrapper adds nothing, so
     * order and timing stay exactly the Activity's.
     */
    public static void onStart() { PluginManager.getInstance().onStart(); }
    public static void onResume() { PluginManager.getInstance().onResume(); }
    public static void onPause() { PluginManager.getInstance().onPause(); }
    public static void onStop() { PluginManager.getInstance().onStop(); }
    public static void onRestart() { PluginManager.getInstance().onRestart(); }
    public static void onDestroy() { PluginManager.getInstance().onDestroy(); }
    public static void onBackPressed() { PluginManager.getInstance().onBackPressed(); }
    public static void onNewIntent(Intent intent) { PluginManager.getInstance().onNewIntent(intent); }
    public static void onActivityResult(int requestCode, int resultCode, Intent data) { PluginManager.getInstance().onActivityResult(requestCode, resultCode, data); }
    public static void onConfigurationChanged(Configuration newConfig) { PluginManager.getInstance().onConfigurationChanged(newConfig); }
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { PluginManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults); }
    public static void onWindowFocusChanged(boolean hasFocus) { PluginManager.getInstance().onWindowFocusChanged(hasFocus); }
    public static void onSaveInstanceState(Bundle outState) { PluginManager.getInstance().onSaveInstanceState(outState); }
}
