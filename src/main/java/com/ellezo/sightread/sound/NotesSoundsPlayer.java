/*
 * Front end for note audio. It loads clips off the main thread through RxJava, and plays a note by
 * turning it into its key and asking AudioSoundPlayer to play that name. Playing works only after
 * that key's clip has been loaded and recorded.
 */
package com.ellezo.sightread.sound;

import android.content.Context;

import com.ellezo.sightread.music.Note;
import com.ellezo.sightread.music.Sheet;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class NotesSoundsPlayer {

	private NotesSoundsLoader notesSoundsLoader;
	private AudioSoundPlayer audioSoundPlayer;

	public NotesSoundsPlayer(Context context, AudioSoundPlayer audioSoundPlayer) {
		this.audioSoundPlayer = audioSoundPlayer;
		this.notesSoundsLoader = new NotesSoundsLoader(context, audioSoundPlayer);
	}

	public AudioSoundPlayer getAudioSoundPlayer() {
		return audioSoundPlayer;
	}

	/**
	 * Changes only the player used by playNote; the internal loader keeps the player passed to the
	 * constructor.
	 */
	public void setAudioSoundPlayer(AudioSoundPlayer audioSoundPlayer) {
		this.audioSoundPlayer = audioSoundPlayer;
	}

	public void loadAllNotes(Context context) {
        // defer postpones the load until subscription, so loading runs on a computation thread.
        // The resulting map is delivered on the main thread and discarded.
        Observable.defer(() -> Observable.just(notesSoundsLoader.loadAllNotesSound()))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {});
	}

	public void loadNotesFromSheet(Context context, Sheet sheet) {
        // Errors from loading are printed before reaching the empty subscriber.
        Observable.defer(() -> Observable.just(notesSoundsLoader.loadNotesFromSheet(sheet)))
                .doOnError(Throwable::printStackTrace)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {});
	}

	public void playNote(Note note) {
		String noteKey = SheetUtils.getSoundNameFromNote(note);
		audioSoundPlayer.playSound(noteKey);
	}

    public NotesSoundsLoader getNotesSoundsLoader() {
        return notesSoundsLoader;
    }
}
