/*
 * Callback that SpadeSDK.showProtocolDialog runs only when the user accepts.
 */
package com.heitao.framework;

/**
 * 用户同意协议后的回调
 */
public interface SProtocolListener
{
    void onAccepted();
}
