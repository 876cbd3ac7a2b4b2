/*
 * Checks three things: starting the game reports SDK initialisation, activity lifecycle calls are
 * forwarded to share plugins, and SpadeSDKPlatform queues results sent while no listener is set.
 * The lifecycle test puts a recording BaseShare into the share plugin's private list by
 * reflection. It then drives the activity and checks that each call arrives with the same
 * arguments.
 */
package org.cocos2dx.TerransForce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;

import com.heitao.framework.platform.SpadeSDKPlatform;
import com.s.core.common.SDataCenter;
import com.s.core.plugin.PluginManager;
import com.s.plugin.share.base.BaseShare;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SdkInitTest extends GameTestBase {

    @Test
    public void startingTheGameInitialisesTheSdk() {
        startGame();
        waitFor(() -> logged("msg:初始化成功回调"));
        // With a null API URL set, the test expects a fixed default URL back.
        SDataCenter.getInstance().setApiURL(null);
        assertEquals("https://smi.vendor.example/", SDataCenter.getInstance().getApiURL());
    }

    @Test
    public void lifecycleCallsReachTheSharePlugin() throws Exception {
        ActivityController<TerransForce> game = Robolectric.buildActivity(TerransForce.class).setup();
        final List<Object> seen = new ArrayList<>();
        BaseShare recorder = new BaseShare() {
            @Override
            protected String getAppPackage() {
                return "none";
            }

            @Override
            public void onNewIntent(Intent intent) {
                seen.add(intent);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                seen.add(requestCode);
            }
        };
        // The share plugin is looked up by key 1. Its private shareInstances list is opened by
        // reflection so the recorder receives the same calls as the configured share classes.
        Object share = PluginManager.getInstance().getPlugin(1);
        Field instances = share.getClass().getDeclaredField("shareInstances");
        instances.setAccessible(true);
        ((List<BaseShare>) instances.get(share)).add(recorder);

        Intent intent = new Intent("again");
        game.newIntent(intent);
        game.get().onActivityResult(7, Activity.RESULT_OK, null);
        // The plugin gets the very Intent object, not a copy, and receives it before the activity
        // result.
        assertSame(intent, seen.get(0));
        assertEquals(7, seen.get(1));
    }

    @Test
    public void resultsSentBeforeAListenerArriveInOrderOnceItIsSet() {
        SpadeSDKPlatform module = SpadeSDKPlatform.getInstance();
        final List<Integer> actions = new ArrayList<>();
        // Results 1 and 4 are sent before any listener exists. The first setListener delivers both
        // in order, and a null result map is allowed.
        module._callback(1, Collections.<String, String>emptyMap());
        module._callback(4, Collections.<String, String>emptyMap());
        module.setListener((action, result) -> actions.add(action));
        assertEquals(List.of(1, 4), actions);
        module._callback(5, null);
        // Clearing the listener makes the module queue again. Result 8 is held until the next
        // listener is set.
        module.setListener(null);
        module._callback(8, null);
        assertEquals(List.of(1, 4, 5), actions);
        module.setListener((action, result) -> actions.add(action));
        assertEquals(List.of(1, 4, 5, 8), actions);
    }
}
