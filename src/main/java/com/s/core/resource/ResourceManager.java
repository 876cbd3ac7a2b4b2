/*
 * Holds a context for looking up strings by name.
 */
package com.s.core.resource;

import android.content.Context;

import com.s.core.common.SUtils;

/**
 * SDK资源管理类，按名称读取strings.xml中的文本
 */
public final class ResourceManager
{
    private static ResourceManager instance;
    private Context context;

    private ResourceManager() {}

    public static ResourceManager getInstance()
    {
        if (instance == null)
        {
            instance = new ResourceManager();
        }
        return instance;
    }

    public void init(Context context)
    {
        // Keeps the application context rather than the Activity passed in. getString relies on
        // init, which SpadeSDK.init and showProtocolDialog both call.
        this.context = context.getApplicationContext();
    }

    /**
     * @param name  strings.xml中的名称
     * @return      对应的文本，找不到时返回名称本身
     */
    public String getString(String name)
    {
        return SUtils.getStringByName(context, name);
    }
}
