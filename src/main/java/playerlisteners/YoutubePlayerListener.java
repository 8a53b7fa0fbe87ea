/*
 * The lesson-video screen's player listeners, one per kind: 2 plays the screen's video (its VIDEO
 * extra) from the start once the player is ready.
 */
package playerlisteners;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.ralvaria.kolb_general.youtube.YoutubeActivity;

public class YoutubePlayerListener extends AbstractYouTubePlayerListener {
    private final YoutubeActivity activity;
    private final int kind;

    public YoutubePlayerListener(YoutubeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onReady(YouTubePlayer youTubePlayer) {
        switch (kind) {
            case 2:
                youTubePlayer.loadVideo(activity.videoId, 0f);
                break;
        }
    }
}
