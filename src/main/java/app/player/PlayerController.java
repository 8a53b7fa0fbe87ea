/*
 * Keeps the shared playback state for the song list. This covers the songs read from the device
 * media store, their artist sections, and two players: the OboePlayer audio library and a
 * MediaPlayer fallback. play picks the player for each file and records the choice in useNative.
 * updateProgress, stopPlayback and ReplayClickListener test useNative with the repeat flags, so
 * they all act on the same player. For MediaPlayer, the end of a song reaches the replay prompt
 * through CompletionListener. For the native player, it goes through the poll that
 * postCompletionCheck starts. songs and sections stay null until loadSongs runs.
 */
package app.player;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import app.lesson.TablaActivityBase;
import app.record.PlaybackRequest;

import br.com.dalvelio.tabla.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import ralvaria.com.kolbaudiolib.player.OboePlayer;

public final class PlayerController {
   public final MediaPlayer mediaPlayer;
   /**
    * Assigned on the first getInstance call and returned on every later one.
    */
   public static PlayerController instance;
   /**
    * True from a successful play until stopPlayback. stopPlayback does nothing while it is false.
    */
   public boolean prepared;
   /**
    * Set only after loadSongs has built both lists without an exception.
    */
   public boolean loaded;
   public final Handler progressHandler;
   public boolean replayPrompted;
   public ArrayList<Song> songs;
   public ArrayList<ListItem> sections;
   public PlayerListener listener;
   public OboePlayer nativePlayer;
   /**
    * True when the last play loaded the file into the native player, meaning its sound id was not
    * -1.
    */
   public boolean useNative;
   public boolean stopped;
   public boolean repeatOne;
   public boolean repeatAll;
   /**
    * Both end-of-playback paths reset this to 0.
    */
   public int completionState;
   /**
    * Created on first use by postCompletionCheck. On the native path, play always calls
    * postCompletionCheck before stopPlayback can reach this handler.
    */
   public Handler delayHandler;

   public static PlayerController getInstance() {
      if (instance == null) {
         instance = new PlayerController();
      }

      return instance;
   }

   public PlayerController() {
      this.mediaPlayer = new MediaPlayer();
      this.prepared = false;
      this.loaded = false;
      // A Handler made with no argument binds to the looper of the constructing thread, so
      // progress updates run there.
      this.progressHandler = new Handler();
      this.replayPrompted = false;
      this.useNative = false;
      this.stopped = false;
      this.repeatOne = false;
      this.repeatAll = false;
   }

   public final void postCompletionCheck(Activity activity, PlaybackRequest request) {
      if (this.delayHandler == null) {
         this.delayHandler = new Handler(Looper.getMainLooper());
      }

      // Action 0 makes the runnable check whether native playback has ended.
      this.delayHandler.postDelayed(new PlaybackFinishRunnable(this, activity, request, 0), 500L);
   }

   /**
    * Fills songs from the external audio media store, then groups the songs into sections. Any
    * exception is swallowed. In that case loaded stays false and the lists may be partly filled.
    */
   public final void loadSongs(Context context) {
      try {
         Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
         // The sort by artist matters, because the section loop below only counts consecutive
         // songs of the same artist.
         Cursor cursor = context.getContentResolver().query(uri, null, null, null, "artist");
         this.songs = new ArrayList<>();
         // A null cursor or an empty result leaves songs empty, but not null.
         if (cursor != null && cursor.moveToFirst()) {
            int titleColumn = cursor.getColumnIndex("title");
            int idColumn = cursor.getColumnIndex("_id");
            int artistColumn = cursor.getColumnIndex("artist");
            int dataColumn = cursor.getColumnIndex("_data");

            do {
               long mediaId = cursor.getLong(idColumn);
               String title = cursor.getString(titleColumn);
               String artist = cursor.getString(artistColumn);
               String path = cursor.getString(dataColumn);
               long duration = 0L;

               try {
                  // getColumnIndexOrThrow throws when the column is missing. That exception is
                  // caught here, so the rest of the load continues.
                  duration = cursor.getInt(cursor.getColumnIndexOrThrow("duration"));
               } catch (Exception e) {
                  // the duration stays 0 when the column is unavailable
               }

               this.songs.add(new Song(mediaId, duration, context, title, artist, path));
            } while (cursor.moveToNext());
         }

         if (cursor != null) {
            cursor.close();
         }

         // Sections: an "all songs" entry followed by one entry per artist, counting consecutive songs
         this.sections = new ArrayList<>();
         // No songs means no sections at all, not even the "all" entry.
         if (this.songs.size() > 0) {
            ArtistItem artistItem = new ArtistItem();
            artistItem.artistName = context.getResources().getString(R.string.record_all);
            artistItem.songCount = this.songs.size();
            this.sections.add(artistItem);
            // The first artist section starts with count 0 and firstIndex 0. The loop then counts
            // the first song into it. For artists A, A, B the result is [all: 3, A: 2 from 0, B: 1
            // from 2].
            artistItem = new ArtistItem();
            artistItem.artistName = this.songs.get(0).artist;
            this.sections.add(artistItem);
            Iterator<Song> iterator = this.songs.iterator();

            for (int index = 0; iterator.hasNext(); ++index) {
               Song song = iterator.next();
               // Only the last section is compared. An artist who appears again after a different
               // one gets a new section. The comparison uses Song.artist, where null and
               // "<unknown>" are already replaced.
               if (song.artist.equals(((ArtistItem) this.sections.get(this.sections.size() - 1)).artistName)) {
                  ((ArtistItem) this.sections.get(this.sections.size() - 1)).songCount = ((ArtistItem) this.sections.get(this.sections.size() - 1)).songCount + 1;
               } else {
                  artistItem = new ArtistItem();
                  artistItem.artistName = song.artist;
                  artistItem.songCount = 1;
                  // firstIndex is the 0-based position of this song in songs.
                  artistItem.firstIndex = index;
                  this.sections.add(artistItem);
               }
            }
         }

         this.loaded = true;
      } catch (Exception e) {
      }

   }

   /**
    * Plays a picked song once, with the offer to replay it at its end (repeat one). The audio library
    * plays it when it can load the file; otherwise MediaPlayer does, and its completion listener
    * offers the replay.
    */
   public final void play(TablaActivityBase activity, Song song, PlaybackRequest request) throws IOException {
      this.listener = activity;
      this.repeatOne = true;
      if (this.nativePlayer == null) {
         this.nativePlayer = new OboePlayer(activity);
      }

      this.nativePlayer.loadFromFile(song.path, false);
      // useNative decides which player every later call drives, until the next play.
      this.useNative = this.nativePlayer.getSoundId() != -1;
      if (this.useNative) {
         this.nativePlayer.play();
         this.postCompletionCheck(activity, request);
      } else {
         this.mediaPlayer.reset();
         this.mediaPlayer.setDataSource(song.path);
         this.mediaPlayer.setOnCompletionListener(new CompletionListener(activity, request, this));
         // prepare blocks until the file is ready. It may throw IOException, which play passes to
         // its caller, and prepared then stays false.
         this.mediaPlayer.prepare();
         this.mediaPlayer.start();
      }

      this.prepared = true;
      // Starts the progress loop, which repeats every 500 ms while the player is playing.
      this.updateProgress(true);
      // The screen shows its song controls
      activity.runOnUiThread(new ProgressRunnable(this, 2));
   }

   /**
    * Sends the playback fraction to the listener screen. When repeat is true and the chosen player
    * is still playing, it schedules itself again 500 ms later through ProgressRunnable. Nothing
    * happens while the duration is 0 or less. Exceptions are swallowed, including a listener that
    * is not a TablaActivityBase.
    */
   public final void updateProgress(boolean repeat) {
      try {
         float progress;
         // This is the same player test that stopPlayback and ReplayClickListener use. play always
         // sets repeatOne, so after a play this branch follows useNative alone.
         if (this.useNative && (this.repeatOne || this.repeatAll)) {
            if (nativePlayer.getDuration() > 0) {
               progress = (float) nativePlayer.getPercent();
               ((TablaActivityBase) this.listener).showProgress(progress);
               if (repeat && nativePlayer.isPlaying()) {
                  this.progressHandler.postDelayed(new ProgressRunnable(this, 0), 500L);
               }
            }
         } else if (mediaPlayer.getDuration() > 0) {
            // For example, 30000 ms into a 120000 ms song gives 0.25.
            progress = (float) mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration();
            ((TablaActivityBase) this.listener).showProgress(progress);
            if (repeat && mediaPlayer.isPlaying()) {
               this.progressHandler.postDelayed(new ProgressRunnable(this, 1), 500L);
            }
         }
      } catch (Exception e) {
      }

   }

   /**
    * Stops whichever player play chose. A second call does nothing, since prepared is then false.
    */
   public final void stopPlayback(TablaActivityBase activity) {
      if (this.prepared) {
         if (this.useNative && (this.repeatOne || this.repeatAll)) {
            if (nativePlayer.getSoundId() != -1) {
               nativePlayer.stop(0.0F);
            }
            // Removes the pending completion checks, so the native poll stops along with the
            // sound.
            this.delayHandler.removeCallbacksAndMessages(null);
         } else {
            this.mediaPlayer.stop();
         }

         this.prepared = false;
         this.stopped = false;
         activity.applyAudioRouting();
      }
   }
}
