/*
 * Tests MusicDataAdapter's stored Music rows: insert, update, delete, row count and clearing. Rows
 * are read back through the static getAllMusic, and each test starts from a fresh adapter and an
 * empty table.
 */
package com.talridor.newringtones.model;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MusicDataAdapterTest {

    private MusicDataAdapter adapter;

    @Before
    public void setUp() {
        adapter = new MusicDataAdapter(RuntimeEnvironment.getApplication());
    }

    /**
     * Inserts two rows with ids "1" and "2", in that order, so the listing is expected in the same
     * order.
     */
    private void insertTwo() {
        adapter.insertMusic("1", "Bell", "http://host/bell.mp3", "30", "en");
        adapter.insertMusic("2", "Horn", "http://host/horn.mp3", "12", "fr");
    }

    @Test
    public void insertedRowsAreListedWithEveryField() throws Exception {
        insertTwo();
        List<Music> all = MusicDataAdapter.getAllMusic();
        assertEquals(2, all.size());
        // Each of the five fields must come back from its matching getter, which checks the column
        // mapping.
        Music bell = all.get(0);
        assertEquals("1", bell.getId());
        assertEquals("Bell", bell.getLangTitle());
        assertEquals("http://host/bell.mp3", bell.getSongUrl());
        assertEquals("30", bell.getSongDuration());
        assertEquals("en", bell.getLangKey());
        assertEquals("2", all.get(1).getId());
    }

    @Test
    public void insertNumbersNullIdAndDropsDuplicateIdYetAnswersOk() throws Exception {
        // A null id gets a number, here "1"; inserting id "1" again is dropped, but the call still
        // answers "ok", so one row remains: Bell.
        assertEquals("ok", adapter.insertMusic(null, "Bell", "u", "30", "en"));
        assertEquals("ok", adapter.insertMusic("1", "Horn", "v", "12", "fr"));
        List<Music> all = MusicDataAdapter.getAllMusic();
        assertEquals(1, all.size());
        assertEquals("1", all.get(0).getId());
        assertEquals("Bell", all.get(0).getLangTitle());
    }

    @Test
    public void updateChangesOnlyTheRowWithThatId() throws Exception {
        insertTwo();
        // The update is keyed by id "1" and rewrites the other four fields, while row "2" keeps
        // "Horn".
        adapter.updateMusic("1", "Chime", "http://host/chime.mp3", "45", "de");
        List<Music> all = MusicDataAdapter.getAllMusic();
        Music chime = all.get(0);
        assertEquals("Chime", chime.getLangTitle());
        assertEquals("http://host/chime.mp3", chime.getSongUrl());
        assertEquals("45", chime.getSongDuration());
        assertEquals("de", chime.getLangKey());
        assertEquals("Horn", all.get(1).getLangTitle());
    }

    @Test
    public void deleteAfterOpenRemovesOnlyThatId() throws Exception {
        insertTwo();
        // deleteMusic is called only after open(). It returns the number of rows removed: 1 for id
        // "1" and 0 for the unknown id "9".
        adapter.open();
        assertEquals(1, adapter.deleteMusic("1"));
        assertEquals(0, adapter.deleteMusic("9"));
        List<Music> all = MusicDataAdapter.getAllMusic();
        assertEquals(1, all.size());
        assertEquals("2", all.get(0).getId());
    }

    @Test
    public void rowCountCountsRows() {
        // The count starts at 0 for an empty table.
        assertEquals(0, adapter.getRowCount());
        insertTwo();
        assertEquals(2, adapter.getRowCount());
    }

    @Test
    public void clearTableRemovesEveryRow() throws Exception {
        insertTwo();
        adapter.clearTable();
        assertEquals(0, MusicDataAdapter.getAllMusic().size());
    }
}
