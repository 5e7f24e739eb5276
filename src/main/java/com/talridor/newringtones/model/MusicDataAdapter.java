/*
 * Reads and writes Music rows in a local SQLite table through a MusicDatabaseHelper. The helper
 * and the open database are static fields, so every instance and the static getAllMusic share the
 * helper from the latest constructor call and whichever database was last opened. Some methods
 * open and close the database themselves. deleteMusic, close and getDatabase use the stored
 * connection as it stands, so open() or a read must run first, with no close since. Most changes
 * show a Toast on the context given to the constructor.
 */
package com.talridor.newringtones.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONException;

public class MusicDataAdapter {
	static final String CREATE_TABLE_SQL = "create table Music( id integer primary key autoincrement,lang_title  text,lang_key text,song_url  text,song_duration text); ";
	static final String DATABASE_NAME = "MusicDatabase.db";
	static final int DATABASE_VERSION = 1;
	static final String TABLE_NAME = "Music";
	private static final String TAG = "MusicDataAdapter";
	/**
	 * Set by open() and by each read or write, and closed by several of them.
	 */
	public static SQLiteDatabase database;
	private static MusicDatabaseHelper dbHelper;
	/**
	 * One shared list returned by getAllMusic; each call clears and refills it, changing lists
	 * handed out before.
	 */
	static ArrayList<Music> musicList = new ArrayList<>();
	private final Context context;


	public MusicDataAdapter(Context context) {
		this.context = context;
		// Replaces the static helper, so a constructor call is needed before any static read.
		dbHelper = new MusicDatabaseHelper(this.context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	/**
	 * Reads every row in table order into musicList, reading the integer id column as a string.
	 * The database stays open afterwards.
	 */
	public static ArrayList<Music> getAllMusic() throws JSONException {
		musicList.clear();
		database = dbHelper.getReadableDatabase();
		Cursor cursor = database.query("Music", null, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			Music music = new Music();
			music.setId(
					cursor.getString(cursor.getColumnIndex("id")));
			music.setLangTitle(
					cursor.getString(cursor.getColumnIndex("lang_title")));
			music.setSongUrl(
					cursor.getString(cursor.getColumnIndex("song_url")));
			music.setSongDuration(
					cursor.getString(cursor.getColumnIndex("song_duration")));
			music.setLangKey(
					cursor.getString(cursor.getColumnIndex("lang_key")));
			musicList.add(music);
		}
		cursor.close();
		return musicList;
	}

	public void close() {
		database.close();
	}

	/**
	 * Needs an open database and returns the number of deleted rows, 0 when no row has that id.
	 */
	public int deleteMusic(String id) {
		int deletedRows = database.delete("Music", "id=?", new String[] { id });
		Toast.makeText(this.context.getApplicationContext(),
				"Number fo Entry Deleted Successfully : " + deletedRows, Toast.LENGTH_SHORT).show();
		return deletedRows;
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	/**
	 * Counts rows by querying the whole table, then closes the database.
	 */
	public int getRowCount() {
		database = dbHelper.getReadableDatabase();
		Cursor cursor = database.query("Music", null, null, null, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		Toast.makeText(this.context.getApplicationContext(), "Row Count is " + count,
				Toast.LENGTH_LONG).show();
		database.close();
		return count;
	}

	/**
	 * Always returns "ok", because any exception is dropped. An explicit id replaces the
	 * autoincrement value, and the logged value is the new row id, or -1 if SQLite refuses the
	 * insert.
	 */
	public String insertMusic(String id, String langTitle, String songUrl,
			String songDuration, String langKey) {
		String result = "ok";
		try {
			ContentValues values = new ContentValues();
			values.put("id", id);
			values.put("lang_title", langTitle);
			values.put("song_url", songUrl);
			values.put("song_duration", songDuration);
			values.put("lang_key", langKey);
			database = dbHelper.getWritableDatabase();
			Log.i("Row Insert Result ", String.valueOf(database.insert(
					"Music", null, values)));
			database.close();
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Returns this, so a call can be chained onto the constructor.
	 */
	public MusicDataAdapter open() throws SQLException {
		database = dbHelper.getWritableDatabase();
		return this;
	}

	public void clearTable() {
		database = dbHelper.getReadableDatabase();
		// The where clause "1" is true for every row, so all rows are deleted while the table
		// stays.
		database.delete("Music", "1", null);
		database.close();
		Toast.makeText(this.context.getApplicationContext(), "Table Data Truncated!", Toast.LENGTH_LONG).show();
	}

	/**
	 * Changes the four text columns of the row whose id matches, leaving the id as it is. Nothing
	 * changes if no row matches.
	 */
	public void updateMusic(String paramId, String langTitle, String songUrl, String songDuration, String langKey) {
		ContentValues values = new ContentValues();
		values.put("lang_title", langTitle);
		values.put("song_url", songUrl);
		values.put("song_duration", songDuration);
		values.put("lang_key", langKey);
		database = dbHelper.getReadableDatabase();
		database.update("Music", values, "id = ?",
				new String[]{paramId});
		database.close();
		Toast.makeText(this.context.getApplicationContext(), "Row Updated!", Toast.LENGTH_LONG).show();

	}
}
