/*
 * Base for the Robolectric tests. Before each test it nulls every static field whose type is its
 * own class, across a fixed list of SDK classes, so a test starts without the previous test's
 * instances. It then starts a PlatformServer and points SDataCenter at it, and it stops the server
 * after each test. Helpers start TerransForce, poll the main looper until a condition holds, and
 * read what HeitaoSdkManager logged.
 */
package org.cocos2dx.TerransForce;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.heitao.framework.SpadeSDK;
import com.heitao.framework.platform.SpadeSDKPlatform;
import com.heitao.framework.share.SpadeSDKShare;
import com.s.core.common.SDataCenter;
import com.s.core.dialog.ModuleManager;
import com.s.core.net.RequestCacheStore;
import com.s.core.plugin.PluginManager;
import com.s.core.resource.ResourceManager;
import com.s.server.PlatformServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Fresh SDK singletons and a running platform server stand-in for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    protected PlatformServer server;

    @Before
    public void startServer() throws Exception {
        for (Class<?> c : new Class<?>[] {SpadeSDK.class, SpadeSDKPlatform.class, SpadeSDKShare.class, SDataCenter.class,
                ModuleManager.class, PluginManager.class, RequestCacheStore.class, ResourceManager.class}) {
            for (Field f : c.getDeclaredFields()) {
                // Only fields typed as their declaring class are cleared; other static state is
                // left as it is.
                if (f.getType() == c) {
                    f.setAccessible(true);
                    // Null receiver works because the fields are static; setAccessible opens
                    // private ones.
                    f.set(null, null);
                }
            }
        }
        server = new PlatformServer();
        // Runs after the reset so the URL lands on the instance the test will use.
        SDataCenter.getInstance().setApiURL(server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected TerransForce startGame() {
        return Robolectric.buildActivity(TerransForce.class).setup().get();
    }

    /** Runs the main looper until the condition holds (loopj delivers replies there). */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up after ten seconds of wall-clock time, sleeping 20 ms between polls so work from
        // other threads can reach the looper.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    /** What HeitaoSdkManager logged, in order. */
    protected static List<String> gameLog() {
        List<String> lines = new ArrayList<>();
        // Each call rebuilds the list from every item logged so far under that tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(HeitaoSdkManager.Tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /**
     * Substring match, so "msg:" matches any line containing it.
     */
    protected static boolean logged(String text) {
        for (String line : gameLog()) {
            if (line.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
