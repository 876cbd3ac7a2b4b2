/*
 * Sends an order request with the caller's payment parameters as soon as a task is constructed,
 * and shows a progress dialog while it runs. An order that parses as successful goes straight to
 * the listener. An unsuccessful order is shown in an alert, and pressing its button reports the
 * failure. A transport failure reports a fixed error code and also toasts the message.
 */
package com.s.plugin.platform.callback;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.s.core.common.ProgressDialogHelper;
import com.s.core.common.SLog;
import com.s.core.common.SUtils;
import com.s.core.entity.ErrorInfo;
import com.s.core.net.NetworkClient;
import com.s.core.net.RequestCallback;
import com.s.core.resource.ResourceManager;
import com.s.plugin.platform.entity.PayOrder;

import java.util.Map;

/**
 * 付款任务
 * 
 *
 */
public final class PayOrderTask extends ProgressDialogHelper {

    /**
     * Read by the alert's button handler, which runs long after the constructor has returned.
     */
    private PayOrderListener payListener;

    public PayOrderTask(Context context, Map<String, String> payParams, PayOrderListener listener) {
        super(context);
        this.payListener = listener;
        // Shown before the request starts, so each callback dismisses it before doing anything
        // else.
        showProgressDialog(ResourceManager.getInstance().getString("loading"));
        NetworkClient.request(getContext(), 2, "order", payParams, new RequestCallback() {

            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();

                // The raw response body is parsed by PayOrder, which supplies success, code, title
                // and message.
                final PayOrder order = new PayOrder(result);

                if (order.success) {
                    // 下单成功
                    listener.onCreatePayOrderSuccess(order);
                }else{
                    // 下单失败
                    showPayOrderDialog(order);
                }
            }

            @Override
            public void onFailure(int status, String message) {
                dismissProgressDialog();
                // Every transport failure is reported as code 30010 whatever the status, and the
                // message is still toasted to the user.
                if(null != listener) listener.onCreatePayOrderFailure(new ErrorInfo(30010, "下单请求超时"));
                SUtils.showToast(getContext(), message);
            }
        });
    }
    
    private void showPayOrderDialog(final PayOrder order){
        String cancelText = ResourceManager.getInstance().getString("confirm");
        // Code 30010 changes only the button label; the failure callback still fires when the
        // button is pressed.
        if(30010 == order.code){
            SLog.e("充值关闭");
            cancelText = ResourceManager.getInstance().getString("continue_the_game");
        }
        
        final AlertDialog.Builder AD = new AlertDialog.Builder(getContext(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        AD.setTitle(order.title);
        AD.setMessage(order.message);
        // The dialog cannot be cancelled, so its button is the only way the failure callback is
        // delivered.
        AD.setCancelable(false);
        AD.setPositiveButton(cancelText, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The order's own code is passed through, with a fixed text used when the order
                // carries no message.
                if(null != payListener) payListener.onCreatePayOrderFailure(new ErrorInfo(order.code, null != order.message?order.message:"充值关闭"));
            }
        });
        AD.show();
    }
}
