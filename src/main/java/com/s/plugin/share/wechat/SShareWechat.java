/*
 * Binds BaseShare's share intent to one fixed app package.
 */
package com.s.plugin.share.wechat;

import com.s.plugin.share.base.BaseShare;

/**
 * 微信分享
 */
public class SShareWechat extends BaseShare {

    @Override
    protected String getAppPackage() {
        return "com.tencent.mm";
    }
}
