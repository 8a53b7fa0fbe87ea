// Stand-in for android-youtube-player (its player needs YouTube's IFrame API over the network): the player a listener is given.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

public interface YouTubePlayer {
    void loadVideo(String videoId, float startSeconds);
}
