/*
 * Base for modules that pass results to a SpadeSDKListener and call plugin methods by name through
 * reflection. Results that arrive before a listener is set are queued in callBackCaches. Once a
 * listener is set, they are replayed in arrival order, ahead of any later result. Subclasses
 * choose the plugin via getTag, which getPluginTag maps to a PluginManager tag. Reflection
 * failures are printed and swallowed, so a call to a missing method does nothing.
 */
package com.s.core.dialog;

import com.heitao.framework.SpadeSDKListener;

import com.s.core.callback.CallbackCache;
import com.s.core.plugin.Plugin;
import com.s.core.plugin.PluginManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class SdkModule {
    protected static final int MODULE_PLATFORM = 0;
    protected static final int MODULE_SHARE = 1;

    private List<CallbackCache> callBackCaches = new ArrayList<CallbackCache>();

    public void setListener(SpadeSDKListener mListener) {
        listener = mListener;
        // Setting null stores null, so later results are queued again until a new listener is set.
        if (mListener != null) {
            runCallBackCaches();
        }
    }

    private void runCallBackCaches() {
        if (callBackCaches != null && callBackCaches.size() > 0) {
            for (CallbackCache cc : callBackCaches) {
                listener.onCallBack(cc.action, cc.result);
            }
            callBackCaches.clear();
        }
    }

    public void _callback(int action, Map<String, String> result) {
        if (listener == null) {
            callBackCaches.add(new CallbackCache(action, result));
        } else {
            // Flushing the queue first keeps older results ahead of this one.
            runCallBackCaches();
            listener.onCallBack(action, result);
        }
    }

    /**
     * MODULE_PLATFORM maps to 0, MODULE_SHARE maps to 1, and any other tag maps to -1.
     */
    private int getPluginTag() {
        int ret = -1;
        switch (getTag()) {
            case MODULE_PLATFORM:
                ret = 0;
                break;

            case MODULE_SHARE:
                ret = 1;
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Looks only for a public method with no parameters, inherited ones included; a missing plugin
     * or method gives false.
     */
    public boolean isFunctionSupported(String functionName) {
        boolean ret = false;
        Plugin plugin = PluginManager.getInstance().getPlugin(getPluginTag());
        if (plugin != null) {
            try {
                Method method = plugin.getClass().getMethod(functionName);
                if (method != null)  {
                    ret = true;
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    public boolean isFunctionSupported(String functionName, Class<?>... parameterTypes) {
        // True only when getMethod finds a public method with exactly these parameter types on the
        // current plugin.
        return (getMethod(functionName, parameterTypes) != null);
    }

    public void callFunction(String functionName) {
        // The no-argument method runs only after isFunctionSupported finds it. Exceptions thrown
        // by the method arrive wrapped in InvocationTargetException and are printed, not rethrown.
        if (isFunctionSupported(functionName)) {
            Plugin plugin = PluginManager.getInstance().getPlugin(getPluginTag());
            if (plugin != null) {
                try {
                    Method method = plugin.getClass().getMethod(functionName);
                    method.invoke(plugin);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public Method getMethod(String functionName, Class<?>... parameterTypes) {
        Method method = null;
        Plugin plugin = PluginManager.getInstance().getPlugin(getPluginTag());
        if (plugin != null) {
            try {
                method = plugin.getClass().getMethod(functionName, parameterTypes);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return method;
    }

    /**
     * Invokes the method on whichever plugin is current for this module's tag, so the method
     * should come from getMethod on that same plugin.
     */
    public void callFunction(Method method, Object... parameters) {
        if (method != null) {
            Plugin plugin = PluginManager.getInstance().getPlugin(getPluginTag());
            try {
                method.invoke(plugin, parameters);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    protected abstract int getTag();

    private SpadeSDKListener listener;
}
