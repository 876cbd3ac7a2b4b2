/*
 * Keeps one shared list of SdkModule instances. addModule replaces an earlier module whose class
 * name ends with the new one's class name. findModule returns the first module of the given class
 * or a subtype, or null.
 */
package com.s.core.dialog;

import java.util.ArrayList;
import java.util.List;

public final class ModuleManager {

    private static ModuleManager instance;

    private ModuleManager() {}

    public static ModuleManager getInstance() {
        if (instance == null) {
            instance = new ModuleManager();
        }
        return instance;
    }

    public boolean addModule(SdkModule module) {
        for (SdkModule sdkModule : modules) {
            // The break is required because removing from the list mid-loop would make the next
            // iteration throw ConcurrentModificationException; only the first match is removed.
            if (sdkModule.getClass().getName().endsWith(module.getClass().getName())) {
                modules.remove(sdkModule);
                break;
            }
        }
        return modules.add(module);
    }

    public SdkModule findModule(Class<?> cls) {
        SdkModule targetModule = null;
        for (SdkModule module : modules) {
            if (cls.isAssignableFrom(module.getClass())) {
                targetModule = module;
                break;
            }
        }
        return targetModule;
    }

    private List<SdkModule> modules = new ArrayList<SdkModule>();
}
