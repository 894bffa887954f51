/* Stand-in for the billing service (not rebuilt): it answers unpaid, its last error is never 0. */
package org.mivovel.Purchase;

public class Purchase {
    public static class LastError {
        public int code = -1;
    }

    public LastError GetLastError() {
        return new LastError();
    }

    public void ModifyProductInfo(String ids) {
    }
}
