/*
 * Links the game to the platform plugin. Requests such as login, pay and exit go to the plugin by
 * method name through SdkModule. The plugin answers through the PlatformListener methods here,
 * which become numbered actions via _callback. userInfo holds the login state: it is set on a
 * verified login, cleared on action 5, and gates role reports and the anti-addiction query. Role
 * edits and hover-button changes run on the UI thread of the Activity stored by SpadeSDK.init.
 */
package com.heitao.framework.platform;

import android.app.Activity;

import com.heitao.framework.SpadeSDK;
import com.s.core.dialog.ModuleManager;
import com.s.core.dialog.RealNameDialog;
import com.s.core.dialog.SdkModule;
import com.s.core.entity.ApiResponse;
import com.s.core.entity.ErrorInfo;
import com.s.core.entity.UpdateInfo;
import com.s.core.net.NetworkClient;
import com.s.core.net.RequestCallback;
import com.s.plugin.platform.callback.PlatformListener;
import com.s.plugin.platform.entity.PlatformUserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 平台模块：登录、切换帐号、退出、支付、防沉迷与角色上报。
 * action: 1 初始化成功, 2 初始化失败, 3 登录成功, 4 登录失败, 5 注销成功, 7 支付成功, 8 支付失败,
 * 10 游戏自己退出, 11 游戏升级, 12 激活取消, 13 防沉迷查询成功, 14 防沉迷查询失败
 */
public final class SpadeSDKPlatform extends SdkModule implements PlatformListener, RealNameDialog.StatusListener
{
    private static SpadeSDKPlatform instance;
    private PlatformUserInfo userInfo;
    private Map<String, String> roleInfo;

    private SpadeSDKPlatform()
    {
        // Registering in the constructor lets plugins find this module through ModuleManager once
        // getInstance has run.
        ModuleManager.getInstance().addModule(this);
    }

    public static SpadeSDKPlatform getInstance()
    {
        if (instance == null)
        {
            instance = new SpadeSDKPlatform();
        }
        return instance;
    }

    @Override
    protected int getTag()
    {
        return MODULE_PLATFORM;
    }

    /**
     * 登录状态随action 3置位，随action 5清除
     */
    @Override
    public void _callback(int action, Map<String, String> result)
    {
        // State is cleared before super._callback, so the game's listener already sees isLogined
        // false while handling action 5.
        if (action == 5)
        {
            userInfo = null;
            roleInfo = null;
        }
        super._callback(action, result);
    }

    public boolean isLogined()
    {
        return userInfo != null;
    }

    public void doLogin()
    {
        // The string names a plugin method; SPlatformDemo declares doLogin, doAccountSwitch and
        // doExit with no parameters to match.
        callFunction("doLogin");
    }

    public void doAccountSwitch()
    {
        callFunction("doAccountSwitch");
    }

    public void doExit()
    {
        callFunction("doExit");
    }

    public void doPay(Map<String, String> params)
    {
        // The parameter classes given to getMethod must match the plugin's signature, as in
        // SPlatformDemo.doPay(Map).
        callFunction(getMethod("doPay", Map.class), params);
    }

    public void setHoverButtonHidden(final boolean hidden)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The plugin builds and adds a view here, which needs the UI thread.
                callFunction(getMethod("setHoverButtonHidden", boolean.class), hidden);
            }
        });
    }

    public void setRoleInfo(Map<String, String> roleInfo)
    {
        // The map is copied, so later changes to the caller's map don't reach the stored role. The
        // role is kept even without a login, but "enter" is reported only when logged in.
        this.roleInfo = new HashMap<String, String>(roleInfo);
        reportRole("enter");
    }

    public void onRoleNameUpdate(final String roleName)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Edits made before setRoleInfo are dropped.
                if (roleInfo != null)
                {
                    roleInfo.put("roleName", roleName);
                    reportRole("rename");
                }
            }
        });
    }

    public void onRoleLevelUpgrade(final int level)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (roleInfo != null)
                {
                    // For example, level 12 is stored as "12" and then reported with type
                    // "levelup".
                    roleInfo.put("roleLevel", String.valueOf(level));
                    reportRole("levelup");
                }
            }
        });
    }

    /**
     * 游戏可能在GL线程调用，转到SDK Activity的UI线程执行；已在UI线程时立即执行
     */
    private static void runOnUiThread(Runnable runnable)
    {
        // SpadeSDK.init must have stored the Activity first.
        SpadeSDK.getInstance().getActivity().runOnUiThread(runnable);
    }

    private void reportRole(String type)
    {
        if (isLogined())
        {
            // Sends a copy of the role plus uid and type; same-named keys already in roleInfo are
            // overwritten.
            Map<String, String> params = new HashMap<String, String>(roleInfo);
            params.put("uid", userInfo.userId);
            params.put("type", type);
            NetworkClient.report(SpadeSDK.getInstance().getActivity(), "role", params);
        }
    }

    /**
     * 查询实名状态：未实名时弹出实名表单，已实名回调13，查询失败回调14
     */
    public void doAntiAddictionQuery()
    {
        if (!isLogined())
        {
            // No request is made, and action 14 arrives synchronously.
            _callback(14, result("msg", "not logged in"));
            return;
        }
        final Activity activity = SpadeSDK.getInstance().getActivity();
        // The uid is read before the request, so the form uses the queried account even if a
        // logout happens meanwhile.
        final String uid = userInfo.userId;
        NetworkClient.request(activity, 2, "antiaddiction", result("uid", uid), new RequestCallback()
        {
            @Override
            public void onSuccess(String responseStr)
            {
                ApiResponse response = new ApiResponse(responseStr);
                if (!response.success)
                {
                    _callback(14, result("msg", response.message));
                }
                else
                {
                    // A missing status counts as "0" and opens the form. Any other value, such as
                    // "1", goes straight to action 13.
                    String status = response.data.optString("real_name_status", "0");
                    if ("0".equals(status))
                    {
                        // This object is the dialog's StatusListener, so a successful submission
                        // also ends in action 13.
                        new RealNameDialog(activity, uid, SpadeSDKPlatform.this).show();
                    }
                    else
                    {
                        setRealNameStatus(status);
                    }
                }
            }

            @Override
            public void onFailure(int errorType, String msg)
            {
                _callback(14, result("msg", msg));
            }
        });
    }

    @Override
    public void setRealNameStatus(String realNameStatus)
    {
        _callback(13, result("real_name_status", realNameStatus));
    }

    @Override
    public void onLoginVerifySuccess(PlatformUserInfo platformUserInfo)
    {
        // Stored before the callback, so isLogined is already true while the listener handles
        // action 3.
        userInfo = platformUserInfo;
        Map<String, String> result = new HashMap<String, String>();
        result.put("userId", platformUserInfo.userId);
        result.put("platformUserId", platformUserInfo.platformUserId);
        result.put("platformId", platformUserInfo.platformId);
        result.put("token", platformUserInfo.token);
        _callback(3, result);
    }

    @Override
    public void onLoginVerifyFailure(ErrorInfo errorInfo)
    {
        // A failed login keeps any earlier userInfo. The code is sent as text, so -1 becomes "-1".
        Map<String, String> result = result("msg", errorInfo.message);
        result.put("code", String.valueOf(errorInfo.code));
        _callback(4, result);
    }

    @Override
    public void onGameUpdate(UpdateInfo updateInfo)
    {
        // updateInfo is not forwarded, so action 11 carries an empty map.
        _callback(11, new HashMap<String, String>());
    }

    @Override
    public void onActivateCanceled()
    {
        _callback(12, new HashMap<String, String>());
    }

    /**
     * Returns a one-entry mutable map that callers may extend, as onLoginVerifyFailure does.
     */
    private static Map<String, String> result(String key, String value)
    {
        Map<String, String> result = new HashMap<String, String>();
        result.put(key, value);
        return result;
    }
}
