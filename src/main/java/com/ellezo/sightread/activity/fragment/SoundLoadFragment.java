/*
 * Holds a Sheet and two sound players in a viewless fragment that survives activity recreation, so
 * loaded sounds outlive a rotation. Callers store the players through the setters, then trigger
 * loading, which passes the hosting activity as context.
 */
package com.ellezo.sightread.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ellezo.sightread.music.Sheet;
import com.ellezo.sightread.sound.AudioSoundPlayer;
import com.ellezo.sightread.sound.NotesSoundsPlayer;

public class SoundLoadFragment extends Fragment {

    private Sheet sheet;

    private AudioSoundPlayer audioSoundPlayer;



    private NotesSoundsPlayer notesSoundsPlayer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps these fields across activity recreation; without it each
        // recreation would start with null players.
        setRetainInstance(true);
    }

    public NotesSoundsPlayer getNotesSoundsPlayer() {
        return notesSoundsPlayer;
    }

    public void setNotesSoundsPlayer(NotesSoundsPlayer notesSoundsPlayer) {
        this.notesSoundsPlayer = notesSoundsPlayer;
    }

    public AudioSoundPlayer getAudioSoundPlayer() {
        return audioSoundPlayer;
    }

    public void setAudioSoundPlayer(AudioSoundPlayer audioSoundPlayer) {
        this.audioSoundPlayer = audioSoundPlayer;
    }

    public Sheet getSheet() {
        return sheet;
    }

    public void setSheet(Sheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);


    }

    /**
     * Loads from the argument, not the stored sheet field. Both load methods need
     * setNotesSoundsPlayer called first and the fragment attached, or getActivity() is null.
     */
    public void loadSoundsFromSheet(Sheet sheet){
        notesSoundsPlayer.loadNotesFromSheet(getActivity(),sheet);
    }

    public void loadAllSounds() {
        notesSoundsPlayer.loadAllNotes(getActivity());
    }


}
