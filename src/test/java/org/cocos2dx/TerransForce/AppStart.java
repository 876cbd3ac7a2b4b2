/*
 * Drives a full start by hand. It points SDataCenter at a new PlatformServer and launches whatever
 * activity the package's launch intent names. It then prints the dialog text and taps the button
 * labelled 同意. Finally it starts TerransForce with the intent the launcher started and prints the
 * game log once a msg: line appears. texts and find walk the view tree depth-first.
 */
package org.cocos2dx.TerransForce;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.s.core.common.SDataCenter;
import com.s.server.PlatformServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: launches the app from its launcher activity against the platform
 * server stand-in and prints what the screen shows. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        PlatformServer server = new PlatformServer();
        // Set before the launcher is built, so anything reading the API URL during startup sees
        // this server.
        SDataCenter.getInstance().setApiURL(server.url());
        System.out.println("platform server stand-in: " + server.url());

        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class comes from the manifest at run time; asSubclass throws
        // ClassCastException if it is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("screen: " + splash.getLocalClassName());
        // Assumes setup showed a dialog; getLatestDialog returns null otherwise and this line
        // throws.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        System.out.println("dialog shows: " + texts(dialog, new StringBuilder()));

        View accept = find(dialog, "同意");
        System.out.println("tap: 同意");
        accept.performClick();
        // Advances the main looper 1.5 s of scheduler time, so delayed work posted by the tap runs
        // before the next started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash finishing: " + splash.isFinishing() + ", started: " + next.getComponent().getClassName());

        Robolectric.buildActivity(TerransForce.class, next).setup();
        // Polls until some game log line contains msg:, failing after ten seconds.
        GameTestBase.waitFor(() -> GameTestBase.logged("msg:"));
        System.out.println("screen: TerransForce; game received:");
        for (String line : GameTestBase.gameLog()) {
            System.out.println("  " + line);
        }
        server.stop();
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        // Only visible TextViews are appended, in brackets; ViewGroups are descended whatever
        // their visibility.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static View find(View view, String text) {
        // First TextView whose text equals exactly, depth-first, or null, which makes the later
        // performClick throw.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
