/*
 * Serves the calls that the platform module forwards: doLogin, doAccountSwitch, doExit, doPay and
 * setHoverButtonHidden. Login shows a dialog, verifies the account with a POST to "login" and
 * reports through PlatformListener, which SpadeSDKPlatform turns into action 3 or 4. The other
 * calls send numbered actions straight to the module with _callback. userInfo holds the verified
 * account; it supplies the uid for pay orders and is cleared by account switch and release.
 */
package com.s.plugin.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.channel.billing.ChannelBilling;
import com.s.core.common.ProgressDialogHelper;
import com.s.core.common.SUtils;
import com.s.core.dialog.ModuleManager;
import com.s.core.dialog.SdkModule;
import com.s.core.entity.ApiResponse;
import com.s.core.entity.ErrorInfo;
import com.s.core.net.NetworkClient;
import com.s.core.net.RequestCallback;
import com.s.core.plugin.platform.PlatformPlugin;
import com.s.core.resource.ResourceManager;
import com.s.plugin.platform.callback.PayOrderListener;
import com.s.plugin.platform.callback.PayOrderTask;
import com.s.plugin.platform.callback.PlatformListener;
import com.s.plugin.platform.entity.PayOrder;
import com.s.plugin.platform.entity.PlatformUserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's demo platform: a plain account form verified by the server's login, a floating button,
 * and pay through the channel's billing. Results go to the platform module found by
 * PlatformListener.
 */
public class SPlatformDemo extends PlatformPlugin {

    private PlatformUserInfo userInfo;
    private TextView hoverButton;

    @Override
    public String getPlatformKey() {
        return "demo";
    }

    @Override
    public String getPlatformSDKVersion() {
        return "2.1";
    }

    /**
     * Looked up on every use rather than cached; SpadeSDKPlatform registers itself when first
     * created.
     */
    private SdkModule getModule() {
        return ModuleManager.getInstance().findModule(PlatformListener.class);
    }

    private static String getString(String name) {
        return ResourceManager.getInstance().getString(name);
    }

    /**
     * An empty account only shows a toast and keeps the form open. Cancel reports a failed login.
     */
    public void doLogin() {
        final Activity activity = getActivity();
        final EditText accountInput = new EditText(activity);
        accountInput.setHint(getString("account_hint"));
        accountInput.setSingleLine();
        // Not cancelable, so only the two buttons can close it.
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(getString("login_title"))
                .setView(accountInput)
                .setCancelable(false)
                .setPositiveButton(getString("login"), null)
                .setNegativeButton(getString("cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((PlatformListener) getModule()).onLoginVerifyFailure(new ErrorInfo(-1, getString("login_canceled")));
                    }
                })
                .create();
        dialog.show();
        // getButton returns null before show, so this must follow dialog.show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so input of only spaces counts as empty.
                String account = accountInput.getText().toString().trim();
                if (account.isEmpty()) {
                    SUtils.showToast(activity, getString("empty_account"));
                } else {
                    dialog.dismiss();
                    verifyAccount(account);
                }
            }
        });
    }

    private void verifyAccount(String account) {
        final ProgressDialogHelper progress = new ProgressDialogHelper(getActivity());
        progress.showProgressDialog(getString("loading"));
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        NetworkClient.request(getActivity(), 2, "login", params, new RequestCallback() {
            @Override
            public void onSuccess(String responseStr) {
                // The progress dialog is closed first on both paths.
                progress.dismissProgressDialog();
                ApiResponse response = new ApiResponse(responseStr);
                PlatformListener listener = (PlatformListener) getModule();
                if (response.success) {
                    // The reply's data object becomes the user, stored before the listener runs so
                    // that doPay can add its uid.
                    userInfo = new PlatformUserInfo(response.data);
                    listener.onLoginVerifySuccess(userInfo);
                } else {
                    listener.onLoginVerifyFailure(new ErrorInfo(response.code, response.message));
                }
            }

            @Override
            public void onFailure(int errorType, String msg) {
                progress.dismissProgressDialog();
                ((PlatformListener) getModule()).onLoginVerifyFailure(new ErrorInfo(errorType, msg));
            }
        });
    }

    public void doAccountSwitch() {
        // Action 5 makes SpadeSDKPlatform clear its own user and role as well.
        userInfo = null;
        getModule()._callback(5, new HashMap<String, String>());
    }

    /**
     * The demo platform has no exit dialog of its own, so the game shows its own (action 10).
     */
    public void doExit() {
        getModule()._callback(10, new HashMap<String, String>());
    }

    /**
     * The order is created on the server, then paid through the channel's billing: 7 paid, 8 not.
     */
    public void doPay(Map<String, String> params) {
        // The copy keeps the caller's map unchanged; without a login the order is created with no
        // uid.
        Map<String, String> orderParams = new HashMap<String, String>(params);
        if (userInfo != null) {
            orderParams.put("uid", userInfo.userId);
        }
        new PayOrderTask(getActivity(), orderParams, new PayOrderListener() {
            @Override
            public void onCreatePayOrderSuccess(final PayOrder platformOrder) {
                ChannelBilling.pay(getActivity(), platformOrder.orderId, new ChannelBilling.Callback() {
                    @Override
                    public void onResult(boolean paid) {
                        Map<String, String> result = new HashMap<String, String>();
                        result.put("orderId", platformOrder.orderId);
                        // paid true gives action 7 and false gives 8; both carry the orderId.
                        getModule()._callback(paid ? 7 : 8, result);
                    }
                });
            }

            @Override
            public void onCreatePayOrderFailure(ErrorInfo errorInfo) {
                Map<String, String> result = new HashMap<String, String>();
                // Failing to create the order also gives 8, but with code and msg instead of an
                // orderId.
                result.put("code", String.valueOf(errorInfo.code));
                result.put("msg", errorInfo.message);
                getModule()._callback(8, result);
            }
        });
    }

    /**
     * A small floating button at the activity's top-left corner, made on first use.
     */
    public void setHoverButtonHidden(boolean hidden) {
        // Built and added only once; later calls only toggle visibility. SpadeSDKPlatform calls
        // this on the UI thread, which adding a view requires.
        if (hoverButton == null) {
            hoverButton = new TextView(getActivity());
            hoverButton.setText("SDK");
            hoverButton.setTextColor(Color.WHITE);
            hoverButton.setBackgroundColor(Color.rgb(36, 45, 82));
            hoverButton.setPadding(20, 20, 20, 20);
            getActivity().addContentView(hoverButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        }
        hoverButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void release() {
        if (hoverButton != null) {
            // Hidden rather than removed, so a later setHoverButtonHidden(false) shows the same
            // button again.
            hoverButton.setVisibility(View.GONE);
        }
        userInfo = null;
    }
}
