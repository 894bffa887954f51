/* Replacement for the mustang library's timer (not to be had here): what an event calls. */
package mustang.timer;

public interface TimerListener {
    void onTimer(TimerEvent event);
}
