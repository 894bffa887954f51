/* Stand-in for the Cocos2d-x plug-in layer (not rebuilt): no plug-ins are loaded. */
package org.cocos2dx.plugin;

import android.content.Context;

public class PluginWrapper {
    /**
     * Empty here; the engine's init keeps the context for plug-ins.
     */
    public static void init(Context context) {
    }
}
