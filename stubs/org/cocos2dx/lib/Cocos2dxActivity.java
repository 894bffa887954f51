/*
 * Stand-in for the Cocos2d-x engine's activity (the engine and the native game are not rebuilt):
 * it gives the game an empty FrameLayout as its screen, kept in framelayout.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    protected static FrameLayout framelayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Empty here; the engine's activity also adds its GL surface view.
        framelayout = new FrameLayout(this);
        setContentView(framelayout);
    }
}
