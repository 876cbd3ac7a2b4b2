/*
 * Robolectric tests of the login path against PlatformServer. They cover the account dialog's
 * rejections, login and account switching, and the real-name form with its anti-addiction query.
 * They also cover the back-key exit, the hover menu, role reports, and calls made off the UI
 * thread. Helpers drive dialogs by walking view trees. Every wait polls the game log or server
 * records through waitFor, so assertions run only after asynchronous replies arrive.
 */
package org.cocos2dx.TerransForce;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.heitao.framework.platform.SpadeSDKPlatform;
import com.s.core.common.SDataCenter;
import com.s.core.dialog.RealNameDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginFlowTest extends GameTestBase {
    /**
     * Log texts for a login success and a successful query, counted to tell first and second
     * rounds apart.
     */
    private static final String OK = "msg:登录成功回调", AA = "msg:防成谜查询成功回调";

    @Test
    public void startGameLogsInRefusesAndSwitchesAccount() {
        startGame();
        // An empty account keeps the form open and only toasts; the later single login record
        // shows it sent nothing.
        AlertDialog form = submitLogin("");
        assertTrue(form.isShowing());
        assertEquals("帐号不能为空", ShadowToast.getTextOfLatestToast());
        // Cancelling the form is the first login failure.
        form.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> count("msg:登录失败回调") == 1);
        submitLogin("a!");
        // "a!" reaches the server, which refuses it with code 10001, giving the second failure.
        waitFor(() -> count("msg:登录失败回调") == 2 && logged("code=10001"));
        assertEquals(1, server.received("login").size());
        submitLogin("alice");
        // The real-name form is expected to show after this login, so success is awaited together
        // with it.
        waitFor(() -> logged(OK) && form());
        assertTrue(logged("SDKCallBack ....1") && logged("SDKCallBack ....2"));
        assertEquals("10001", HeitaoSdkManager.getuserid());
        assertEquals("demo_alice", HeitaoSdkManager.getplatformUserId());
        // Only the length is fixed, so the token value itself is not compared.
        assertEquals(36, HeitaoSdkManager.gettoken().length());
        // True only once logged in; submitLogin asserts it is false beforehand.
        assertTrue(HeitaoSdkManager.startGame());
        logOut();
        submitLogin("bob");
        waitFor(() -> count(OK) == 2 && form());
        // The second account gets the next id, 10002.
        assertEquals("10002", HeitaoSdkManager.getuserid());
        assertEquals("demo_bob", HeitaoSdkManager.getplatformUserId());
    }

    @Test
    public void realNameFormChecksInputThenVerifiesAccount() {
        startGame();
        submitLogin("carol");
        waitFor(() -> form());
        Dialog host = ShadowDialog.getLatestDialog();
        List<EditText> in = find(host.getWindow().getDecorView(), EditText.class);
        TextView submit = text(host.getWindow().getDecorView(), "提交");
        // Each row holds a name, an id number and the toast expected on submit; the third row's
        // number is rejected, and the same number ending in X then passes.
        String[][] bad = {{"", "", "请输入真实姓名"}, {"张三", "", "请输入身份证号码"},
                {"张三", "110105194912310021", "身份证号码格式不正确"}};
        for (String[] c : bad) {
            in.get(0).setText(c[0]);
            in.get(1).setText(c[1]);
            submit.performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        in.get(1).setText("11010519491231002X");
        // Debug logging is on for the successful submit so the later check shows the id number
        // reaches no log line.
        HeitaoSdkManager.setDebugEnable(true);
        submit.performClick();
        waitFor(() -> logged(AA) && !host.isShowing());
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("11010519491231002X")));
        assertTrue(logged("real_name_status=1"));
        assertEquals(1, server.received("idcardadd").size());
        logOut();
        // A second login of the verified account only reruns the query, giving the second AA and
        // no form.
        submitLogin("carol");
        waitFor(() -> count(AA) == 2);
        assertFalse(form());
        // Pointing the API at a path the server does not serve is expected to make the next query
        // fail.
        SDataCenter.getInstance().setApiURL(server.url() + "none/");
        SpadeSDKPlatform.getInstance().doAntiAddictionQuery();
        waitFor(() -> logged("msg:防成谜查询失败回调"));
    }

    @Test
    public void backKeyAsksThenExitsAndMenuTogglesHoverButton() {
        TerransForce game = startGame();
        waitFor(() -> logged("msg:初始化成功回调"));
        HeitaoSdkManager.ShowFunctionMenu(true);
        TextView hover = text(game.findViewById(android.R.id.content), "SDK");
        assertEquals(View.VISIBLE, hover.getVisibility());
        HeitaoSdkManager.ShowFunctionMenu(false);
        assertEquals(View.GONE, hover.getVisibility());
        HeitaoSdkManager.ShowFunctionMenu(true);
        // Back is consumed, the game is told it may exit on its own, and a confirmation dialog
        // appears; ....100 is logged only after the positive button.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        waitFor(() -> logged("msg:游戏自己退出"));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出游戏吗？", shadowOf(exit).getMessage().toString());
        assertFalse(logged("....100"));
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> logged("result SDKCallBack ....100"));
        // Exiting also hides the hover button.
        assertEquals(View.GONE, hover.getVisibility());
    }

    @Test
    public void roleReportsOnlyWhileLoggedIn() {
        startGame();
        enter();
        // Before login, enterGame is refused with a log line and sends nothing.
        assertTrue(logged("未登录状态不能调用setRoleInfo"));
        submitLogin("dave");
        waitFor(() -> logged(OK) && form());
        enter();
        HeitaoSdkManager.roleNameChanged("Neo");
        HeitaoSdkManager.GameLevelChanged(9);
        // Enter, rename and level-up each send one role record; sorting removes any dependence on
        // arrival order.
        waitFor(() -> server.received("role").size() == 3);
        // Rename still reports level 8 and level-up carries the new name Neo, so each report uses
        // the current role state.
        assertEquals("[enter Hero 8 10001 r1, levelup Neo 9 10001 r1, rename Neo 8 10001 r1]", server.received("role").stream()
                .map(r -> String.join(" ", r.get("type"), r.get("roleName"), r.get("roleLevel"), r.get("uid"), r.get("roleId")))
                .sorted().toList().toString());
        logOut();
        enter();
        submitLogin("dave");
        waitFor(() -> count(OK) == 2 && form());
        HeitaoSdkManager.GameLevelChanged(10);
        enter();
        waitFor(() -> server.received("role").size() > 3);
        // Enter after logout and the level change before the next enter send nothing; that enter
        // reports its own level 8, giving exactly four records.
        assertEquals("[8, 8, 8, 9]", server.received("role").stream().map(r -> r.get("roleLevel")).sorted().toList().toString());
    }

    @Test
    public void levelAndMenuCallsFromGlThreadRunOnUiThread() throws Exception {
        TerransForce game = startGame();
        submitLogin("erin");
        waitFor(() -> logged(OK) && form());
        enter();
        waitFor(() -> server.received("role").size() == 1);
        // Calls from a separate thread must still send the level-up and show the hover button,
        // both read after waitFor idles the main looper.
        Thread gl = new Thread(() -> {
            HeitaoSdkManager.GameLevelChanged(12);
            HeitaoSdkManager.ShowFunctionMenu(true);
        });
        gl.start();
        gl.join();
        waitFor(() -> server.received("role").size() == 2);
        assertEquals("levelup 12", server.received("role").get(1).get("type") + " " + server.received("role").get(1).get("roleLevel"));
        assertEquals(View.VISIBLE, text(game.findViewById(android.R.id.content), "SDK").getVisibility());
    }

    private static void enter() {
        // Role r1 named Hero at level 8, the values the role records are checked against; the idle
        // lets posted work run.
        HeitaoSdkManager.enterGame("s1", "Server1", "r1", "Hero", "8", "1", "2", "500");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void logOut() {
        HeitaoSdkManager.loginOut();
        // Waits for both the logout log line and the platform's logged-out state before checking
        // the ....3 callback.
        waitFor(() -> logged("msg:账号注销成功回调") && !SpadeSDKPlatform.getInstance().isLogined());
        assertTrue(logged("SDKCallBack ....3"));
    }

    private static AlertDialog submitLogin(String account) {
        // Asserts the game is not started, waits for a showing dialog titled 帐号登录, fills its first
        // EditText and presses the positive button; the dialog is returned so callers can check it
        // stayed open.
        assertFalse(HeitaoSdkManager.startGame());
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && "帐号登录".contentEquals(shadowOf(d).getTitle());
        });
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        find(d.getWindow().getDecorView(), EditText.class).get(0).setText(account);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return d;
    }

    private static boolean form() {
        Dialog d = ShadowDialog.getLatestDialog();
        // True when the latest dialog is showing and holds a RealNameDialog anywhere in its view
        // tree.
        return d != null && d.isShowing() && !find(d.getWindow().getDecorView(), RealNameDialog.class).isEmpty();
    }

    private static TextView text(View root, String text) {
        // Throws NoSuchElementException when no TextView has exactly that text.
        return find(root, TextView.class).stream().filter(t -> text.contentEquals(t.getText())).findFirst().get();
    }

    private static long count(String text) {
        return gameLog().stream().filter(l -> l.contains(text)).count();
    }

    private static <T extends View> List<T> find(View v, Class<T> type) {
        // Depth-first, including the root itself when it matches.
        List<T> out = new ArrayList<>();
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(find(((ViewGroup) v).getChildAt(i), type));
        }
        return out;
    }
}
