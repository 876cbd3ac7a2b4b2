/*
 * Shows and hides one reusable progress dialog on the main thread of the given context, so either
 * call may come from any thread. Every change is posted to the main looper and runs in posting
 * order.
 */
package com.s.core.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

/** 
 * 进度对话框帮助类
 */
public class ProgressDialogHelper
{
    private ProgressDialog progressDialog;
    private Context context;
    
    public ProgressDialogHelper(Context context)
    {
        this.context = context;
    }
    
    public Context getContext()
    {
        return context;
    }
    
    /**
     * 显示进度对话框
     * @param message 要显示的内容
     */
    public void showProgressDialog(final String message)
    {
        // The dismiss is posted before the show below, so a dialog that is already visible is
        // closed first and then reopened with the new message.
        dismissProgressDialog();
        
        Handler mHandler = new Handler(getContext().getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run()
            {
                // The dialog is built once, lazily, and reused for later messages; it cannot be
                // cancelled by an outside touch or by the back key.
                if (progressDialog == null)
                {
                    progressDialog = new ProgressDialog(getContext());
                }
                progressDialog.setMessage(message);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        });
    }
    
    /**
     * 关闭进度对话框
     */
    public void dismissProgressDialog()
    {
        // 检查放在主线程执行，排在之前投递的显示之后
        Handler mHandler = new Handler(getContext().getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run()
            {
                if (progressDialog != null && progressDialog.isShowing())
                {
                    progressDialog.cancel();
                    progressDialog.dismiss();
                }
            }
        });
    }
}
