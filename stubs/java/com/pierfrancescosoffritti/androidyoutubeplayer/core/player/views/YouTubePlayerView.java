// Stand-in for android-youtube-player's view (the real one is a WebView on YouTube's IFrame API, which needs the
// network): ready as soon as it is on screen, it "plays" a video by showing its id and telling its listeners.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Shows the video id in a text view instead of playing a video. onReady reaches the listeners
 * after each attach to a window, and loadVideo reports PLAYING at once, where the library's player
 * loads over the network first.
 */
public class YouTubePlayerView extends FrameLayout implements LifecycleEventObserver {
    private final Set<YouTubePlayerListener> listeners = new LinkedHashSet<>();
    private final TextView screen;
    private final YouTubePlayer player = new YouTubePlayer() {
        @Override
        public void loadVideo(String videoId, float startSeconds) {
            screen.setText("Playing " + videoId);
            for (YouTubePlayerListener listener : new ArrayList<>(listeners)) {
                listener.onStateChange(this, PlayerConstants.PlayerState.PLAYING);
            }
        }
    };

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screen = new TextView(context);
        addView(screen);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(() -> {
            for (YouTubePlayerListener listener : new ArrayList<>(listeners)) listener.onReady(player);
        });
    }

    public boolean addYouTubePlayerListener(YouTubePlayerListener listener) {
        return listeners.add(listener);
    }

    public void release() {
        listeners.clear();
    }

    /**
     * This stub ignores every lifecycle event, whereas the library's view releases itself when its
     * owner is destroyed.
     */
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {}
}
