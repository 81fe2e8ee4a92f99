/*
 * Plain JUnit checks of SheetFactory and Measure. A distributed sheet must place its notes in the
 * clef's hand with fixed counts per name, and a random sheet with a single allowed name must still
 * fill every slot. A measure counts as complete when the shortest value of each chord adds up to
 * four quarters.
 */
package com.ellezo.sightread.music;

import com.ellezo.sightread.model.Exercise;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SheetRulesTest {

    /**
     * Only the value varies; name and octave are fixed because the measure checks depend on
     * durations alone.
     */
    private static Note note(Value value) {
        return new Note.Builder().withNoteName(NoteName.DO).withOctave(5).withValue(value).build();
    }

    @Test
    public void distributedSheetHoldsTotalNotesSpreadOverTheAllowedOnesInItsClefHand() {
        // Indexes 48, 55 and 52 are DO, SOL and MI in octave 4. Treble puts every note in the
        // right hand.
        Sheet sheet = new SheetFactory().getDistributedRandomSheetFromNoteIndexs(
                Exercise.Type.TREBLE, Arrays.asList(48, 55, 52), 32, 3);
        assertEquals(0, sheet.getLHNotes().size());
        Map<NoteName, Integer> counts = new EnumMap<>(NoteName.class);
        for (List<Note> entry : sheet.getRHNotes()) {
            assertEquals(4, entry.get(0).getOctave());
            counts.merge(entry.get(0).getNoteName(), 1, Integer::sum);
        }
        assertEquals(32, sheet.getRHNotes().size());
        // 32 notes over three names is 10 each with 2 left over, and both extra notes go to DO,
        // the first index listed.
        assertEquals(Integer.valueOf(12), counts.get(NoteName.DO));
        assertEquals(Integer.valueOf(10), counts.get(NoteName.SOL));
        assertEquals(Integer.valueOf(10), counts.get(NoteName.MI));

        Sheet bass = new SheetFactory().getDistributedRandomSheetFromNoteIndexs(
                Exercise.Type.BASS, Arrays.asList(65, 69), 32, 3);
        // Bass mirrors treble: every note goes to the left hand.
        assertEquals(0, bass.getRHNotes().size());
        assertEquals(32, bass.getLHNotes().size());
    }

    @Test
    public void randomSheetKeepsItsOnlyNameWhenItRepeatsPastTheLimit() {
        // With DO the only allowed name, all 32 notes stay DO even though the run of repeats
        // passes the limit given.
        Sheet sheet = new SheetFactory().getRandomSheet(Collections.singletonList(NoteName.DO), 32, 3, 4, 4);
        assertEquals(32, sheet.getRHNotes().size());
        for (List<Note> entry : sheet.getRHNotes()) assertEquals(NoteName.DO, entry.get(0).getNoteName());
    }

    @Test
    public void measureIsCompleteWhenItsShortestValuesFillFourQuarters() {
        Measure measure = new Measure(TimeSignature.getCommonTimeSignature(), BarLine.SIMPLE);
        for (int i = 0; i < 3; i++) measure.addNote(note(Value.QUARTERNOTE));
        assertFalse(measure.isComplete());
        // A chord counts by its shortest value, an eighth, so 3/4 + 1/8 = 7/8 is still short.
        // Counting the half note instead would give 5/4.
        measure.addChord(Arrays.asList(note(Value.HALFNOTE), note(Value.EIGHTHNOTE), note(Value.EIGHTHNOTE)));
        assertFalse(measure.isComplete());
        // One more eighth brings the total to exactly 4/4.
        measure.addNote(note(Value.EIGHTHNOTE));
        assertTrue(measure.isComplete());

        Measure whole = new Measure(TimeSignature.getCommonTimeSignature(), BarLine.SIMPLE);
        // A single whole note fills the common time measure alone.
        whole.addNote(note(Value.WHOLENOTE));
        assertTrue(whole.isComplete());
    }
}
