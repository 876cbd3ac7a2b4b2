/*
 * Tests HeitaoSdkManager.Share by target code. A code mapped to an installed app starts an
 * ACTION_SEND intent to that package. A mapped app that is missing logs a failure naming its
 * package and socialId. A code that is not mapped only shows a toast. The SDK params, injected by
 * reflection before the game starts, decide which codes are mapped. line finds the first log entry
 * containing a text, and failed checks that such an entry is a JSON-like failure carrying the
 * socialId.
 */
package org.cocos2dx.TerransForce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.s.core.common.SDataCenter;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends GameTestBase {

    private static String line(String text) {
        for (String l : gameLog()) {
            if (l.contains(text)) {
                return l;
            }
        }
        // The whole log goes into the message so a missing line can be diagnosed.
        throw new AssertionError("not logged: " + text + " in " + gameLog());
    }

    private static void failed(String msg, String socialId) {
        String l = line(msg);
        assertTrue(l, l.startsWith("{") && l.contains(socialId));
    }

    private TerransForce startWith(String sdkParams) throws Exception {
        // jsonSDKParams is private, so it is set by reflection before startGame, letting the game
        // start with the given config.
        Field f = SDataCenter.class.getDeclaredField("jsonSDKParams");
        f.setAccessible(true);
        f.set(SDataCenter.getInstance(), new JSONObject(sdkParams));
        return startGame();
    }

    @Test
    public void shareStartsPresentAppReportsMissingAndRejectsUnmapped() throws Exception {
        TerransForce game = startGame();
        // The fake app gets an activity that accepts ACTION_SEND for any MIME type, so the share
        // intent resolves to it.
        ShadowPackageManager pm = shadowOf(game.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        pm.installPackage(info);
        ComponentName c = new ComponentName("com.tencent.mm", "com.tencent.mm.Share");
        pm.addActivityIfNotPresent(c);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        pm.addIntentFilterForActivity(c, filter);

        Map<String, Object> contents = new HashMap<>();
        contents.put("title", "江湖");
        contents.put("desc", "来战");
        contents.put("url", "http://jhxkl.example/s");
        contents.put("imagePath", "/sdcard/shot.png");
        // Code 101 maps to socialId 0 and to the package installed above.
        HeitaoSdkManager.Share(contents, 101);
        Intent sent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("江湖", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // Text is the description and the URL joined by a newline.
        assertEquals("来战\nhttp://jhxkl.example/s", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("/sdcard/shot.png", sent.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath());
        assertTrue(line("分享成功，socialId:0\t").contains("socialId=0"));

        // Code 103 maps to socialId 1, whose app is not installed. No activity starts, and a
        // failure is logged.
        HeitaoSdkManager.Share(contents, 103);
        assertNull(shadowOf(game).getNextStartedActivity());
        failed("com.tencent.mobileqq未安装", "socialId=1");

        int logged = gameLog().size();
        // Code 999 and code 104 are rejected with a toast and add nothing to the log. Code 104 is
        // unmapped only under the default config, since
        // demoPlatformWithoutShareConfigLoadsEverySupportedClass maps it.
        for (int to : new int[] {999, 104}) {
            HeitaoSdkManager.Share(contents, to);
            assertEquals("不支持或未配置" + to + "的分享", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(logged, gameLog().size());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void demoPlatformWithoutShareConfigLoadsEverySupportedClass() throws Exception {
        // An empty platform object with no share list loads every supported class. Code 104 then
        // gives socialId 2 and code 105 gives socialId 3, and both apps are missing.
        startWith("{\"platform\":{}}");
        HeitaoSdkManager.Share(new HashMap<>(), 104);
        HeitaoSdkManager.Share(new HashMap<>(), 105);
        failed("com.sina.weibo未安装", "socialId=2");
        failed("com.facebook.katana未安装", "socialId=3");
    }

    @Test
    public void noLoadedClassReportsFailureThroughShareModule() throws Exception {
        // The config lists only socialId 9, so no share class is loaded. Code 100 then logs a
        // failure with an empty msg instead of showing a toast.
        startWith("{\"platform\":{},\"share\":[{\"socialId\":9}]}");
        HeitaoSdkManager.Share(new HashMap<>(), 100);
        failed("未配置分享参数", "msg=");
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
