/*
 * Boots the game activity under Robolectric with a faked network state and a bound notice service,
 * so that every test shares one start sequence. start fakes the active network and creates
 * GameNoticeService. It registers that service's binder for bindService, then builds and sets up
 * the activity. Finally it runs the work left on the main looper. The launch test prints what the
 * screen and UCGameSdk show afterwards.
 */
package com.mivovel.seawar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.uc.gamesdk.UCGameSdk;

import com.mivovel.service.GameNoticeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Starts the game as Android would: the host's part only, under Robolectric. Run it with
 * mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    /**
     * The service created by the latest start, kept static so that other test classes can drive it
     * directly.
     */
    public static GameNoticeService service;

    /** The device online or not, the notice service created and bound, the activity created, started and resumed. */
    public static ActivityController<seawar_2_1_5_android> start(boolean online) {
        Application app = RuntimeEnvironment.getApplication();
        // This is always an active Wi-Fi network in the CONNECTED state. Only its isConnected flag
        // follows online, and that flag is what APNUtil checks.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, online));
        service = Robolectric.buildService(GameNoticeService.class).create().get();
        // This is registered before the activity exists, so a bindService made while the activity
        // is created receives this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GameNoticeService.class),
                service.onBind(null));
        ActivityController<seawar_2_1_5_android> controller = Robolectric.buildActivity(seawar_2_1_5_android.class)
                .setup();
        // Runs whatever the activity posted to the main thread during setup, so callers see the
        // state after that work.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void launch() {
        seawar_2_1_5_android activity = start(true).get();
        ViewGroup screen = (ViewGroup) activity.findViewById(android.R.id.content);
        screen = (ViewGroup) screen.getChildAt(0);
        // The first child of the content view is the game's FrameLayout. If that layout's first
        // child is an ImageView, the splash is still shown.
        System.out.println("screen: " + screen.getChildCount() + " view(s) over the game, splash shown: "
                + (screen.getChildAt(0) instanceof ImageView));
        System.out.println("UC SDK initialised: " + UCGameSdk.defaultSdk().initialised + ", notice service bound: "
                + (activity.connection.getAppBinder() != null));
    }
}
