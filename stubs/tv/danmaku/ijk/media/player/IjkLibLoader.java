// Stand-in for ijkplayer (tv.danmaku.ijk.media.player): a custom loader for the native libraries.
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
}
