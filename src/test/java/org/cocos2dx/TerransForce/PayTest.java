/*
 * Drives payment through HeitaoSdkManager after a full login through the SDK's account form. The
 * ChannelBilling stub decides whether a payment succeeds, and the platform server records every
 * order. The tests read the game log for callback lines and check the order parameters the server
 * saw. They also check the refusal dialog for a bad price and the failure code when the server
 * cannot be reached. login snapshots the dialogs shown up to the end of login, so dialogsUp counts
 * only dialogs opened by payment.
 */
package org.cocos2dx.TerransForce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.EditText;

import com.channel.billing.ChannelBilling;
import com.heitao.framework.SpadeSDK;
import com.s.core.common.ProgressDialogHelper;
import com.s.core.common.SDataCenter;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class PayTest extends GameTestBase {

    /**
     * Comma-separated role fields. The order checks show the first field as roleId and the last as
     * balance.
     */
    private static final String ROLE = "r1,Hero,s1,Zone,None,10,1,100";
    private List<Dialog> loginDialogs;

    @After
    public void unpaid() {
        // paid is static in the stub, so it would otherwise carry over into the next test.
        ChannelBilling.setPaid(false);
    }

    private void login() {
        startGame();
        HeitaoSdkManager.startGame();
        // The account form is the alert dialog whose custom view is an EditText.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView() instanceof EditText);
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(form).getView()).setText("player1");
        // The first account the server creates gets uid 10001, which orderIsPaidThroughBilling
        // checks on the order.
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> logged("msg:登录成功回调"));
        // Login is treated as finished when either the given log line appears or a dialog other
        // than a progress dialog is showing.
        waitFor(() -> logged("防成谜") || ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && !(d instanceof ProgressDialog)));
        // Runs pending main-thread work so dialogs posted during login are included in the
        // snapshot.
        shadowOf(Looper.getMainLooper()).idle();
        loginDialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
    }

    private static void pay(String price, String result) {
        // Product fields. The order checks show the fourth field as price, the fifth as count and
        // the last as extendInfo.
        HeitaoSdkManager.pay("p1,Gold,desc," + price + ",2,1,coin,10,ext", ROLE);
        waitFor(() -> logged(result));
    }

    private long dialogsUp() {
        // Only dialogs still showing that were not part of the login snapshot are counted.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && !loginDialogs.contains(d)).count();
    }

    @Test
    public void orderIsPaidThroughBilling() {
        login();
        // With billing unpaid, the server still creates order O1, but the payment reports failure.
        // The server numbers orders O1, O2 and so on in sequence.
        pay("6", "msg:支付失败回调\t result:{orderId=O1}");
        assertTrue(logged("result SDKCallBack ....6"));
        ChannelBilling.setPaid(true);
        pay("6", "msg:支付成功回调\t result:{orderId=O2}");
        assertTrue(logged("result SDKCallBack ....5"));
        assertEquals(0, dialogsUp());

        List<Map<String, String>> orders = server.received("order");
        // Both orders reached the server, including the unpaid one, so the order is placed before
        // billing runs.
        assertEquals(2, orders.size());
        Map<String, String> o = orders.get(0);
        assertEquals("6", o.get("productPrice"));
        assertEquals("2", o.get("productCount"));
        assertEquals("ext", o.get("extendInfo"));
        assertEquals("r1", o.get("roleId"));
        assertEquals("100", o.get("balance"));
        assertEquals("10001", o.get("uid"));
    }

    @Test
    public void refusedOrderShowsDialogAndFailedRequestGives8() throws Exception {
        login();
        // A price of 0 makes the server refuse with code 30001, and the reply carries the dialog
        // title in its data.
        HeitaoSdkManager.pay("p1,Gold,desc,0,2,1,coin,10,ext", ROLE);
        waitFor(() -> "下单失败".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("商品价格不正确", String.valueOf(shadowOf(refused).getMessage()));
        assertEquals("确定", refused.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The failure callback is held back until the refusal dialog is confirmed.
        assertFalse(logged("msg:支付失败回调"));
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> logged("msg:支付失败回调"));
        assertTrue(logged("code=30001"));
        assertFalse(refused.isShowing());
        assertEquals(0, dialogsUp());

        int port;
        // Same closed-port trick as in NetworkTest, so the next order request cannot connect.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = s.getLocalPort();
        }
        SDataCenter.getInstance().setApiURL("http://127.0.0.1:" + port + "/");
        // An unreachable server ends in code 30010 with no dialog.
        pay("6", "code=30010");
        assertEquals(2, gameLog().stream().filter(l -> l.contains("msg:支付失败回调")).count());
        assertEquals(0, dialogsUp());
        // Only the refused order reached the server; the request to the closed port did not.
        assertEquals(1, server.received("order").size());

        // Showing and then dismissing a progress dialog, followed by idling the looper, must leave
        // no dialog showing.
        ProgressDialogHelper progress = new ProgressDialogHelper(SpadeSDK.getInstance().getActivity());
        progress.showProgressDialog("loading");
        progress.dismissProgressDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, dialogsUp());
    }
}
