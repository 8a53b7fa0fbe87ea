// Stand-in for android-youtube-player: the player states a listener is told.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

public final class PlayerConstants {
    private PlayerConstants() {}

    public enum PlayerState { UNSTARTED, PLAYING }
}
