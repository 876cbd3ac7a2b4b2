/*
 * Stand-in for the cocos2d-x plugin-x PluginWrapper, which is not available here: only the members
 * the game shell calls. It keeps the activity and the GL view for plugins.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.opengl.GLSurfaceView;

public class PluginWrapper {

	private static Activity sActivity;
	private static GLSurfaceView sGLSurfaceView;

	public static void init(Activity activity) {
		sActivity = activity;
	}

	public static void setGLSurfaceView(GLSurfaceView view) {
		sGLSurfaceView = view;
	}
}
