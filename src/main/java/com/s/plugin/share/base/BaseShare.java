/*
 * Sends share content to one target app through the system ACTION_SEND intent, then reports the
 * outcome to the SIShareFinal module. init stores the activity, socialId and config that doShare
 * later reads. doShare builds the intent from the params map and starts it when some activity
 * resolves it. It then passes a code and a ShareResult map to the module's _callback. Subclasses
 * supply only the package the intent is bound to.
 */
package com.s.plugin.share.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.s.core.dialog.ModuleManager;
import com.s.core.plugin.share.SIShareFinal;
import com.s.plugin.share.result.ShareResult;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * One share target. The contents (title, desc, url, imagePath) go through the system share intent
 * to the target's app; the share module gets 0 with the socialId once the app is started, 1 when
 * the app is missing. Subclasses only name the app.
 */
public abstract class BaseShare {

    public int socialId;
    protected Activity activity;
    protected JSONObject config;

    /**
     * @param config  this target's share config entry, or null for the demo platform
     * @return        true when the target is ready to share
     */
    public boolean init(Activity activity, int socialId, JSONObject config) {
        this.activity = activity;
        this.socialId = socialId;
        this.config = config;
        // Returns false only for a null activity; config is stored unchecked and may be null.
        return activity != null;
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * @return the package of the target's app
     */
    protected abstract String getAppPackage();

    public void doShare(Map<String, Object> params, int to) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(getAppPackage());
        intent.putExtra(Intent.EXTRA_SUBJECT, getParam(params, "title"));
        intent.putExtra(Intent.EXTRA_TEXT, (getParam(params, "desc") + "\n" + getParam(params, "url")).trim());
        String imagePath = getParam(params, "imagePath");
        if (TextUtils.isEmpty(imagePath)) {
            intent.setType("text/plain");
        } else {
            intent.setType("image/*");
            // The image goes as a file Uri; the path is not checked here.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        }

        // Code 1 with the not-installed message stays when nothing resolves the intent, and a
        // RuntimeException from startActivity keeps code 1 with the exception text; code 0 only
        // after startActivity returns.
        int code = 1;
        String message = getAppPackage() + "未安装";
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            try {
                activity.startActivity(intent);
                code = 0;
                message = "分享已发起";
            } catch (RuntimeException e) {
                message = e.toString();
            }
        }
        ModuleManager.getInstance().findModule(SIShareFinal.class)._callback(code, ShareResult.of(message).socialId(socialId).build());
    }

    private static String getParam(Map<String, Object> params, String key) {
        // A null map, a missing key and a null value all become an empty string.
        Object value = (params == null) ? null : params.get(key);
        return (value == null) ? "" : value.toString();
    }
}
