package com.torvitix.dromos.utils.core;

import Logger.Log;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.torvitix.dromos.DromosApplication;
import com.torvitix.dromos.storage.SharedPrefController;

import java.io.IOException;

/**
 * This is a core(singleton) mediaplayer component which exposes play, pause and stop functionality.
 * To play media from any component, get the instance using MediaPlayerComponent.getInstance()
 * and call the play method.
 */
public class MediaPlayerComponent implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private final int DURATION_SET_HANDLER = 1;

    private String dataSource = null;

    private MediaPlayer mediaPlayer;

    private Handler durationHandler;

    private boolean isLoopingEnabled;

    /**
     * Created when the class loads, together with its MediaPlayer.
     */
    private static final MediaPlayerComponent INSTANCE = new MediaPlayerComponent();

    private MediaPlayerComponent() {

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
        }
    }

    public static MediaPlayerComponent getInstance() {
        return INSTANCE;
    }

    /**
     * Same source as before restarts without re-preparing; a new source resets or rebuilds the
     * player and prepares synchronously. A positive audioDuration is a millisecond cap after which
     * stop() runs.
     */
    public void play(String strAudioSource, int mediaVolume, boolean isLoopingEnabled, int audioDuration) {

        // Saves the user's system volume (unless a sound already overrides it) before overriding
        // it; stop() restores it only if playback was running.
        setSystemMediaVolume(mediaVolume);
        if (strAudioSource.equals(dataSource)) {
            startPlay(audioDuration);
            Log.log(Log.DEBUG, "MediaPlayerComponent: play(): started");
        } else {

            boolean reinitializeMediaPlayer = false;
            dataSource = strAudioSource;
            try {
                // After release() the player is null or released, so reset throws and a fresh
                // player is built below.
                mediaPlayer.reset();
            } catch (IllegalStateException | NullPointerException ex) {
                reinitializeMediaPlayer = true;
            }

            try {
                if (reinitializeMediaPlayer) {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setOnCompletionListener(this);
                    mediaPlayer.setOnErrorListener(this);
                }

                mediaPlayer.setDataSource(DromosApplication.getAppContext(), Uri.parse(strAudioSource));
                mediaPlayer.prepare();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                startPlay(audioDuration);

                this.isLoopingEnabled = isLoopingEnabled;
                mediaPlayer.setLooping(isLoopingEnabled);
            } catch (IllegalArgumentException ex) {
                handlePlayExceptions(ex);
            } catch (SecurityException ex) {
                handlePlayExceptions(ex);
            } catch (IllegalStateException ex) {
                handlePlayExceptions(ex);
            } catch (IOException ex) {
                handlePlayExceptions(ex);
            }
        }
    }


    /**
     * Arms the duration timer before starting playback; zero or negative duration plays without a
     * cap, and clears an earlier cap that is still pending.
     */
    private void startPlay(int audioDuration) {

        if (audioDuration > 0) {
            if (durationHandler != null) {
                // Removes the previous timer's stop callback so only the newest cap fires.
                durationHandler.removeCallbacks(durationRunnable);
                stopHandler();
            }

            // Main looper, so the timed stop() runs on the main thread. The marker message stays
            // queued as long as the cap, so stopHandler() sees a pending cap.
            durationHandler = new Handler(Looper.getMainLooper());
            durationHandler.sendEmptyMessageDelayed(DURATION_SET_HANDLER, audioDuration);
            durationHandler.postDelayed(durationRunnable, audioDuration);
        } else {
            stopHandler();
        }

        mediaPlayer.start();
    }

    private void stopHandler() {

        if (durationHandler != null && durationHandler.hasMessages(DURATION_SET_HANDLER)) {
            durationHandler.removeMessages(DURATION_SET_HANDLER);
            durationHandler.removeCallbacks(durationRunnable);
            durationHandler = null;
        }
    }

    private void setSystemMediaVolume(int mediaVolume) {
        // While a sound plays the volume is already overridden; the user's own was saved then.
        if (mediaPlayer == null || !mediaPlayer.isPlaying())
            SharedPrefController.getInstance().setDefaultMediaVolume(Utilities.getSystemMediaVolume());
        Utilities.setSystemMediaVolume(mediaVolume);
    }

    private void restoreSystemMediaVolume() {
        Utilities.setSystemMediaVolume(SharedPrefController.getInstance().getDefaultMediaVolume());
    }

    private void handlePlayExceptions(Exception exception) {

        Log.log(Log.ERROR, "MediaPlayerComponent: handlePlayExceptions(): Exception: " + exception.getMessage());
        release();
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Clears the source so the next play() prepares again, then releases the player; play()
     * rebuilds it through the reset failure path.
     */
    public void stop() {

        if (mediaPlayer == null) {
            return;
        }

        dataSource = null;

        isLoopingEnabled = false;
        if (mediaPlayer.isPlaying()) {
            Log.log(Log.ERROR, "MediaPlayerComponent: stop()");
            mediaPlayer.stop();
            restoreSystemMediaVolume();
            stopHandler();
        }

        mediaPlayer.reset();

        release();
    }

    /**
     * After this only play() creates a new player.
     */
    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        dataSource = null;
    }

    /**
     * Returns false, and releases the player, when it is gone or in an invalid state.
     */
    public boolean isPlaying() {
        try {
            return mediaPlayer.isPlaying();
        } catch (IllegalStateException ex) {
            handlePlayExceptions(ex);
        } catch (NullPointerException ex) {
            handlePlayExceptions(ex);
        }

        return false;
    }

    public int getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    /**
     * -1 (no duration available) once the player is released.
     */
    public int getDuration() {
        return mediaPlayer == null ? -1 : mediaPlayer.getDuration();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.log(Log.ERROR, "MediaPlayerComponent: onError(): MediaPlayer error: what: " + what + " extra: " + extra);

        mediaPlayer.reset();
        release();
        // Returning false lets the framework also call onCompletion, where stop() returns at once
        // because the player is already null.
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.log(Log.ERROR, "MediaPlayerComponent: onCompletion()");
        if (isLoopingEnabled) {

            if (mediaPlayer != null) {
                mediaPlayer.seekTo(0);
            }

        } else {
            // The sound ran to its end: stop() restores the volume only while playing.
            restoreSystemMediaVolume();
            stop();
        }
    }

    private Runnable durationRunnable = new Runnable() {
        @Override
        public void run() {
            stop();
        }
    };
}
