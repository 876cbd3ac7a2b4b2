package com.s.plugin.platform.callback;

/**
 * Callbacks for the outcomes of login verification, game update and activation.
 */
public interface PlatformListener {
    
    /**
     * (中间件)登陆验证成功
     */
    public void onLoginVerifySuccess(com.s.plugin.platform.entity.PlatformUserInfo platformUserInfo);

    /**
     * (中间件)登陆验证失败
     */
    public void onLoginVerifyFailure(com.s.core.entity.ErrorInfo gameLoginInfo);
    
    /**
     * (中间件)游戏升级
     */
    public void onGameUpdate(com.s.core.entity.UpdateInfo updateInfo);
    
    /**
     * (中间件)激活取消
     */
    public void onActivateCanceled();
    
}
