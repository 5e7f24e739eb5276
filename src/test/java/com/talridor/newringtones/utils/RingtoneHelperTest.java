/*
 * Tests RingtoneHelper's number parsing and its lookups of a media entry by file path. The
 * MediaRows provider, registered for the "media" authority before each test, records each query's
 * selection and arguments. It returns the MatrixCursor that answer() last built, or null when none
 * was built. Together these show that queryMediaId searches the _data column and gives null for
 * both a null cursor and an empty one.
 */
package com.talridor.newringtones.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class RingtoneHelperTest {

    /**
     * The path is used only as a query argument, so no file has to exist there.
     */
    private static final String PATH = "/storage/emulated/0/new_ringtones_download/Bell.mp3";

    /**
     * Robolectric 4.18.1 serves "media" with its FakeMediaProvider, which wins over setCursor(...),
     * so this provider takes its place: it keeps the query and answers the rows given to it.
     */
    private static class MediaRows extends ContentProvider {
        /**
         * Stays null until answer() is called, so a query can get no cursor at all.
         */
        MatrixCursor answer;
        String selection;
        String[] args;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            this.selection = selection;
            this.args = args;
            return answer;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private final MediaRows media = new MediaRows();

    @Before
    public void setUp() {
        ShadowContentResolver.registerProviderInternal("media", media);
    }

    /**
     * Builds a new _id/title cursor from the given rows; calling it with no rows gives an empty
     * cursor.
     */
    private void answer(Object[]... rows) {
        media.answer = new MatrixCursor(new String[] {"_id", "title"});
        for (Object[] row : rows) {
            media.answer.addRow(row);
        }
    }

    @Test
    public void parseLongOrDefaultTrimsAndFallsBack() {
        // " 42 " is trimmed and parsed to 42; null, empty, blank and non-numeric input all give
        // the default 5.
        assertEquals(42L, RingtoneHelper.parseLongOrDefault(" 42 ", 5L));
        assertEquals(5L, RingtoneHelper.parseLongOrDefault(null, 5L));
        assertEquals(5L, RingtoneHelper.parseLongOrDefault("", 5L));
        assertEquals(5L, RingtoneHelper.parseLongOrDefault("  ", 5L));
        assertEquals(5L, RingtoneHelper.parseLongOrDefault("x", 5L));
    }

    @Test
    public void queryMediaIdAnswersIdOfRowWithThatPath() {
        answer(new Object[] {"17", "Bell"});
        assertEquals("17", RingtoneHelper.queryMediaId(resolver, PATH));
        assertEquals("_data = ?", media.selection);
        assertArrayEquals(new String[] {PATH}, media.args);

        // A new cursor is built so the second lookup reads from the first row.
        answer(new Object[] {"17", "Bell"});
        // queryMediaIdAndTitle gives the _id and title of the first row as strings.
        assertArrayEquals(new String[] {"17", "Bell"}, RingtoneHelper.queryMediaIdAndTitle(resolver, PATH));
    }

    @Test
    public void queryMediaIdIsNullWithoutCursorOrRow() {
        // answer() has not been called yet, so the provider returns a null cursor.
        assertNull(RingtoneHelper.queryMediaId(resolver, PATH));
        answer();
        assertNull(RingtoneHelper.queryMediaId(resolver, PATH));
    }
}
