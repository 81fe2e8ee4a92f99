/*
 * Static lookup from note keys to raw audio resources, filled once when the class loads.
 * NotesSoundsLoader reads it to choose which clip to load for a note. Keys are a letter, an octave
 * digit and an optional "S" suffix, e.g. "F3S".
 */
package com.ellezo.sightread.sound;

import com.ellezo.sightread.R;

import java.util.HashMap;
import java.util.Map;

public class AudioSoundResources {

	/**
	 * Public and mutable, so any caller can add or replace entries. Several keys share one
	 * resource and therefore play the same clip. There is no key for E or B with the suffix, nor
	 * for "C2S", so looking those up returns null.
	 */
	public static Map<String, Integer> noteSoundResources = new HashMap<>();

	static {
		// Every key from "C2" through "F2S" maps to the same R.raw.f3 clip.
		noteSoundResources.put("C2", R.raw.f3);
		noteSoundResources.put("D2", R.raw.f3);
		noteSoundResources.put("D2S", R.raw.f3);
		noteSoundResources.put("E2", R.raw.f3);
		noteSoundResources.put("F2", R.raw.f3);
		noteSoundResources.put("F2S", R.raw.f3);
		// From here to "E5", each key maps to a resource named with the key's letter and the next
		// octave number, e.g. "C3" to R.raw.c4 and "A4S" to R.raw.a5s. "C5" uses R.raw.c6w.
		noteSoundResources.put("G2", R.raw.g3);
		noteSoundResources.put("G2S", R.raw.g3s);
		noteSoundResources.put("A2", R.raw.a3);
		noteSoundResources.put("A2S", R.raw.a3s);
		noteSoundResources.put("B2", R.raw.b3);
		noteSoundResources.put("C3", R.raw.c4);
		noteSoundResources.put("C3S", R.raw.c4s);
		noteSoundResources.put("D3", R.raw.d4);
		noteSoundResources.put("D3S", R.raw.d4s);
		noteSoundResources.put("E3", R.raw.e4);
		noteSoundResources.put("F3", R.raw.f4);
		noteSoundResources.put("F3S", R.raw.f4s);
		noteSoundResources.put("G3", R.raw.g4);
		noteSoundResources.put("G3S", R.raw.g4s);
		noteSoundResources.put("A3", R.raw.a4);
		noteSoundResources.put("A3S", R.raw.a4s);
		noteSoundResources.put("B3", R.raw.b4);
		noteSoundResources.put("C4", R.raw.c5);
		noteSoundResources.put("C4S", R.raw.c5s);
		noteSoundResources.put("D4", R.raw.d5);
		noteSoundResources.put("D4S", R.raw.d5s);
		noteSoundResources.put("E4", R.raw.e5);
		noteSoundResources.put("F4", R.raw.f5);
		noteSoundResources.put("F4S", R.raw.f5s);
		noteSoundResources.put("G4", R.raw.g5);
		noteSoundResources.put("G4S", R.raw.g5s);
		noteSoundResources.put("A4", R.raw.a5);
		noteSoundResources.put("A4S", R.raw.a5s);
		noteSoundResources.put("B4", R.raw.b5);
		noteSoundResources.put("C5", R.raw.c6w);
		noteSoundResources.put("C5S", R.raw.c6s);
		noteSoundResources.put("D5", R.raw.d6);
		noteSoundResources.put("D5S", R.raw.d6s);
		noteSoundResources.put("E5", R.raw.e6);
		// From "F5" up to "B6", keys reuse clips from the range above, e.g. "F4", "F5" and "F6"
		// all map to R.raw.f5.
		noteSoundResources.put("F5", R.raw.f5);
		noteSoundResources.put("F5S", R.raw.f5s);
		noteSoundResources.put("G5", R.raw.g5);
		noteSoundResources.put("G5S", R.raw.g5s);
		noteSoundResources.put("A5", R.raw.a5);
		noteSoundResources.put("A5S", R.raw.a5s);
		noteSoundResources.put("B5", R.raw.b5);
		noteSoundResources.put("C6", R.raw.c6w);
		noteSoundResources.put("C6S", R.raw.c6s);
		noteSoundResources.put("D6", R.raw.d6);
		noteSoundResources.put("D6S", R.raw.d6s);
		noteSoundResources.put("E6", R.raw.e6);
		noteSoundResources.put("F6", R.raw.f5);
		noteSoundResources.put("F6S", R.raw.f5s);
		noteSoundResources.put("G6", R.raw.g5);
		noteSoundResources.put("G6S", R.raw.g5s);
		noteSoundResources.put("A6", R.raw.a5);
		noteSoundResources.put("A6S", R.raw.a5s);
		noteSoundResources.put("B6", R.raw.b5);
	}

}
