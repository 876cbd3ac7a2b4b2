package com.s.core.entity;

/**
 * 游戏升级信息
 */
public final class UpdateInfo
{
}
