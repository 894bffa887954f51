/* Stand-in for the ShareSDK bridge (a sharing service, not rebuilt): nothing to prepare. */
package cn.sharesdk;

public class ShareSDKUtils {
    public static void prepare() {
    }
}
