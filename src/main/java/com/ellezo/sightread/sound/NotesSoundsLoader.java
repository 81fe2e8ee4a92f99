/*
 * Turns notes into loaded SoundPool clips. For each note it derives a key with SheetUtils, finds
 * the raw resource in AudioSoundResources and asks the shared AudioSoundPlayer to load it, which
 * also records the key-to-id mapping used for playback by name. It can load one note, the distinct
 * notes of a sheet, or every key in the table. The player must be set, through the two-argument
 * constructor or setAudioSoundPlayer, before any load method runs.
 */
package com.ellezo.sightread.sound;

import android.content.Context;
import android.util.Pair;

import com.ellezo.sightread.music.Note;
import com.ellezo.sightread.music.Sheet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotesSoundsLoader {

    private Context context;
    private int notesToLoad;
    private AudioSoundPlayer audioSoundPlayer;

    public NotesSoundsLoader(Context context) {
        this.context = context;
    }

    public NotesSoundsLoader(Context context, AudioSoundPlayer audioSoundPlayer) {
        this.context = context;
        this.audioSoundPlayer = audioSoundPlayer;
    }

    public AudioSoundPlayer getAudioSoundPlayer() {
        return audioSoundPlayer;
    }

    public void setAudioSoundPlayer(AudioSoundPlayer audioSoundPlayer) {
        this.audioSoundPlayer = audioSoundPlayer;
    }

    /**
     * Counts keys in the resource table, not distinct clips, since several keys share a resource.
     */
    public int getNotesCountToLoad() {
        return AudioSoundResources.noteSoundResources.size();
    }

    /**
     * Returns the key and the new pool id. Returns null when the note is null, has no key, or its
     * key is missing from the table; no failure listener fires in that case.
     */
    public Pair<String,Integer> loadNoteSound(Note note) {
        String noteKey = SheetUtils.getSoundNameFromNote(note);
        if (noteKey != null && AudioSoundResources.noteSoundResources.keySet().contains(noteKey)) {
            int id = audioSoundPlayer.loadSound(context, noteKey, AudioSoundResources.noteSoundResources.get(noteKey));
            return new Pair<>(noteKey, id);
        }
        return null;
    }


    /**
     * Right-hand notes are processed before left-hand ones. A key already loaded in this call is
     * skipped, so each distinct key loads at most once per call. Keys with no resource, including
     * null from a null note, are never stored, so onLoadFailed fires again for every such note;
     * two notes with the same unknown key fire it twice.
     */
    public Map<String, Integer> loadNotesFromSheet(Sheet sheet) {
        Map<String, Integer> noteSounds = new HashMap<>();
        for (List<Note> notes : sheet.getRHNotes()) {
            for (Note note : notes) {
                String noteKey = SheetUtils.getSoundNameFromNote(note);
                if (!noteSounds.keySet().contains(noteKey)) {
                    if (AudioSoundResources.noteSoundResources.get(noteKey) != null) {
                        noteSounds.put(noteKey, audioSoundPlayer.loadSound(context, noteKey, AudioSoundResources.noteSoundResources.get(noteKey)));
                    } else {
                        audioSoundPlayer.onLoadFailed();
                    }

                }
            }
        }
        for (List<Note> notes : sheet.getLHNotes()) {
            for (Note note : notes) {
                String noteKey = SheetUtils.getSoundNameFromNote(note);
                if (!noteSounds.keySet().contains(noteKey)) {
                    if (AudioSoundResources.noteSoundResources.get(noteKey) != null) {
                        noteSounds.put(noteKey, audioSoundPlayer.loadSound(context, noteKey, AudioSoundResources.noteSoundResources.get(noteKey)));
                    } else {
                        audioSoundPlayer.onLoadFailed();
                    }
                }
            }
        }
        return noteSounds;
    }

    public Map<String, Integer> loadAllNotesSound() {
        Map<String, Integer> soundMap = new HashMap<>();
        // Loads each table entry separately, so keys that share a resource get distinct pool ids
        // for the same clip.
        for (Map.Entry<String, Integer> entry : AudioSoundResources.noteSoundResources.entrySet()) {
            int soundId = audioSoundPlayer.loadSound(context, entry.getKey(), AudioSoundResources.noteSoundResources.get(entry.getKey()));
            soundMap.put(entry.getKey(), soundId);
        }
        return soundMap;
    }
}
