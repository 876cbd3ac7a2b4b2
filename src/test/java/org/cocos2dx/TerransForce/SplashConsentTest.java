/*
 * Tests the consent dialog that SplashActivity shows. The two links load the agreement and privacy
 * pages into an embedded WebView and show a back control, and the title and header height change
 * with the page. Accepting closes the dialog and, after a 1500 ms delay, starts TerransForce and
 * finishes the splash. Refusing finishes the splash and never starts anything. The layout must
 * also fit a landscape phone, and SUtils.openWebView must open SWebActivity. launch builds the
 * splash and takes its latest dialog, and find searches the dialog's view tree.
 */
package org.cocos2dx.TerransForce;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.s.core.activity.SWebActivity;
import com.s.core.common.SUtils;
import com.s.core.dialog.ProtocolDialog;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

public class SplashConsentTest extends GameTestBase {

    private static final String PRIVACY = "http://www.gamestudio.example/main/privacy";
    private static final String POLICY = "http://www.gamestudio.example/main/policy";

    private SplashActivity splash;
    private Dialog dialog;

    /**
     * Fails unless the latest dialog is showing and contains a ProtocolDialog view.
     */
    private View launch() {
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        assertNotNull(find(root, ProtocolDialog.class, null));
        return root;
    }

    /**
     * Depth-first search in pre-order that returns the first match. When text is given, the match
     * is cast to TextView, so text must only be used with TextView types.
     */
    private static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TextView text(View root, String text) {
        TextView tv = find(root, TextView.class, text);
        assertNotNull(text, tv);
        return tv;
    }

    @Test
    public void linksOpenTheirPagesAndAcceptStartsTheGame() {
        View root = launch();
        text(root, "用户协议与隐私政策");
        TextView back = text(root, "<");
        assertEquals(View.GONE, back.getVisibility());
        View head = (View) back.getParent();
        // The header height before any page opens is the reference for the fixed height checked
        // later.
        int height = head.getHeight();

        // The agreement link loads POLICY, the title changes to the page name, and the back
        // control appears.
        text(root, "《用户协议》").performClick();
        WebView web = find(root, WebView.class, null);
        assertEquals(POLICY, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, back.getVisibility());
        text(root, "用户协议");

        // Going back removes the WebView, returns the header to WRAP_CONTENT and restores the
        // first title.
        back.performClick();
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, head.getLayoutParams().height);
        assertNull(find(root, WebView.class, null));
        assertEquals(View.GONE, back.getVisibility());
        text(root, "用户协议与隐私政策");

        text(root, "《隐私政策》").performClick();
        // The second link reuses the same WebView instance that going back had removed.
        assertSame(web, find(root, WebView.class, null));
        assertEquals(PRIVACY, shadowOf(web).getLastLoadedUrl());
        // While a page is open, the header is fixed at its original height minus 10 pixels.
        assertEquals(height - 10, head.getLayoutParams().height);
        back.performClick();

        text(root, "同意").performClick();
        assertFalse(dialog.isShowing());
        Application app = RuntimeEnvironment.getApplication();
        // At 1499 ms nothing has started and the splash is still open. One more millisecond
        // reaches 1500 ms, when TerransForce starts and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1499));
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TerransForce.class.getName(), next.getComponent().getClassName());
        // The splash's own Intent is passed on under "otherIntent".
        assertSame(splash.getIntent(), next.getParcelableExtra("otherIntent"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refuseFinishesWithoutStartingTheGame() {
        View root = launch();
        text(root, "拒绝").performClick();
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        // Even 3000 ms later, refusing has started no activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "w800dp-h360dp-land-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bothButtonsFitInsideTheCardOnALandscapePhone() {
        View root = launch();
        for (String label : new String[] {"拒绝", "同意"}) {
            int[] at = new int[2];
            TextView button = text(root, label);
            button.getLocationInWindow(at);
            // Each button's bottom edge, its y position in the window plus its height, must lie
            // within the decor view.
            assertTrue(label + " ends at " + (at[1] + button.getHeight()), at[1] + button.getHeight() <= root.getHeight());
        }
    }

    @Test
    public void openWebViewShowsTheUrlInSWebActivity() {
        Application app = RuntimeEnvironment.getApplication();
        SUtils.openWebView(Robolectric.buildActivity(Activity.class).setup().get(), POLICY);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SWebActivity.class.getName(), intent.getComponent().getClassName());
        // SWebActivity must resolve through the package manager. Launching it with the same intent
        // loads the URL in its WebView.
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        SWebActivity web = Robolectric.buildActivity(SWebActivity.class, intent).setup().get();
        View root = web.getWindow().getDecorView();
        assertEquals(POLICY, shadowOf(find(root, WebView.class, null)).getLastLoadedUrl());
    }
}
