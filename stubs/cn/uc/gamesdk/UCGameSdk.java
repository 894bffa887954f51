/*
 * Stand-in for the UC game SDK (sign-in and billing are not rebuilt here): it keeps a session and
 * answers each call at once on the caller's thread. Login, pay and logout answer -10 until an
 * init succeeded; pay always answers unpaid.
 */
package cn.uc.gamesdk;

import android.app.Activity;

import cn.uc.gamesdk.exception.UCCallbackListenerNullException;
import cn.uc.gamesdk.exception.UCMissActivityException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.PaymentInfo;
import cn.uc.gamesdk.open.UCCallbackListener;
import cn.uc.gamesdk.open.UCLogLevel;

import java.util.UUID;

public class UCGameSdk {
    public static final int NO_INIT = -10;
    public static final int UNPAID = -500;

    private static final UCGameSdk sdk = new UCGameSdk();

    public boolean initialised;
    public boolean floatButtonCreated;
    public boolean floatButtonShown;
    public PaymentInfo lastPayment;
    private String sid;
    private UCCallbackListener<String> logoutListener;

    public static UCGameSdk defaultSdk() {
        return sdk;
    }

    public void initSdk(Activity activity, UCLogLevel logLevel, boolean debugMode, GameParamInfo info,
            UCCallbackListener<String> listener) throws UCCallbackListenerNullException, UCMissActivityException {
        need(listener);
        if (activity == null)
            throw new UCMissActivityException();
        initialised = true;
        listener.callback(0, "init");
    }

    public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        need(listener);
        logoutListener = listener;
    }

    public void login(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        need(listener);
        if (!initialised) {
            listener.callback(NO_INIT, "no init");
            return;
        }
        // The session id here is a random UUID, not one issued by UC's servers.
        sid = UUID.randomUUID().toString();
        listener.callback(0, "login");
    }

    public String getSid() {
        return sid;
    }

    public void logout() {
        int code = initialised ? 0 : NO_INIT;
        if (code == 0)
            sid = null;
        if (logoutListener != null)
            logoutListener.callback(code, "logout");
    }

    public void pay(PaymentInfo info, UCCallbackListener<OrderInfo> listener) throws UCCallbackListenerNullException {
        need(listener);
        lastPayment = info;
        // Pay never succeeds here. It answers UNPAID at once without showing a payment screen,
        // where the UC SDK lets the player pay.
        listener.callback(initialised ? UNPAID : NO_INIT, null);
    }

    public void exitSDK(Activity activity, UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException, UCMissActivityException {
        need(listener);
        if (activity == null)
            throw new UCMissActivityException();
        // Always answers -703 here without asking the player, unlike the UC SDK, which shows its
        // exit screen first.
        listener.callback(-703, "continue");
    }

    public void createFloatButton(Activity activity) {
        floatButtonCreated = true;
    }

    public void showFloatButton(Activity activity, double x, double y) {
        floatButtonShown = floatButtonCreated;
    }

    public void destoryFloatButton(Activity activity) {
        floatButtonCreated = floatButtonShown = false;
    }

    private static void need(Object listener) throws UCCallbackListenerNullException {
        if (listener == null)
            throw new UCCallbackListenerNullException();
    }
}
