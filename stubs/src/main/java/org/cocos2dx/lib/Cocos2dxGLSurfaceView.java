/*
 * Stand-in for the Cocos2d-x engine's GL surface view. It renders nothing; it keeps the keyboard
 * settings that the engine's text input reads.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {
	private static Cocos2dxGLSurfaceView mInstance;

	public int keyBoardInputType;
	public int keyBoardImeOptions;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		mInstance = this;
	}

	public static Cocos2dxGLSurfaceView getInstance() {
		return mInstance;
	}
}
