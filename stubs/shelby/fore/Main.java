/* Replacement for the shelby framework's start (not to be had here): it starts the timer thread. */
package shelby.fore;

import mustang.timer.TimerCenter;

public class Main {
    public void run() {
        TimerCenter.getMillisTimer().start();
    }
}
