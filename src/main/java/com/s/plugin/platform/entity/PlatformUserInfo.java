/*
 * Copies the four login fields out of the given data object with optString, so a missing key gives
 * an empty string rather than null, while a null data object throws.
 */
package com.s.plugin.platform.entity;

import org.json.JSONObject;

/**
 * 平台登录验证返回的用户信息
 */
public final class PlatformUserInfo {
    public String userId;
    public String platformUserId;
    public String platformId;
    public String token;

    /**
     * @param data  登录返回的data
     */
    public PlatformUserInfo(JSONObject data) {
        userId = data.optString("userId");
        platformUserId = data.optString("platformUserId");
        platformId = data.optString("platformId");
        token = data.optString("token");
    }
}
