/*
 * Robolectric tests of the game shell's platform hooks, each starting TerransForce through
 * GameTestBase. They cover a local notification carried from alarm through receiver to the service
 * that posts it, and the web overlay's show, load, hide and destroy cycle. They also cover banner
 * layout and orientation on two screen sizes, accelerometer reporting, gallery saving and link
 * opening. Most calls post work to the main looper, so tests idle it before checking.
 */
package org.cocos2dx.TerransForce;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.*;
import android.hardware.*;
import android.os.Environment;
import android.os.Looper;
import android.view.*;
import android.view.ViewGroup.MarginLayoutParams;
import android.webkit.WebView;
import android.widget.LinearLayout;
import com.jian.kd.R;
import java.io.*;
import java.util.Arrays;
import java.util.stream.Collectors;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

public class GameShellTest extends GameTestBase {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the tasks already due on the main looper; work posted with a delay stays queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushMessageAlarmStartsServiceThatPostsIt() throws Exception {
        TerransForce game = startGame();
        ShadowAlarmManager alarms = shadowOf(game.getSystemService(AlarmManager.class));
        // Delay 60 with repeat 1 is expected to give a one-off alarm, interval 0, at now plus 60 ×
        // 1000 = 60000 ms.
        TerransForce.pushMessage("体力已满", 60, 1);
        ShadowAlarmManager.ScheduledAlarm a = alarms.getNextScheduledAlarm();
        assertEquals(0, a.interval);
        assertEquals(ShadowSystem.currentTimeMillis() + 60000, a.triggerAtTime);
        // Fires the alarm's PendingIntent by hand; the receiver's startService is only recorded,
        // so the next line reads it back.
        a.operation.send();
        idle();
        Intent start = shadowOf(app()).getNextStartedService();
        assertEquals(TFNotifitionService.class.getName(), start.getComponent().getClassName());
        // The test builds and starts the service itself from the recorded intent, with flags 0 and
        // start id 1.
        Robolectric.buildService(TFNotifitionService.class, start).create().startCommand(0, 1);
        Notification n = shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("体力已满", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.icon, n.getSmallIcon().getResId());
        // Tapping the notification must open TerransForce.
        assertEquals(TerransForce.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        TerransForce.pushMessage("每日", 3600, 3);
        // A repeat count above 1 is expected to make a repeating alarm with the delay as its
        // interval: 3600 s gives 3600000 ms.
        assertEquals(3600000, alarms.getNextScheduledAlarm().interval);
    }

    @Test
    public void webOverlayShowsLoadsHidesAndGoes() {
        ViewGroup content = startGame().findViewById(android.R.id.content);
        // The overlay is expected at left 10, top 20, size 300x200, set as LinearLayout margins
        // and size on the WebView inside the last child of content.
        TFWebView.displayWebView(10, 20, 300, 200);
        TFWebView.updateURL("http://127.0.0.1/notice");
        idle();
        ViewGroup layout = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        WebView web = (WebView) layout.getChildAt(0);
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) web.getLayoutParams();
        assertEquals(Arrays.asList(10, 20, 300, 200), Arrays.asList(p.leftMargin, p.topMargin, p.width, p.height));
        assertEquals("http://127.0.0.1/notice", shadowOf(web).getLastLoadedUrl());
        TFWebView.display(false);
        idle();
        assertEquals(View.INVISIBLE, web.getVisibility());
        TFWebView.display(true);
        idle();
        assertEquals(View.VISIBLE, web.getVisibility());
        // A click on the wrapper layout is expected to destroy the WebView and detach the layout
        // from content.
        layout.performClick();
        idle();
        assertTrue(shadowOf(web).wasDestroyCalled());
        assertNull(layout.getParent());
        TFWebView.displayWebView(0, 0, 100, 100);
        idle();
        // After onDestroy, a fresh display and load must produce a WebView that is not destroyed
        // and has the new URL.
        TFWebView.onDestroy();
        TFWebView.displayWebView(0, 0, 100, 100);
        TFWebView.updateURL("http://127.0.0.1/again");
        idle();
        layout = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        web = (WebView) layout.getChildAt(layout.getChildCount() - 1);
        assertFalse(shadowOf(web).wasDestroyCalled());
        assertEquals("http://127.0.0.1/again", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Sets screen qualifiers before starting the game, shows the banners, and returns the first
     * banner's width, height and top margin, then the second's x, top margin, width and height.
     * Content must hold exactly three children.
     */
    private int[] bannersOn(String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        ViewGroup content = startGame().findViewById(android.R.id.content);
        HeitaoSdkManager.viewAddImage(0, 0);
        idle();
        assertEquals(3, content.getChildCount());
        View v1 = content.getChildAt(1), v2 = content.getChildAt(2);
        MarginLayoutParams p1 = (MarginLayoutParams) v1.getLayoutParams();
        MarginLayoutParams p2 = (MarginLayoutParams) v2.getLayoutParams();
        return new int[] {p1.width, p1.height, p1.topMargin, (int) v2.getX(), p2.topMargin, p2.width, p2.height};
    }

    @Test
    public void screenBannersAndOrientation() {
        // 2340x1080: game 1917 wide, side banners 212; bg2 24x96 x11.25
        assertArrayEquals(new int[] {212, 1080, 0, 2128, 0, 270, 1080}, bannersOn("w2340dp-h1080dp-land"));
        // A null argument is expected to still give the configured screen width, 2340.
        assertEquals(2340, TerransForce.getScreenWidth(null));
        // 1024x768: banners 43 high; bg1 96x24 x10.67
        assertArrayEquals(new int[] {1024, 256, 43 - 256, 0, 768 - 43, 1024, 256}, bannersOn("w1024dp-h768dp-land"));

        // The static orientation calls are checked on the activity held in mNotificationObj.
        Activity game = TerransForce.mNotificationObj;
        // Value 1 maps to reverse portrait and 0 to landscape; auto-rotate true gives full sensor.
        TerransForce.setScreenOrientation(1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, game.getRequestedOrientation());
        TerransForce.setScreenOrientation(0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
        TerransForce.enableScreenAutoRotate(true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, game.getRequestedOrientation());
        TerransForce.disableDeviceSleep(true);
        // Lets any posted window change run before the keep-screen-on flag is read.
        idle();
        assertTrue(game.getWindow().getDecorView().getKeepScreenOn());
    }

    @Test
    public void accelerometerReportsEachNewReadingOnce() {
        SensorManager sm = app().getSystemService(SensorManager.class);
        // Registered before the game starts, so the sensor exists whenever the game looks it up.
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(acc);
        TerransForce game = startGame();
        try {
            HeitaoSdkManager.setOpenAccelerometer(true);
            assertTrue(shadowOf(sm).hasListener(game, acc));
            SensorEvent e = SensorEventBuilder.newBuilder(acc, new float[] {1.5f, -9.8f, 0f}).build();
            shadowOf(sm).sendSensorEventToListeners(e);
            // The same event is sent twice; the expected log has one entry per distinct reading,
            // so the repeat is not reported.
            shadowOf(sm).sendSensorEventToListeners(e);
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[] {1.2f, 0.3f, 9f}).build());
            // Keeps lines starting with result SDK and drops their first 23 characters before
            // comparing.
            assertEquals(Arrays.asList("1301", "1310"), gameLog().stream().filter(l -> l.startsWith("result SDK"))
                    .map(l -> l.substring(23)).collect(Collectors.toList()));
            HeitaoSdkManager.setOpenAccelerometer(false);
            assertFalse(shadowOf(sm).hasListener(game));
        } finally {
            // Turns the listener off even when an assertion fails, so it does not outlive the
            // test.
            HeitaoSdkManager.setOpenAccelerometer(false);
        }
    }

    @Test
    public void galleryAndLinks() throws Exception {
        TerransForce game = startGame();
        // Writes a real 4x3 PNG so the saved copy can be decoded and its width checked.
        File src = File.createTempFile("shot", ".png");
        Bitmap b = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        try (OutputStream o = new FileOutputStream(src)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        HeitaoSdkManager.saveImageToGallery(src.getPath());
        // The save is expected to broadcast a media scan whose data path shows where the copy
        // went: a glshot folder under external storage.
        Intent scan = shadowOf(app()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File saved = new File(scan.getData().getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "glshot"), saved.getParentFile());
        assertEquals(4, BitmapFactory.decodeFile(saved.getPath()).getWidth());

        HeitaoSdkManager.openUrl("https://example.com/news");
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/news", view.getDataString());
        HeitaoSdkManager.openQQ("10001");
        // The given number is expected to be placed as uin into a fixed chat URI.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10001", shadowOf(game).getNextStartedActivity().getDataString());
    }
}
