/*
 * Callbacks that the platform layer uses to report login verification, game update notices and
 * activation cancelling.
 */
package com.s.plugin.platform.callback;

import com.s.core.entity.ErrorInfo;
import com.s.core.entity.UpdateInfo;
import com.s.plugin.platform.entity.PlatformUserInfo;

public interface PlatformListener {
    
    /**
     * (中间件)登陆验证成功
     */
    public void onLoginVerifySuccess(PlatformUserInfo platformUserInfo);

    /**
     * (中间件)登陆验证失败
     */
    public void onLoginVerifyFailure(ErrorInfo errorInfo);
    
    /**
     * (中间件)游戏升级
     */
    public void onGameUpdate(UpdateInfo updateInfo);
    
    /**
     * (中间件)激活取消
     */
    public void onActivateCanceled();
    
}
