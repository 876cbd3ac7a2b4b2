/*
 * Handles the submit tap of a RealNameDialog. It reads the name and ID number from the owner's
 * inputs, checks them locally and, if they pass, posts them with the owner's uid to "idcardadd"
 * while a progress dialog is shown. On success the returned status goes to the owner's status
 * listener and the dialog is dismissed. A server or network error is shown as a toast and the
 * dialog stays open.
 */
package com.s.core.dialog;

import android.view.View;
import android.widget.Toast;

import com.s.core.resource.ResourceManager;
import com.s.core.common.ProgressDialogHelper;
import com.s.core.common.SLog;
import com.s.core.entity.ApiResponse;
import com.s.core.net.NetworkClient;
import com.s.core.net.RequestCallback;

import java.util.HashMap;
import java.util.Map;

class IdCardVerifyListener implements View.OnClickListener {

    IdCardVerifyListener(RealNameDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        final String name = owner.nameInput.getText().toString();
        final String idNum = owner.idInput.getText().toString();
        SLog.d("uid=" + owner.uid);

        // Checks run in order and stop at the first failure, so only one toast appears: empty
        // name, then empty ID, then the owner's format check.
        if (name.isEmpty()) {
            Toast.makeText(owner.context, ResourceManager.getInstance().getString("empty_real_name"), Toast.LENGTH_SHORT).show();
        } else if (idNum.isEmpty()) {
            Toast.makeText(owner.context, ResourceManager.getInstance().getString("empty_id_number"), Toast.LENGTH_SHORT).show();
        } else if (!owner.isValidIdNumber(idNum)) {
            Toast.makeText(owner.context, ResourceManager.getInstance().getString("invalid_id_number"), Toast.LENGTH_SHORT).show();
        } else {
            final ProgressDialogHelper handler = new ProgressDialogHelper(owner.context);
            handler.showProgressDialog(ResourceManager.getInstance().getString("loading"));
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", owner.uid);
            params.put("name", name);
            params.put("idcard", idNum);
            NetworkClient.request(owner.context,
                    2,
                    "idcardadd",
                    params,
                    new RequestCallback() {
                        @Override
                        public void onSuccess(String response) {
                            // Both callbacks close the progress dialog before doing anything else.
                            handler.dismissProgressDialog();
                            ApiResponse base = new ApiResponse(response);
                            if (base.success) {
                                // A missing real_name_status field falls back to "1".
                                String realNameStatus = base.data.optString("real_name_status", "1");
                                owner.statusListener.setRealNameStatus(realNameStatus);
                                owner.dismiss();
                            } else {
                                // The server's message is shown, and the inputs stay as entered
                                // for another try.
                                Toast.makeText(owner.context, base.message, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                            handler.dismissProgressDialog();
                            Toast.makeText(owner.context, msg, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    final RealNameDialog owner;
}
