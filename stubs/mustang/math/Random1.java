/* Replacement for the mustang library's default random source; hands on to java.util.Random. */
package mustang.math;

public class Random1 extends Random {
    private final java.util.Random random = new java.util.Random();

    @Override
    public int randomInt() {
        return random.nextInt();
    }
}
