/*
 * Binds BaseShare's share intent to one fixed app package.
 */
package com.s.plugin.share.qq;

import com.s.plugin.share.base.BaseShare;

/**
 * QQ分享
 */
public class SShareQQ extends BaseShare {

    @Override
    protected String getAppPackage() {
        return "com.tencent.mobileqq";
    }
}
