/*
 * Fetches both hands' notes and walks the first note of each left-hand group without using it.
 */
package com.ellezo.sightread.music;

import java.util.List;

public class SheetPrinter {
    public static void print(Sheet sheet) {
        List<List<Note>> noteList = sheet.getLHNotes();
        sheet.getRHNotes();

        for (int x = 0; x < noteList.size(); x += 1) {
            Note note = noteList.get(x).get(0);
        }
    }
}
