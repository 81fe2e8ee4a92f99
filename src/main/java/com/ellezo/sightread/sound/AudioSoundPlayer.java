/*
 * Wraps an Android SoundPool for short note clips: clips are loaded by resource id, optionally
 * under a string name kept in soundIds, and later played either by pool id or by that name. Each
 * load completion from the pool is passed on to every registered OnLoadCompleteListener. Load
 * failures reported by callers are passed on to the OnLoadFailedListeners. Playback by id uses a
 * volume fraction read from the music stream at construction.
 */
package com.ellezo.sightread.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioSoundPlayer {
    private SoundPool soundPool;
    private List<SoundPool.OnLoadCompleteListener> soundPoolListeners;
    private float volume;
    private Map<String, Integer> soundIds;
    private List<OnLoadFailedListener> onLoadFailedListeners;

    public AudioSoundPlayer(Context context) {
        // At most six clips can sound together; further play calls compete for a stream using the
        // priority passed to play.
        soundPool = new SoundPool.Builder()
                .setMaxStreams(6)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .build())
                .build();
        // SoundPool loads asynchronously, so completion for each load call arrives here later. It
        // is forwarded to each listener added through addSoundPoolListener, in the order they were
        // added.
        soundPool.setOnLoadCompleteListener((soundPool, id, status) -> {
            if (soundPoolListeners.size() > 0) {
                for (SoundPool.OnLoadCompleteListener onLoadCompleteListener : soundPoolListeners) {
                    onLoadCompleteListener.onLoadComplete(soundPool, id, status);
                }
            }
        });
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Fraction of the music stream's maximum level, e.g. level 9 of 15 gives 0.6. It is read
        // only once, so later system volume changes take effect only through setVolume.
        volume = actualVolume / maxVolume;

        soundIds = new HashMap<>();
        soundPoolListeners = new ArrayList<>();
        onLoadFailedListeners = new ArrayList<>();
    }

    /**
     * Plays once, without looping, at normal rate and priority 1, with the stored volume on both
     * channels; an id of 0 is ignored.
     */
    public void playSound(int soundId) {
        if (soundId != 0) {
            soundPool.play(soundId, volume, volume, 1, 0, 1f);
        }
    }

    /**
     * Looks up an id recorded by the named loadSound overload and ignores unknown names. Playback
     * here uses full volume 1f, not the stored fraction.
     */
    public void playSound(String sndName) {
        if (soundIds.keySet().contains(sndName)) {
            int soundId = soundIds.get(sndName);
            if (soundId != 0) {
                soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
            }
        }
    }

    public int loadSound(Context context, int resId) {
        return soundPool.load(context, resId, 1);
    }

    /**
     * Loading under a name that is already present overwrites its id, so that name then plays the
     * most recently loaded clip.
     */
    public int loadSound(Context context, String sndName, int resId) {
        int soundId = soundPool.load(context, resId, 1);
        soundIds.put(sndName, soundId);
        return soundId;
    }

    /**
     * Notifies failure listeners in order. NotesSoundsLoader calls it when a note has no matching
     * resource.
     */
    public void onLoadFailed() {
        for (OnLoadFailedListener listener : onLoadFailedListeners) {
            listener.onLoadFailedListener();
        }
    }

    public SoundPool getSoundPool() {
        return soundPool;
    }

    public List<SoundPool.OnLoadCompleteListener> getSoundPoolListener() {
        return soundPoolListeners;
    }

    public void addOnLoadFailedListener(OnLoadFailedListener onLoadFailedListener) {
        onLoadFailedListeners.add(onLoadFailedListener);
    }

    public List<OnLoadFailedListener> getOnLoadFailedListeners() {
        return onLoadFailedListeners;
    }

    /**
     * Replaces the list outright, and addOnLoadFailedListener then adds to the given list, so that
     * list must accept additions.
     */
    public void setOnLoadFailedListeners(List<OnLoadFailedListener> onLoadFailedListeners) {
        this.onLoadFailedListeners = onLoadFailedListeners;
    }

    public void addSoundPoolListener(SoundPool.OnLoadCompleteListener soundPoolOnLoadListener) {
        soundPoolListeners.add(soundPoolOnLoadListener);
    }

    public Map<String, Integer> getSoundIds() {
        return soundIds;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }
}
