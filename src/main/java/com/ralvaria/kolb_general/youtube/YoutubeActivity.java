/*
 * Opens a YouTube video screen under a toolbar. onCreate makes the window draw behind the system
 * bars and hides the bars, using a controller chosen by SDK level; on API 28 and later it also
 * sets the cutout mode and a layout flag. It then reads the title and video id from the intent
 * extras and locks the screen to landscape unless settings unlock it. onStart does a one-time
 * setup, guarded by initialized: the toolbar, the player view as a lifecycle observer, a player
 * listener and horizontal padding. onDestroy calls b on the playerView that onStart assigned.
 */
package com.ralvaria.kolb_general.youtube;

import edgetoedge.SystemWindows;

import common.IndexedClickListener;
import common.SettingsProvider;

import keyboard.SoftKeyboardController;

import insets.InsetsController;
import insets.InsetsControllerApi26;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.ralvaria.kolb_general.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import ui.ToolbarActivity;

import cutout.DisplayCutouts;

import playerlisteners.YoutubePlayerListener;

public class YoutubeActivity extends ToolbarActivity {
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
                SystemWindows.setDecorFitsSystemWindows(window, false);
                View decorView = window.getDecorView();
                SoftKeyboardController windowControllerCompat = new SoftKeyboardController(decorView);
                int sdkInt = Build.VERSION.SDK_INT;
                InsetsController windowInsetsControllerCompat;
                // On API 30 and later the platform's own insets controller is wrapped and the
                // window is set separately; API 26 to 29 uses InsetsControllerApi26; older levels
                // use the base class built from the window.
                if (sdkInt >= 30) {
                    windowInsetsControllerCompat = new InsetsController(window.getInsetsController(), windowControllerCompat);
                    windowInsetsControllerCompat.window = window;
                } else if (sdkInt >= 26) {
                    windowInsetsControllerCompat = new InsetsControllerApi26(window, windowControllerCompat);
                } else {
                    windowInsetsControllerCompat = new InsetsController(window, windowControllerCompat);
                }

                // Any exception anywhere in this window block is ignored, so a failure here never
                // stops the activity from opening.
                windowInsetsControllerCompat.hide(3);
                windowInsetsControllerCompat.applyBarsBehavior();

                if (Build.VERSION.SDK_INT >= 28) {
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    DisplayCutouts.applyCutoutMode(attributes);
                    // FLAG_LAYOUT_NO_LIMITS
                    window.setFlags(512, 512);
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

        if (!SettingsProvider.getInstance(this).isOrientationUnlocked()) {
            // landscape
            setRequestedOrientation(0);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        playerView.b();
    }

    @Override
    public final void onStart() {
        super.onStart();

        if (!initialized) {
            initialized = true;

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().showHomeButton();
            // setSupportActionBar has just installed the toolbar, so getSupportActionBar is
            // expected to be non-null here; title may still be null when the extras were missing.
            toolbar.setNavigationOnClickListener(new IndexedClickListener(this, 16));
            toolbar.setTitle(title);

            try {
                playerView = findViewById(R.id.youtube_view);
                // Registering the view as an observer lets it receive this activity's lifecycle
                // events.
                lifecycleRegistry.addObserver(playerView);

                YoutubePlayerListener listener = new YoutubePlayerListener(this, 2);
                // The listener is added to a collection reached through the player's web view
                // player object; any failure in this block is ignored, and later steps are
                // skipped.
                playerView.b.getWebViewYouTubePlayer$core_release().c.c.add(listener);

                int paddingSide = SettingsProvider.getInstance(this).getHorizontalInset();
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
