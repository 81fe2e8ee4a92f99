/*
 * Draws a five-note staff for one tutorial page: the page's note with two neighbours on each side,
 * with the note itself hidden and its name shown as text. newInstance packs clef, note name and
 * octave into the argument bundle, and onCreateView reads them back to pick the clef, build the
 * Sheet and hand it, with one colour per note, to the SheetView.
 */
package com.ellezo.sightread.activity.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellezo.sightread.R;
import com.ellezo.sightread.model.Exercise;
import com.ellezo.sightread.music.Accidental;
import com.ellezo.sightread.music.Note;
import com.ellezo.sightread.music.NoteFactory;
import com.ellezo.sightread.music.NoteUtils;
import com.ellezo.sightread.music.Sheet;
import com.ellezo.sightread.music.Value;
import com.ellezo.sightread.view.sightread.SheetView;

public class PageFragment extends Fragment {

    private static final String KEY_CLEF = "clef";
    private static final String KEY_NOTE_NAME = "position";
    private static final String KEY_OCTAVE = "color";

    public PageFragment() {}

    public static PageFragment newInstance(String clef,String noteName, int octave) {
        PageFragment frag = new PageFragment();
        Bundle args = new Bundle();
        // The argument keys are "clef", "position" (note name) and "color" (octave). onCreateView
        // reads them back under the same constants.
        args.putString(KEY_CLEF,clef);
        args.putString(KEY_NOTE_NAME,noteName);
        args.putInt(KEY_OCTAVE, octave);
        frag.setArguments(args);
        return frag;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.viewpager_item, container, false);
        SheetView sheetView = (SheetView) view.findViewById(R.id.sightreadSheetView);


        // Only "Bass" and "BASS" select the bass clef; any other value, or a missing one read as
        // "", falls back to treble. getArguments() is used unchecked, so the fragment must be
        // created through newInstance.
        String clef = getArguments().getString(KEY_CLEF,"");
        if (clef.equals("Bass") || clef.equals("BASS")) {
            sheetView.setClef(Exercise.Type.BASS);
        } else {
            sheetView.setClef(Exercise.Type.TREBLE);
        }

        TextView tv = (TextView) view.findViewById(R.id.textViewNewNote);
        // Missing arguments default to "DO" in octave 4.
        String noteName = getArguments().getString(KEY_NOTE_NAME, "DO");
        int octave = getArguments().getInt(KEY_OCTAVE, 4);

        Sheet sheet = new Sheet();
        Note noteC_RH = new NoteFactory().getNote(NoteUtils.getNoteName(noteName),octave,Value.QUARTERNOTE, Accidental.FLAT,false);
        // The label shows the raw argument string, not a name derived from the Note.
        tv.setText(noteName);

        Note noteB_RH = NoteUtils.getPrecNote(noteC_RH);
        Note noteA_RH = NoteUtils.getPrecNote(noteB_RH);

        // Notes are added lowest first, so the new note is the third of five; the colour array
        // passed below follows this same order.
        sheet.addNoteRH(noteA_RH);
        sheet.addNoteRH(noteB_RH);
        sheet.addNoteRH(noteC_RH);

        Note noteD_RH = NoteUtils.getNextNote(noteC_RH);
        Note noteE_RH = NoteUtils.getNextNote(noteD_RH);

        sheet.addNoteRH(noteD_RH);
        sheet.addNoteRH(noteE_RH);

        sheetView.setSheet(sheet);
        // The new note in the middle is hidden, its neighbours are drawn in black. The hidden
        // colour is fully transparent but not 0, which setColor reads as no colour at all.
        sheetView.setColor(new int[]{Color.BLACK,Color.BLACK,Color.argb(0, 255, 255, 255),Color.BLACK,Color.BLACK});
        return view;
    }
}
