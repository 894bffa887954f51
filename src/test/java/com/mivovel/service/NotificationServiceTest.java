/*
 * Tests the notice service from the game's side. Notices set by the activity become alarms. When
 * an alarm fires, the receiver posts a system notice only while the service runs, which starts
 * when the game is paused. fire delivers alarms by hand by building the receiver that the alarm's
 * intent names. Server notices come from a local HTTP server whose handler records each posted
 * body and counts polls. Its Base64 reply holds a count byte followed by a title and a text per
 * notice, each written with writeUTF.
 */
package com.mivovel.service;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;

import com.mivovel.E.uc.R;
import com.mivovel.seawar.Launch;
import com.mivovel.seawar.seawar_2_1_5_android;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    /**
     * The server thread writes both fields: posted is a StringBuffer for that reason, and polls is
     * volatile so the test thread sees each new count.
     */
    private final StringBuffer posted = new StringBuffer();
    private volatile int polls;

    private static ShadowAlarmManager alarms() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
    }

    /** Fires a scheduled alarm as Android does: its intent goes to the receiver that it names. */
    private static void fire() throws ReflectiveOperationException {
        // Only the first alarm is fired, so callers must make sure exactly the alarm they mean is
        // scheduled, or get fails when none is.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getScheduledAlarms().get(0);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        // The receiver is created from its class name with the no-argument constructor, as Android
        // creates a receiver named in an intent. onReceive then runs on the test thread.
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(intent.getComponent().getClassName())
                .getDeclaredConstructor().newInstance();
        receiver.onReceive(RuntimeEnvironment.getApplication(), intent);
    }

    /** A notice server on this machine that answers every post with reply. */
    private HttpServer serve(String reply) throws IOException {
        // Port 0 lets the system choose a free port, which the tests read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            posted.append(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            polls++;
            byte[] body = reply.getBytes(UTF_8);
            // A length of -1 tells HttpServer that there is no body, so an empty reply ends the
            // exchange with no content at all.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    @Test
    public void noticesAreScheduledAndPostedOnlyWhileTheServiceRuns() throws ReflectiveOperationException {
        ActivityController<seawar_2_1_5_android> game = Launch.start(true);
        seawar_2_1_5_android activity = game.get();
        activity.setNotice(7, "舰队", "舰队已返航", 60);
        activity.setNotice(8, "舰队", "补给完成", 60);
        // Of the two notices only id 7 remains scheduled. Its delay of 60 puts the alarm more than
        // 50 000 ms ahead, so the delay is taken in seconds.
        activity.cancelNotice(8);
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertTrue(alarms().getScheduledAlarms().get(0).triggerAtTime > System.currentTimeMillis() + 50_000);
        fire(); // the game is in front: the service waits
        assertEquals(0, notifications().size());
        // Pausing sets the service running, so the same alarm now posts notice 7 under its own id.
        game.pause();
        fire();
        Notification notice = notifications().getNotification(7);
        // The title is the app name, not the title passed to setNotice. The icon and the activity
        // that a tap opens come from extHelper.
        assertEquals(activity.getString(R.string.app_name), shadowOf(notice).getContentTitle());
        assertEquals("舰队已返航", shadowOf(notice).getContentText());
        assertEquals(R.drawable.ic_launcher, notice.icon);
        assertEquals(seawar_2_1_5_android.class.getName(),
                shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
        activity.cancelAllNotice();
        assertEquals(0, notifications().size());
    }

    @Test
    public void pauseRunsTheServiceAndResumeStopsItAndClearsNotices() {
        ActivityController<seawar_2_1_5_android> game = Launch.start(true);
        // Right after Launch.start, while the game is in front, the service waits.
        assertEquals(NotificationService.STATE_WAIT, NotificationService.getState());
        game.pause();
        assertEquals(NotificationService.STATE_RUNNING, NotificationService.getState());
        // A notice posted while the game is paused is cleared when the game resumes.
        RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).notify(1, new Notification());
        game.resume();
        assertEquals(NotificationService.STATE_WAIT, NotificationService.getState());
        assertEquals(0, notifications().size());
        // A null intent sets the service running, while any non-null intent puts it back to
        // waiting.
        Launch.service.onStartCommand(null, 0, 1);
        assertEquals(NotificationService.STATE_RUNNING, NotificationService.getState());
        Launch.service.onStartCommand(new Intent(), 0, 2);
        assertEquals(NotificationService.STATE_WAIT, NotificationService.getState());
    }

    @Test
    public void serverNoticesAreScheduledAndPolledAgain() throws Exception {
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(reply);
        // The reply is traced byte by byte: count 2, then the title and text of each notice. Each
        // string is a 2-byte length followed by its UTF-8 bytes.
        out.writeByte(2);
        out.writeUTF("活动");
        out.writeUTF("双倍经验开启");
        out.writeUTF("维护");
        out.writeUTF("今晚维护");
        HttpServer server = serve(Base64.getEncoder().encodeToString(reply.toByteArray()));
        try {
            ActivityController<seawar_2_1_5_android> game = Launch.start(true);
            int port = server.getAddress().getPort();
            // The saved address becomes the service's url once the game is paused.
            game.get().saveCertifyInfo("42", "127.0.0.1", port);
            game.pause();
            NotificationService service = Launch.service;
            assertEquals("http://127.0.0.1:" + port, service.url);
            // One poll by hand posts to the server, decodes the two notices and schedules an alarm
            // for each. The alarms are told apart by their content extra.
            service.onTimer(service.pollEvent);
            Set<String> scheduled = new HashSet<>();
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms())
                scheduled.add(shadowOf(alarm.operation).getSavedIntent().getStringExtra("content"));
            assertEquals(Set.of("双倍经验开启", "今晚维护"), scheduled);
            assertTrue(posted.toString().contains("port=3"));
            assertTrue(posted.toString().contains("device=" + service.deviceId));
            // Waits up to 5 s for the service's own timer to poll a second time. makeStop then
            // ends further polling.
            for (long end = System.currentTimeMillis() + 5000; polls < 2 && System.currentTimeMillis() < end;)
                Thread.sleep(50);
            service.makeStop();
            assertTrue("a follow-up poll within 5 s", polls >= 2);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void noNoticesWithoutANoticeFileOrAnAnswer() throws IOException {
        HttpServer server = serve("");
        ActivityController<seawar_2_1_5_android> game = Launch.start(true);
        NotificationService service = Launch.service;
        game.pause();
        // Without saveCertifyInfo there is no url, so the service has nowhere to poll.
        assertNull(service.url);
        game.get().saveCertifyInfo("42", "127.0.0.1", server.getAddress().getPort());
        // Resuming and pausing again lets the service take up the address saved in the meantime.
        game.resume();
        game.pause();
        service.onTimer(service.pollEvent); // an empty answer
        server.stop(0);
        service.onTimer(service.pollEvent); // no server
        service.makeStop();
        // A post was made and answered empty, yet neither that empty answer nor the missing server
        // gives an alarm.
        assertTrue(posted.length() > 0);
        assertEquals(0, alarms().getScheduledAlarms().size());
    }
}
