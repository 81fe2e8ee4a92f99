/*
 * Keeps a sound player's volume in step with the device's music stream volume. When a watched
 * setting changes, onChange reads the current and maximum music volume and passes their ratio to
 * the player given through setAudioSoundPlayer, which must be called before any change is
 * delivered.
 */
package com.ellezo.sightread.view;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import com.ellezo.sightread.sound.AudioSoundPlayer;

public class AudioSettingsContentObserver extends ContentObserver {
    private AudioSoundPlayer audioSoundPlayer;
    private AudioManager audioManager;

    public AudioSettingsContentObserver(Context context, Handler handler) {
        super(handler);
                audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public boolean deliverSelfNotifications() {
        return false;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Both volumes are widened to float so the ratio keeps its fraction, e.g. 7 of 15 gives
        // about 0.47 rather than integer 0.
        float currentVolume = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        audioSoundPlayer.setVolume(currentVolume / maxVolume);
    }

    public AudioSoundPlayer getAudioSoundPlayer() {
        return audioSoundPlayer;
    }

    public void setAudioSoundPlayer(AudioSoundPlayer audioSoundPlayer) {
        this.audioSoundPlayer = audioSoundPlayer;
    }
}
