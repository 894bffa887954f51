/*
 * Exercises the static PayActivity entry points on a freshly launched activity. Each test checks
 * the effect on the screen, on Robolectric's shadows and on the fields that UCGameSdk records.
 * Every test begins with start, which first clears initialised. defaultSdk returns one shared
 * instance, so its state would otherwise carry over from the previous test.
 */
package com.mivovel.seawar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.open.PaymentInfo;

import com.mivovel.E.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    /**
     * This is the shared UCGameSdk instance. Its public fields show what PayActivity asked of the
     * SDK.
     */
    private final UCGameSdk sdk = UCGameSdk.defaultSdk();
    private seawar_2_1_5_android activity;

    private void start(boolean online) {
        sdk.initialised = false;
        activity = Launch.start(online).get();
    }

    private ViewGroup screen() {
        // Cocos2dxActivity sets its FrameLayout as the content, so this returns that layout. Its
        // children are the views laid over the game.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private int splashWidth() {
        ImageView splash = (ImageView) screen().getChildAt(0);
        // The splash must still be the first child and hold a bitmap. Its width tells which splash
        // image was picked.
        return ((BitmapDrawable) splash.getDrawable()).getBitmap().getWidth();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchShowsTheSplashForTheScreenAndInitsTheSdk() {
        start(true);
        assertEquals(60, splashWidth()); // 320x470: Default_960
        assertTrue(sdk.initialised);
        // The new qualifiers set the screen size for the next start, so the second launch picks
        // the other splash.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp");
        start(true);
        assertEquals(71, splashWidth()); // 360x640: Default_1136
    }

    @Test
    public void offlineLaunchAsksForTheNetworkAndInitsTheSdkOnReturn() {
        start(false);
        // Offline, the activity asks for the network instead of initialising the SDK.
        assertFalse(sdk.initialised);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络未连接,请设置网络", shadowOf(dialog).getMessage());
        // The positive button opens the system settings for a result. idle lets the work posted by
        // the click run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_SETTINGS, settings.getAction());
        // The network comes up while settings are open. Returning with RESULT_CANCELED is enough
        // to start the init, so the result code does not decide it.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(sdk.initialised);
    }

    @Test
    public void initCompleteRemovesTheSplashOnce() {
        start(true);
        PayActivity.OnInitComplate();
        assertEquals(0, screen().getChildCount());
        // The second call finds no splash. It must leave the empty screen as it is and must not
        // fail.
        PayActivity.OnInitComplate();
        assertEquals(0, screen().getChildCount());
    }

    @Test
    public void loginShowsTheFloatButton() {
        start(true);
        PayActivity.Login();
        // A successful login sets a session id. showFloatButton shows the button only if
        // createFloatButton ran before.
        assertTrue(sdk.getSid() != null && sdk.floatButtonShown);
    }

    @Test
    public void logoutRemovesTheFloatButton() {
        start(true);
        PayActivity.Login();
        PayActivity.Logout();
        assertFalse(sdk.floatButtonShown);
    }

    @Test
    public void payAsksTheSdkForTheOrder() {
        start(true);
        // The pay code is split on commas into fields 0 to 5: A1, p7, 6, s2, Bob and r9.
        // customInfo joins fields 0, 3, 1 and 5 into A1,s2,p7,r9. The amount 6 comes from field 2,
        // roleName from field 4 and roleId from field 5. The grade is always 0.
        PayActivity.Pay("A1,p7,6,s2,Bob,r9");
        PaymentInfo payment = sdk.lastPayment;
        assertEquals("A1,s2,p7,r9", payment.customInfo);
        assertEquals("r9", payment.roleId);
        assertEquals("Bob", payment.roleName);
        assertEquals("0", payment.grade);
        assertEquals(6f, payment.amount, 0f);
    }

    @Test
    public void payRejectsAMalformedCode() {
        start(true);
        // A non-numeric amount fails while it is parsed. A code with only three fields fails when
        // field 3 is read. Pay catches neither exception.
        assertThrows(NumberFormatException.class, () -> PayActivity.Pay("A1,p7,six,s2,Bob,r9"));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> PayActivity.Pay("A1,p7,6"));
    }

    @Test
    public void sdkAnswersOfMinus10InitAgain() {
        start(true);
        // With initialised cleared, UCGameSdk answers -10 (NO_INIT) to login, pay and logout. Each
        // assertion shows that PayActivity reacts to that answer by running the init again.
        sdk.initialised = false;
        PayActivity.Login();
        assertTrue(sdk.initialised);
        sdk.initialised = false;
        PayActivity.Pay("A1,p7,6,s2,Bob,r9");
        assertTrue(sdk.initialised);
        sdk.initialised = false;
        PayActivity.Logout();
        assertTrue(sdk.initialised);
    }

    @Test
    public void exitsEndOrGoOn() {
        start(true);
        PayActivity.exit(); // the SDK answers -703: the game goes on
        assertFalse(activity.isFinishing());
        // An exit after a login error asks first with a dialog, and the negative button closes
        // that dialog.
        PayActivity.exitOfLoginError();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.quit_msg_login), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bulletinLoadsShowsAndLeaves() {
        start(true);
        // A left value of 10.7 becomes a margin of 10, so the float is truncated when it is cast
        // to int, not rounded.
        PayActivity.loadSystemBulletinWebViewWithFrame("http://bulletin.test/1", 10.7f, 20, 300, 400);
        WebView web = PayActivity.m_webView;
        assertEquals("http://bulletin.test/1", shadowOf(web).getLastLoadedUrl());
        LinearLayout.LayoutParams frame = (LinearLayout.LayoutParams) web.getLayoutParams();
        assertEquals(10, frame.leftMargin);
        assertEquals(20, frame.topMargin);
        assertEquals(300, frame.width);
        assertEquals(400, frame.height);
        // Loading only builds the layout. showSystemBulletinWebViewWithFrame is what attaches it
        // to the game's screen.
        assertNull(PayActivity.topLayout.getParent());
        PayActivity.showSystemBulletinWebViewWithFrame();
        assertSame(screen(), PayActivity.topLayout.getParent());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(PayActivity.haveCloseSystemBulletin); // closeSystemBulletin asked once
        // A second back press is consumed too. The view leaves the screen only through
        // removeSystemBulletinWebView.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        // Held in a local so that the check below looks at the layout that was shown, whatever
        // topLayout holds afterwards.
        ViewGroup bulletin = PayActivity.topLayout;
        PayActivity.removeSystemBulletinWebView();
        assertNull(bulletin.getParent());
        assertFalse(PayActivity.isSystemBulletinWebViewOpen);
    }

    @Test
    public void toastShowsTheText() {
        start(true);
        PayActivity.addToast("船坞已满");
        assertEquals("船坞已满", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void productInfosWithoutAPayService() {
        start(true);
        // Purchase's last error code is -1, never 0. ModifyProductInfos still returns true, while
        // GetPayServicesState reports that no pay service is available.
        assertTrue(PayActivity.ModifyProductInfos("1,2"));
        assertFalse(activity.GetPayServicesState());
    }
}
