/*
 * Turns the configured share entries into live share instances and sends each share request to one
 * of them. init matches each configured socialId against a fixed table of implementation class
 * names, loads the class by reflection and keeps it only if its own init succeeds. When nothing is
 * configured, a demo platform loads every table entry with no parameters. Activity intents and
 * results are fanned out to every kept instance. Single-target shares are mapped from a target
 * code to a socialId. The multi-target and no-target variants only run the validity check.
 */
package com.s.plugin.share;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.s.core.common.SDataCenter;
import com.s.core.common.SLog;
import com.s.core.common.SUtils;
import com.s.core.dialog.ModuleManager;
import com.s.core.plugin.PluginManager;
import com.s.core.plugin.platform.PlatformPlugin;
import com.s.core.plugin.share.SIShareFinal;
import com.s.core.plugin.share.SharePlugin;
import com.s.plugin.share.base.BaseShare;
import com.s.plugin.share.result.ShareResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SShareWrapper extends SharePlugin {

    /**
     * Filled by init and emptied by release; the lookup, validity and forwarding methods all read
     * it.
     */
    private List<BaseShare> shareInstances = new ArrayList<>();
    
    @Override
    public void init(Activity activity) {
        super.init(activity);

        // Cleared first so that calling init again does not keep instances from an earlier run.
        shareInstances.clear();

        JSONArray array = SDataCenter.getInstance().getShareSDKParams(getActivity());
        
        if (null != array && array.length() > 0) {
            try {
                // The table is built fresh on each call, with socialIds 0 to 3 stored as strings.
                List<Map<String, String>> supporteds = getSupportedSocials();// 支持的分享列表
                
                if (null != supporteds && supporteds.size() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jObj = array.getJSONObject(i);
                        
                        // Each config entry is checked against every table row. Two config entries
                        // with the same socialId create two instances, and the lookup later
                        // returns the first one.
                        for (Map<String, String> item : supporteds) {
                            int socialId = Integer.parseInt(item.get("socialId"));
                            
                            // A config object without an int socialId throws JSONException. The
                            // catch below then ends the whole loop, and only instances added
                            // before that point stay.
                            if (jObj.getInt("socialId") == socialId) {
                                String clsName = item.get("className");
                                Log.e("demo", clsName);
                                Class<?> cls = Class.forName(clsName);
                                BaseShare base = (BaseShare) cls.newInstance();
                                Log.e("demo base", base.toString());
                                // An instance whose init returns false is dropped and logged, so
                                // it can never be chosen by the lookup.
                                if (null != base && base.init(activity, socialId, jObj)) {
                                    shareInstances.add(base);
                                    Log.e("demo add", clsName);
                                } else {
                                    SLog.e("分享Id:" + socialId + "初始化失败");
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else {
            // A demo platform with no share config still gets every implementation that can be
            // loaded, each initialised with null parameters.
            if (isDemo()) {
                List<Map<String, String>> supports = getSupportedSocials();
                Iterator<Map<String, String>> iter = supports.iterator();

                while (iter.hasNext()) {
                    Map<String, String> map = iter.next();
                    String clsName = map.get("className");
                    try {
                        int socialId = Integer.parseInt(map.get("socialId"));
                        Class<?> cls = Class.forName(clsName);
                        BaseShare base = (BaseShare) cls.newInstance();
                        
                        if (null != base && base.init(activity, socialId, null)) {
                            shareInstances.add(base);
                        }
                    } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
                        // 无法加载的分享实现直接跳过
                    }
                }
            } else {
                SLog.w("未配置分享参数(未使用分享模块请忽略此警告)");
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Every kept instance sees every intent; each one decides for itself whether the intent is
        // relevant.
        for (BaseShare instance : shareInstances) {
            instance.onNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes are not filtered here, so every instance receives every activity result.
        for (BaseShare instance : shareInstances) {
            instance.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected final void release() {
        shareInstances.clear();
    }

    @Override
    public final String getShareSDKVersion() {
        return "1.0.0";
    }

    /**
     * 支持的分享列表
     * 
     * @return
     */
    private final List<Map<String, String>> getSupportedSocials() {
        List<Map<String, String>> supportSocials = new ArrayList<Map<String, String>>();

        Map<String, String> wechat = new HashMap<>();
        wechat.put("socialId", "0");
        wechat.put("className", "com.s.plugin.share.wechat.SShareWechat");
        supportSocials.add(wechat);

        Map<String, String> qq = new HashMap<>();
        qq.put("socialId", "1");
        qq.put("className", "com.s.plugin.share.qq.SShareQQ");
        supportSocials.add(qq);

        Map<String, String> sina = new HashMap<>();
        sina.put("socialId", "2");
        sina.put("className", "com.s.plugin.share.sina.SShareSina");
        supportSocials.add(sina);

        Map<String, String> facebook = new HashMap<>();
        facebook.put("socialId", "3");
        facebook.put("className", "com.s.plugin.share.facebook.SShareFacebook");
        supportSocials.add(facebook);

        return supportSocials;
    }

    /**
     * Maps a target code to a socialId and returns the first kept instance with that id, or null.
     * For example, 103 gives position 1, which matches the instance built from the socialId 1 row
     * in the table. Codes outside 100 to 105 leave -1, and the method returns null without
     * scanning.
     */
    private final BaseShare getShareInstance(int to) {
        int clsPosition = -1;

        switch (to) {
        case 100:
        case 101:
            clsPosition = 0;
            break;
        case 102:
        case 103:
            clsPosition = 1;
            break;
        case 104:
            clsPosition = 2;
            break;
        case 105:
            clsPosition = 3;
            break;
        default:
            break;
        }

        if (-1 != clsPosition) {
            Iterator<BaseShare> iter = shareInstances.iterator();
            
            while (iter.hasNext()) {
                BaseShare item = iter.next();
                
                // The socialId here is the one passed to the instance's init, so it matches the
                // table row it was created from.
                if (clsPosition == item.socialId) {
                    return item;
                }
            }
        }

        return null;
    }

    private final boolean isValid() {
        // An empty list fails the check and also sends a result with code 1 to the share module's
        // callback.
        boolean isTrue = (null != shareInstances && shareInstances.size() > 0);
        if (!isTrue) {
            ModuleManager
                    .getInstance()
                    .findModule(SIShareFinal.class)
                    ._callback(1,
                            ShareResult.of("未配置分享参数111?").build());
        }
        return isTrue;
    }

    private final boolean isDemo() {
        PlatformPlugin platform = (PlatformPlugin) PluginManager.getInstance().getPlugin(PlatformPlugin.class);
        // Both the key "demo" and version "2.1" must match; a missing platform plugin counts as
        // not demo.
        if (null != platform && "demo".equals(platform.getPlatformKey()) && "2.1".equals(platform.getPlatformSDKVersion())) {
            return true;
        } else {
            return false;
        }
    }
    
    @Override
    public final void doShare(Map<String, Object> params) {
        super.doShare(params);
        // This variant validates but never dispatches, so it only ever reports the
        // missing-configuration result.
        isValid();
    }

    @Override
    public final void doShare(Map<String, Object> params, int to) {
        super.doShare(params, to);
        
        // A failed check has already sent its callback, so nothing more is done here.
        if (isValid()) {
            BaseShare shareInstance = getShareInstance(to);

            if (null != shareInstance) {
                shareInstance.doShare(params, to);
            } else {
                // Reached when the code is unknown or the matching instance was never initialised;
                // the user sees a toast and no callback is sent.
                SUtils.showToast(getActivity(), "不支持或未配置" + to + "的分享");
            }
        }
    }

    @Override
    public final void doShare(Map<String, Object> params, int[] tos) {
        super.doShare(params, tos);
        // Like the no-target variant, the targets array is passed to the superclass, and the only
        // other step is the validity check.
        isValid();
    }

}
