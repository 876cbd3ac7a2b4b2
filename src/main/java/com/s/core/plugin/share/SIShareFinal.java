/*
 * The single call through which a share of contents to a target is requested.
 */
package com.s.core.plugin.share;

import java.util.Map;

/**
 * 分享模块对外接口，分享插件按此类型查找分享模块回调结果
 */
public interface SIShareFinal
{
    void doShare(Map<String, Object> contents, int to);
}
