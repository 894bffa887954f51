/*
 * Static SDK settings; ucSdkInit reads gameId and serverId when building GameParamInfo.
 */
package com.mivovel.seawar;

public class UCSdkConfig {
    public static int cpId = 0;
    public static int gameId = 0;    // 请填写申请的gameId，类型为int
    public static int serverId = 0;  // uc游戏里面的serverId
    public static boolean debugMode = false;
}
