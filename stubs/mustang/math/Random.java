/* Replacement for the mustang library's random source (not to be had here). */
package mustang.math;

public abstract class Random {
    public abstract int randomInt();
}
