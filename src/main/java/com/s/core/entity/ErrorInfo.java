/*
 * Code and message pair given to failure listeners and copied into result maps.
 */
package com.s.core.entity;

/**
 * 错误信息
 */
public final class ErrorInfo
{
    public int code;
    public String message;

    public ErrorInfo(int code, String message)
    {
        this.code = code;
        this.message = message;
    }
}
