/* Stand-in for the UC game SDK: the orientation of its screens. */
package cn.uc.gamesdk.open;

public enum UCOrientation {
    PORTRAIT
}
