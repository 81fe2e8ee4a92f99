/*
 * Generates practice sheets of random notes on the right hand, the left hand or both. Each method
 * draws from a pool the caller supplies, either note indexes converted through NoteIndex or note
 * names within an octave range, and uses maxRepeat to limit runs of notes with the same name and
 * octave. The distributed variant first builds a balanced multiset of indexes and shuffles it. The
 * other two draw each note independently through NoteFactory and redraw when a run grows too long.
 */
package com.ellezo.sightread.music;

import com.ellezo.sightread.model.Exercise;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SheetFactory {
    public Sheet getDistributedRandomSheetFromNoteIndexs(Exercise.Type type, List<Integer> indexes, int totalNotes, int maxRepeat) {
        Sheet sheet = new Sheet();

        // Hands out each index groupSize = totalNotes / indexes.size() times in turn and wraps to
        // the first index for the remainder. With 10 notes and indexes {a, b, c}, groupSize is 3,
        // so a appears four times and b and c three times each. When there are more indexes than
        // notes, groupSize is 0 and each note takes the next index once. An empty indexes list
        // throws ArithmeticException at the division.
        List<Integer> idxList = new ArrayList<>();
        int groupSize = totalNotes / indexes.size();
        int i = 0;
        int j = 0;

        for (int noteCounter = 0; noteCounter < totalNotes; noteCounter += 1) {
            idxList.add(indexes.get(i));

            j += 1;
            if (j >= groupSize) {
                i = i + 1;
                if (i >= indexes.size()) {
                    i = 0;
                }
                j = 0;
            }
        }

        // Shuffling randomizes the order but keeps the counts fixed above, so each index still
        // appears its allotted number of times.
        Collections.shuffle(idxList);

        Note prev = null;
        int repeatCount = 0;
        // repeatCount counts the draws in a row that repeat the previous name and octave. Once it
        // reaches maxRepeat, the loop searches forward from k for a differing note and swaps it
        // into position k.
        for (int k = 0; k < totalNotes; k += 1) {
            Note n = NoteIndex.getNoteFromIndex(idxList.get(k));
            if (prev != null) {
                if (n.getNoteName() == prev.getNoteName() && n.getOctave() == prev.getOctave()) {
                    repeatCount += 1;
                } else {
                    repeatCount = 0;
                }
            }

            // With maxRepeat 0 every position enters this branch. At k = 0 prev is null, so the
            // search stops at once and the swap is a no-op; later positions whose note already
            // differs also swap with themselves.
            if (repeatCount >= maxRepeat) {
                n = NoteIndex.getNoteFromIndex(idxList.get(k));

                int l = k;

                // Look ahead for a note that differs from the previous one
                while (l < totalNotes - 1) {
                    if (prev == null || (n.getNoteName() != prev.getNoteName() || n.getOctave() != prev.getOctave())) {
                        break;
                    }
                    l++;
                    n = NoteIndex.getNoteFromIndex(idxList.get(l));
                }

                // The swap only ever uses a later position, so positions before k stay untouched.
                // The displaced index moves to l and is examined again when the loop reaches it.
                // If the search reached the end without finding a differing note, the last element
                // is swapped in regardless.
                Collections.swap(idxList, l, k);
                repeatCount = 0;
                // n is the note that was at l and now sits at k, so the next comparison is made
                // against the note that will actually be placed.
                prev = n;
            } else {
                prev = n;
            }
        }

        // The sheet is rebuilt from the reordered idxList rather than from the Note objects
        // created during the check. Each note is set to FLAT, and a type matching neither case
        // adds nothing.
        for (int noteCounter = 0; noteCounter < totalNotes; noteCounter += 1) {
            Note note = NoteIndex.getNoteFromIndex(idxList.get(noteCounter));
            note.setAccidental(Accidental.FLAT);
            switch (type) {
                case TREBLE:
                    sheet.addNoteRH(note);
                    break;
                case BASS:
                    sheet.addNoteLH(note);
                    break;
            }

        }

        return sheet;
    }

    /**
     * Right and left hands are filled independently from their own index lists, and a null list
     * leaves that hand with only its initial measure. repeatCount is the length of the current run
     * including the latest note, so a redraw happens only when a repeat arrives after the run
     * already exceeds maxRepeat. With maxRepeat 2, three equal notes are kept and the fourth is
     * redrawn.
     */
    public Sheet getRandomSheetFromNoteIndexs(List<Integer> rhIndexes, List<Integer> lhIndexes, int totalNotes, int maxRepeat) {
        Sheet sheet = new Sheet();
        NoteFactory noteFactory = new NoteFactory();
        Note prev = null;

        int repeatCount = 0;

        if (rhIndexes != null) {
            prev = null;
            repeatCount = 0;
            for (int i = 0; i < totalNotes; i += 1) {
                Note up = noteFactory.getRandomNoteFromIndex(rhIndexes);
                if (prev == null) {
                    sheet.addNoteRH(up);
                    repeatCount += 1;
                } else {
                    if (up.getNoteName() == prev.getNoteName() && up.getOctave() == prev.getOctave()) {
                        if (rhIndexes.size() > 1 && repeatCount > maxRepeat) {
                            // The copy drops one occurrence of the repeated index by position and
                            // leaves rhIndexes unchanged. Because size > 1, the copy is never
                            // empty. The redrawn note is not compared with prev again.
                            List<Integer> tmpRHIndexes = new ArrayList<>(rhIndexes);
                            int idx = NoteIndex.getIndexFromNote(up);
                            for (int k = 0; k < tmpRHIndexes.size(); k += 1) {
                                if (tmpRHIndexes.get(k) == idx) {
                                    tmpRHIndexes.remove(k);
                                    break;
                                }
                            }
                            up = noteFactory.getRandomNoteFromIndex(tmpRHIndexes);
                            // The redrawn note starts a new run.
                            repeatCount = 0;
                        }
                        sheet.addNoteRH(up);
                        repeatCount += 1;
                    } else {
                        sheet.addNoteRH(up);
                        repeatCount = 1;
                    }
                }
                prev = up;
            }
        }

        // The left hand starts its own run, as the right hand does.
        if (lhIndexes != null) {
            prev = null;
            repeatCount = 0;
            for (int i = 0; i < totalNotes; i += 1) {
                Note down = noteFactory.getRandomNoteFromIndex(lhIndexes);
                if (prev == null) {
                    sheet.addNoteLH(down);
                    repeatCount += 1;
                } else {
                    if (down.getNoteName() == prev.getNoteName() && down.getOctave() == prev.getOctave()) {
                        if (lhIndexes.size() > 1 && repeatCount > maxRepeat) {
                            List<Integer> tmpLHIndexes = new ArrayList<>(lhIndexes);
                            int idx = NoteIndex.getIndexFromNote(down);
                            for (int k = 0; k < tmpLHIndexes.size(); k += 1) {
                                if (tmpLHIndexes.get(k) == idx) {
                                    tmpLHIndexes.remove(k);
                                    break;
                                }
                            }
                            down = noteFactory.getRandomNoteFromIndex(tmpLHIndexes);
                            repeatCount = 0;
                        }
                        sheet.addNoteLH(down);
                        repeatCount += 1;
                    } else {
                        sheet.addNoteLH(down);
                        repeatCount = 1;
                    }
                }
                prev = down;
            }
        }

        return sheet;
    }

    /**
     * Right hand only. When the run exceeds maxRepeat and more than one name exists, the note is
     * redrawn from the names with one occurrence of the repeated name removed.
     */
    public Sheet getRandomSheet(List<NoteName> rhNoteNames, int totalNotes, int maxRepeat, int lowerOctave, int higherOctave) {
        // Draws each note from rhNoteNames within lowerOctave..higherOctave through NoteFactory.
        // Runs are counted as in getRandomSheetFromNoteIndexs, so with maxRepeat 1 two equal notes
        // are kept and a third is redrawn.
        Sheet sheet = new Sheet();
        NoteFactory noteFactory = new NoteFactory();

        Note prev = null;
        int repeatCount = 0;

        for (int i = 0; i < totalNotes; i += 1) {
            Note up = noteFactory.getRandomNote(rhNoteNames, lowerOctave, higherOctave);
            if (prev == null) {
                sheet.addNoteRH(up);
                repeatCount += 1;
            } else {
                if (up.getNoteName() == prev.getNoteName() && up.getOctave() == prev.getOctave()) {
                    if (rhNoteNames.size() > 1 && repeatCount > maxRepeat) {
                        List<NoteName> tmpRHNoteNames = new ArrayList<>(rhNoteNames);
                        for (int k = 0; k < tmpRHNoteNames.size(); k += 1) {
                            if (tmpRHNoteNames.get(k) == up.getNoteName()) {
                                tmpRHNoteNames.remove(k);
                                break;
                            }
                        }
                        up = noteFactory.getRandomNote(tmpRHNoteNames, lowerOctave, higherOctave);
                        repeatCount = 0;
                    }
                    sheet.addNoteRH(up);
                    repeatCount += 1;
                } else {
                    sheet.addNoteRH(up);
                    repeatCount = 1;
                }
            }
            prev = up;
        }

        return sheet;
    }
}
