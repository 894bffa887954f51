/*
 * Replacement for the mustang library's timer (not to be had here): one thread, started by
 * shelby.fore.Main, fires the events that are added; adding an event again starts it anew.
 */
package mustang.timer;

import java.util.concurrent.CopyOnWriteArrayList;

public class TimerCenter implements Runnable {
    private static final TimerCenter millisTimer = new TimerCenter();
    private static final int TICK = 10;

    private final CopyOnWriteArrayList<TimerEvent> events = new CopyOnWriteArrayList<>();
    private Thread thread;

    public static TimerCenter getMillisTimer() {
        return millisTimer;
    }

    public void add(TimerEvent event) {
        event.next = System.currentTimeMillis() + event.interval;
        event.left = event.count;
        events.addIfAbsent(event);
    }

    public void remove(TimerEvent event) {
        events.remove(event);
    }

    public synchronized void start() {
        if (thread == null) {
            thread = new Thread(this, "TimerCenter");
            thread.setDaemon(true);
            thread.start();
        }
    }

    @Override
    public void run() {
        while (true) {
            long now = System.currentTimeMillis();
            for (TimerEvent event : events) {
                if (now < event.next)
                    continue;
                event.next += event.interval;
                if (event.count > 0 && --event.left <= 0)
                    events.remove(event);
                try {
                    event.listener.onTimer(event);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            try {
                Thread.sleep(TICK);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
