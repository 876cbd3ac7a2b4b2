/*
 * Binds BaseShare's share intent to one fixed app package.
 */
package com.s.plugin.share.facebook;

import com.s.plugin.share.base.BaseShare;

/**
 * Facebook分享
 */
public class SShareFacebook extends BaseShare {

    @Override
    protected String getAppPackage() {
        return "com.facebook.katana";
    }
}
