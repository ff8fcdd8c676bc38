// Stand-in for ijkplayer (tv.danmaku.ijk.media.player): its native libraries are for phones, so none is
// loaded and profiling is a no-op.
package tv.danmaku.ijk.media.player;

public final class IjkMediaPlayer {

    private IjkMediaPlayer() {
    }

    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }
}
