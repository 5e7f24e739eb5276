/*
 * Creates and upgrades the SQLite file that MusicDataAdapter uses. On first open it creates the
 * Music table, with the same columns as MusicDataAdapter.CREATE_TABLE_SQL. When the version passed
 * in rises, it drops the Music and SEMESTER1 tables and creates Music again, so all stored rows
 * are lost.
 */
package com.talridor.newringtones.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import androidx.annotation.Nullable;

public class MusicDatabaseHelper extends SQLiteOpenHelper {
	public MusicDatabaseHelper(@Nullable Context context, @Nullable String name,
			@Nullable SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public void onCreate(SQLiteDatabase db) {
		try {
			// Errors are only logged, so a failed create leaves no table, and later queries fail.
			db.execSQL(
					"create table Music( id integer primary key autoincrement,lang_title  text,lang_key text,song_url  text,song_duration text); ");
			return;
		} catch (Exception e) {
			Log.e("Error", "DataBaseHelper exceptioin");
		}
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS Music");
		db.execSQL("DROP TABLE IF EXISTS SEMESTER1");
		onCreate(db);
	}
}
