package cn.dalrerel.sdkalg;

/**
 * There's nothing here.
 */
public final class R {
    private R() {
    }
}
