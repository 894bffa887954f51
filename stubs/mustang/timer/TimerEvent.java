/*
 * Replacement for the mustang library's timer (not to be had here): an event calls its listener
 * every interval while it is in TimerCenter, at most count times when count is above 0.
 */
package mustang.timer;

public class TimerEvent {
    final TimerListener listener;
    final int interval;
    final int count;
    long next;
    int left;

    public TimerEvent(TimerListener listener, Object parameter, int interval) {
        this(listener, parameter, interval, 0);
    }

    public TimerEvent(TimerListener listener, Object parameter, int interval, int count) {
        this.listener = listener;
        this.interval = interval;
        this.count = count;
    }
}
