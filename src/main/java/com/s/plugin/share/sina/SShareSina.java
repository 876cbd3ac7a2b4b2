/*
 * Binds BaseShare's share intent to one fixed app package.
 */
package com.s.plugin.share.sina;

import com.s.plugin.share.base.BaseShare;

/**
 * 新浪微博分享
 */
public class SShareSina extends BaseShare {

    @Override
    protected String getAppPackage() {
        return "com.sina.weibo";
    }
}
