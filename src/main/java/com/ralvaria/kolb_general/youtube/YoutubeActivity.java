/*
 * Opens a YouTube video screen under a toolbar. onCreate makes the window draw behind the system
 * bars and hides the bars through AndroidX's insets controller; on API 28 and later it also
 * sets the cutout mode and a layout flag. It then reads the title and video id from the intent
 * extras and locks the screen to landscape unless it is a tablet. onStart does a one-time
 * setup, guarded by initialized: the toolbar, the player view as a lifecycle observer, a player
 * listener and horizontal padding. onDestroy releases the playerView that onStart assigned.
 */
package com.ralvaria.kolb_general.youtube;

import app.lesson.AppSettings;

import common.IndexedClickListener;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.ralvaria.kolb_general.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import playerlisteners.YoutubePlayerListener;

public class YoutubeActivity extends AppCompatActivity {
    /**
     * Used as the top and bottom padding and as the threshold the horizontal inset must exceed.
     */
    public static final int ZERO = 0;

    public YouTubePlayerView playerView;
    public String title;
    public String videoId;
    /**
     * onStart runs every time the activity comes back to the foreground, so this flag limits
     * toolbar and player setup to the first call for each instance.
     */
    public boolean initialized = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);

        Window window = getWindow();
        if (window != null) {
            try {
                // With false, the content lays out behind the system bars; horizontal room is
                // handled by the inset padding applied in onStart.
                WindowCompat.setDecorFitsSystemWindows(window, false);
                View decorView = window.getDecorView();
                WindowInsetsControllerCompat windowInsetsControllerCompat = new WindowInsetsControllerCompat(window, decorView);

                // Any exception anywhere in this window block is ignored, so a failure here never
                // stops the activity from opening.
                // 3: the status and navigation bars; they come back briefly on a swipe from an edge.
                windowInsetsControllerCompat.hide(3);
                windowInsetsControllerCompat.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);

                if (Build.VERSION.SDK_INT >= 28) {
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                }
            } catch (Exception ignored) {
            }
        }

        try {
            // When the intent has no extras, getExtras returns null and the resulting exception is
            // swallowed, which leaves title and videoId null.
            title = getIntent().getExtras().getString("TITLE");
            videoId = getIntent().getExtras().getString("VIDEO");
        } catch (Exception ignored) {
        }

        if (!AppSettings.getInstance(this).isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        playerView.release();
    }

    @Override
    public final void onStart() {
        super.onStart();

        if (!initialized) {
            initialized = true;

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // setSupportActionBar has just installed the toolbar, so getSupportActionBar is
            // expected to be non-null here; title may still be null when the extras were missing.
            toolbar.setNavigationOnClickListener(new IndexedClickListener(this, 16));
            getSupportActionBar().setTitle(title);

            try {
                playerView = findViewById(R.id.youtube_view);
                // Registering the view as an observer lets it receive this activity's lifecycle
                // events.
                getLifecycle().addObserver(playerView);

                YoutubePlayerListener listener = new YoutubePlayerListener(this, 2);
                // Any failure in this block is ignored, and later steps are skipped.
                playerView.addYouTubePlayerListener(listener);

                int paddingSide = AppSettings.getInstance(this).getSystemBarInset();
                // Padding is applied only for a positive inset. For example, an inset of 48 gives
                // 48 px left and right on both the toolbar and the container, with 0 at top and
                // bottom.
                if (ZERO < paddingSide) {
                    toolbar.setPadding(paddingSide, ZERO, paddingSide, ZERO);
                    LinearLayout layoutContainer = findViewById(R.id.layout_container);
                    layoutContainer.setPadding(paddingSide, ZERO, paddingSide, ZERO);
                }
            } catch (Exception ignored) {
            }
        }
    }
}
