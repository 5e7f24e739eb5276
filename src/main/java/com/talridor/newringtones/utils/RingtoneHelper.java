/*
 * Downloads audio files into app storage and registers them with the MediaStore, so each one can
 * become the device's default ringtone, notification or alarm sound, or one contact's ringtone.
 * downloadFile saves a track as "<filename>.mp3" on a background task and reports the outcome
 * through a DownloadListener. The setAs methods and setContactRingtone later rebuild that same
 * path from the Music title, so a track is only found when that title matches the filename used
 * for the download. On API 30 and above each setter inserts a new MediaStore row and copies the
 * file's bytes into it. Below API 30 a setter deletes any row with the same data path and inserts
 * a fresh one. The static query helpers look up an existing media row by its path for the contact
 * case.
 */
package com.talridor.newringtones.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;

import com.talridor.newringtones.R;
import com.talridor.newringtones.model.Music;
import com.talridor.newringtones.Constants;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class RingtoneHelper {
    /**
     * Supplies the storage directories, the content resolver, the package name and the string
     * resources to every instance method, and is held for the helper's lifetime.
     */
    private Context context;

    public RingtoneHelper(Context context) {
        this.context = context;
    }

    /**
     * Callback for downloadFile: onPostExecute calls exactly one of the two methods on the main
     * thread when the download task ends.
     */
    public interface DownloadListener {
        void onFinished();

        void onFailed();
    }

    /**
     * Closes a non-null cursor and prints and swallows any Throwable from close, so a caller's
     * finally block never throws during cleanup.
     */
    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable ignored) {
                ignored.printStackTrace();

            }
        }
    }

    /**
     * Builds the expected path of a music file but neither creates nor checks it. Because
     * isPublicStorage returns false, the folder is "new_ringtones_download": under app-specific
     * external files on API 30 and above, or under the external storage root below that. Example:
     * the title "Bells" on API 30 gives <externalFilesDir>/new_ringtones_download/Bells.mp3.
     */
    private File getRingtoneFile(Music music) {
        File folder;
        if (isPublicStorage()) {
            //getExternalStoragePublicDirectory
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//android 11
                folder = new File(context.getExternalFilesDir(null) + File.separator + "new_ringtones");
            } else {
                folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + File.separator + "new_ringtones");
            }
        } else {
            //getExternalStorageDirectory
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//android 11
                folder = new File(context.getExternalFilesDir(null) + File.separator + "new_ringtones_download");
            } else {
                folder = new File(Environment.getExternalStorageDirectory() + File.separator + "new_ringtones_download");
            }
        }
        File fileRingtone = new File(folder, music.getLangTitle() + ".mp3");
        Log.d("MusicActivity", "getFileFolderRingtones = " + fileRingtone.getAbsolutePath());
        return fileRingtone;
    }

    /**
     * Parses a trimmed long and returns defaultLong for null, empty or unparseable text. For
     * example, " 42 " gives 42, while "abc" prints the exception and gives the default. The length
     * check runs before the trim, so "  " still reaches parseLong, and the catch then returns the
     * default.
     */
    public static long parseLongOrDefault(String strLong, long defaultLong) {
        if (strLong == null) return defaultLong;

        if (strLong.length() > 0) {
            try {
                return Long.parseLong(strLong.trim());
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }

        return defaultLong;
    }

    /**
     * Returns {_ID, TITLE} from the first MediaStore audio row whose DATA column equals the path.
     * It returns null when the query yields no cursor, or leaves the array null when no row
     * matches. getContentUriForPath picks the content URI from the volume the path lives on.
     */
    public static String[] queryMediaIdAndTitle(ContentResolver contentResolver, String ringtonePath) {
        String[] mediaInfo = null;

        Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(ringtonePath);
        Cursor cursor = contentResolver.query(
                contentUri,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE},
                MediaStore.Audio.Media.DATA + " = ?",
                new String[]{ringtonePath},
                null);

        if (cursor == null) {
            return null;
        }

        // The finally block closes the cursor even if reading a column throws.
        try {
            if (cursor.moveToFirst()) {
                mediaInfo = new String[2];
                mediaInfo[0] = cursor.getString(0);
                mediaInfo[1] = cursor.getString(1);
            }
        } finally {
            closeQuietly(cursor);
        }

        return mediaInfo;
    }

    /**
     * Returns only the _ID string from queryMediaIdAndTitle, or null when no row matched; the
     * length check guards the array's shape before index 0 is read.
     */
    public static String queryMediaId(ContentResolver contentResolver, String ringtonePath) {
        String mediaId = null;

        String[] mediaInfo = queryMediaIdAndTitle(contentResolver, ringtonePath);
        if (mediaInfo != null && mediaInfo.length == 2) {
            System.err.println("jdoe: mediaInfo: " + mediaInfo[0] + ", " + mediaInfo[1]);
            mediaId = mediaInfo[0];
        }

        return mediaId;
    }

    // Every list's songs are downloaded by downloadFile into "new_ringtones_download", so the
    // setAs methods look there whatever Constants.LIST_TYPE is.
    public boolean isPublicStorage() {
        return false;
    }

    /**
     * Each downloadFile call overwrites this field, so when downloads overlap it holds only the
     * most recent listener.
     */
    DownloadListener listener;

    /**
     * Downloads run on an AsyncTask. The file goes to the "new_ringtones_download" folder, where
     * getRingtoneFile finds it later when filename equals music.getLangTitle().
     */
    public void downloadFile(String url, final String filename, String id, final DownloadListener listener) {
        this.listener = listener;
        // Declared as a local class so that doInBackground can read url, filename and context from
        // the enclosing scope; it never reads its urls varargs.
        class DownloadTask extends AsyncTask<String, Integer, String> {
            @Override
            protected String doInBackground(String... urls) {
                int count;

                try {
                    URL downloadUrl = new URL(url);
                    URLConnection connection = downloadUrl.openConnection();
                    connection.connect();

                    // The content length is used only for the progress percentage; it is -1 when
                    // the server sends no length.
                    int lengthOfFile = connection.getContentLength();

                    InputStream input = new BufferedInputStream(downloadUrl.openStream());

                    File folder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//android 11
                        folder = new File(context.getExternalFilesDir(null) + File.separator + "new_ringtones_download");
                    } else {
                        folder = new File(Environment.getExternalStorageDirectory() + File.separator + "new_ringtones_download");
                    }

                    // mkdirs also creates any missing parent folders. If it fails, the
                    // FileOutputStream below throws and the task returns null.
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }

                    // Uses the same naming rule as getRingtoneFile, filename plus ".mp3"; an
                    // existing file with that name is overwritten.
                    File file = new File(folder, filename + ".mp3");

                    OutputStream output = new FileOutputStream(file);

                    byte[] data = new byte[1024];

                    long total = 0;

                    // Copies the data in 1 KB chunks. Progress is the running total as a percent
                    // of the length: for example, 512000 of 1024000 bytes gives 50.
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        publishProgress((int) (((float) total / lengthOfFile) * 100));
                        output.write(data, 0, count);
                    }

                    output.flush();
                    output.close();
                    input.close();
                    // Returning the saved path is what tells onPostExecute the download succeeded.
                    return file.getPath();
                } catch (Exception e) {
                }
                // Reached only after an exception; the null result makes onPostExecute call
                // onFailed.
                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String path) {
                // This runs on the main thread after doInBackground returns the file's path, or
                // null when the download failed. It uses the listener argument, not the field.
                if (path != null) {
                    listener.onFinished();
                } else {
                    listener.onFailed();
                }

                super.onPostExecute(path);
            }
        }
        // execute runs doInBackground on AsyncTask's background executor. The url passed here is
        // ignored, because doInBackground reads the captured url instead.
        new DownloadTask().execute(url);
    }

    public DownloadListener getListener() {
        return listener;
    }

    /**
     * Copies the bundled raw resource "silent" to DefaultRingtone/Audio/silent.mp3, in
     * app-specific external storage on API 30 and above or under the storage root below that. It
     * then registers the file as ringtone and notification audio titled "Silent" and sets it as
     * both system defaults.
     */
    public void setSilentRingtone() {
        String path = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File externalStorageDirectory = new File(context.getExternalFilesDir(null), "/DefaultRingtone/Audio/");
            if (!externalStorageDirectory.exists()) {
                externalStorageDirectory.mkdirs();
            }
            path = externalStorageDirectory.getAbsolutePath();
        } else {
            File externalStorageDirectory = new File(Environment.getExternalStorageDirectory(), "/DefaultRingtone/Audio/");
            if (!externalStorageDirectory.exists()) {
                externalStorageDirectory.mkdirs();
            }
            path = externalStorageDirectory.getAbsolutePath();
        }
        File file = new File(path + "/", "silent.mp3");

        // This android.resource URI addresses the raw resource named silent in this package, which
        // the content resolver then opens for reading.
        Uri packagePath = Uri.parse("android.resource://" + context.getPackageName() + "/raw/silent");
        ContentResolver contentResolver = context.getContentResolver();
        AssetFileDescriptor assetFileDes = null;
        try {
            assetFileDes = contentResolver.openAssetFileDescriptor(packagePath, "r");
        } catch (FileNotFoundException e) {
        }
        // Streams the resource into the file in 1 KB chunks; try-with-resources closes both
        // streams.
        try (FileInputStream in = assetFileDes.createInputStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            int read = in.read(buffer);
            while (read != -1) {
                out.write(buffer, 0, read);
                read = in.read(buffer);
            }
        } catch (IOException e) {
        }
        // Metadata shared by both API branches. SIZE is read after the copy, so it reflects the
        // bytes actually written.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, "Silent");
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "Silent");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        } else {
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/x-wav");
        }
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.Audio.Media.ARTIST, context.getString(R.string.app_name));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, Boolean.TRUE);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, Boolean.TRUE);
        values.put(MediaStore.Audio.Media.IS_ALARM, Boolean.FALSE);
        values.put(MediaStore.Audio.Media.IS_MUSIC, Boolean.FALSE);
        // On API 30 and above the row is inserted first. The content is then copied into the
        // output stream the provider opens for that new row, instead of relying on the DATA path
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Uri uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream fos = context.getContentResolver().openOutputStream(uri)) {
                // Buffers the whole file in memory; the int cast assumes the file's length fits in
                // an int.
                int size = (int) file.length();
                byte[] bytes = new byte[size];
                try {
                    BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
                    buf.read(bytes, 0, bytes.length);
                    buf.close();
                    fos.write(bytes);
                    fos.close();
                    fos.flush();
                } catch (FileNotFoundException ignored) {
                } catch (IOException ignored) {
                }

            } catch (Exception e) {
            }

            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, uri);
        }else {
            // Below API 30, any earlier row for the same path is removed before a fresh one is
            // inserted, and the new row's URI becomes both defaults.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
            contentResolver.delete(uri, "_data=\"" + file.getAbsolutePath() + "\"", null);
            Log.d("removeRingtone"," uri = "+uri.toString());
            Uri newUri = contentResolver.insert(uri, values);
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, newUri);
        }
    }

    /**
     * Registers the downloaded file for the given music as a notification sound and makes it the
     * default notification. Every exception is printed and swallowed, so a caller gets no signal
     * that it failed.
     */
    public void setAsNotification(Music music) {
        try {
            File file = getRingtoneFile(music);

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, music.getLangTitle());
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, music.getLangTitle());
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            } else {
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/x-wav");
            }
            values.put(MediaStore.Audio.Media.ARTIST, "sampletones ");
            // These flags mark the row as notification-only. setAsRingtone and setAsAlarm differ
            // from this method only in these flags and in the RingtoneManager type they set.
            values.put(MediaStore.Audio.Media.IS_RINGTONE, Boolean.FALSE);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, Boolean.TRUE);
            values.put(MediaStore.Audio.Media.IS_ALARM, Boolean.FALSE);
            values.put(MediaStore.Audio.Media.IS_MUSIC, Boolean.FALSE);

            // Below API 30 this follows the same delete-then-insert path as setSilentRingtone, but
            // with a parameterised selection.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
                context.getContentResolver().delete(uri, "_data=?", new String[]{file.getAbsolutePath()});
                Uri newUri = context.getContentResolver().insert(uri, values);
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, newUri);
            } else {
                // api >= 30
                Uri uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                // On API 30 and above each call inserts a new row rather than reusing one, then
                // fills it from the local file.
                try (OutputStream fos = context.getContentResolver().openOutputStream(uri)) {
                    int size = (int) file.length();
                    byte[] bytes = new byte[size];
                    try {
                        BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
                        buf.read(bytes, 0, bytes.length);
                        buf.close();
                        fos.write(bytes);
                        fos.close();
                        fos.flush();
                    } catch (FileNotFoundException ignored) {
                    } catch (IOException ignored) {
                    }

                } catch (Exception e) {
                }
                // Wrapped on its own so that a failure to set the default, such as a
                // SecurityException when the app cannot write system settings, is printed without
                // reaching the outer catch.
                try {
                    RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as setAsNotification, except that only IS_RINGTONE is true and TYPE_RINGTONE is
     * the default that gets set.
     */
    public void setAsRingtone(Music music) {
        try {
            File file = getRingtoneFile(music);

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, music.getLangTitle());
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, music.getLangTitle());
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            } else {
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/x-wav");
            }
            values.put(MediaStore.Audio.Media.ARTIST, "sampletones ");
            values.put(MediaStore.Audio.Media.IS_RINGTONE, Boolean.TRUE);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, Boolean.FALSE);
            values.put(MediaStore.Audio.Media.IS_ALARM, Boolean.FALSE);
            values.put(MediaStore.Audio.Media.IS_MUSIC, Boolean.FALSE);
            // Below API 30 the old row for this path is deleted and the newly inserted row becomes
            // the default ringtone.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
                context.getContentResolver().delete(uri, "_data=?", new String[]{file.getAbsolutePath()});
                Uri newUri = context.getContentResolver().insert(uri, values);
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
            } else {
                // api >= 30
                Uri uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                // On API 30 and above a new row is inserted and the file's bytes are copied
                // through the provider's stream.
                try (OutputStream fos = context.getContentResolver().openOutputStream(uri)) {
                    int size = (int) file.length();
                    byte[] bytes = new byte[size];
                    try {
                        BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
                        buf.read(bytes, 0, bytes.length);
                        buf.close();
                        fos.write(bytes);
                        fos.close();
                        fos.flush();
                    } catch (FileNotFoundException ignored) {
                    } catch (IOException ignored) {
                    }

                } catch (Exception e) {
                }
                // A failure to set the default ringtone is printed here and does not reach the
                // outer catch.
                try {
                    RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same flow again for the alarm slot: only IS_ALARM is true, and TYPE_ALARM is the default
     * that gets set.
     */
    public void setAsAlarm(Music music) {

        try {
            File file = getRingtoneFile(music);

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, music.getLangTitle());
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, music.getLangTitle());
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            } else {
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/x-wav");
            }
            values.put(MediaStore.Audio.Media.ARTIST, "sampletones ");
            values.put(MediaStore.Audio.Media.IS_RINGTONE, Boolean.FALSE);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, Boolean.FALSE);
            values.put(MediaStore.Audio.Media.IS_ALARM, Boolean.TRUE);
            values.put(MediaStore.Audio.Media.IS_MUSIC, Boolean.FALSE);

            // Below API 30 the row is deleted and inserted again, and the new URI becomes the
            // default alarm.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
                context.getContentResolver().delete(uri, "_data=?", new String[]{file.getAbsolutePath()});
                Uri newUri = context.getContentResolver().insert(uri, values);
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, newUri);
            } else {
                // api >= 30
                Uri uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                // On API 30 and above the file's content is copied into the newly inserted row.
                try (OutputStream fos = context.getContentResolver().openOutputStream(uri)) {
                    int size = (int) file.length();
                    byte[] bytes = new byte[size];
                    try {
                        BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
                        buf.read(bytes, 0, bytes.length);
                        buf.close();
                        fos.write(bytes);
                        fos.close();
                        fos.flush();
                    } catch (FileNotFoundException ignored) {
                    } catch (IOException ignored) {
                    }
                } catch (Exception e) {
                }

                // A failure to set the default alarm is printed here and does not reach the outer
                // catch.
                try {
                    RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Assigns the music file as one contact's custom ringtone, and returns at once for a
     * non-positive contact id. It reuses an existing MediaStore row for the file's path when there
     * is one and inserts a row otherwise. It then writes that row's URI into the contact's
     * CUSTOM_RINGTONE column.
     */
    public void setContactRingtone(Music music, long contactId) {
        if (contactId <= 0) {
            return;
        }
        ContentResolver contentResolver = context.getContentResolver();
        try {
            File folder;
            File file;
            // Repeats getRingtoneFile's folder choice inline; because isPublicStorage returns
            // false, only the download-folder branch runs.
            if (isPublicStorage()) {
                //getExternalStoragePublicDirectory
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//android 11
                    folder = new File(context.getExternalFilesDir(null) + File.separator + "new_ringtones");
                } else {
                    folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + File.separator + "new_ringtones");
                }
                file = new File(folder, music.getLangTitle() + ".mp3");
            } else {
                //getExternalStorageDirectory
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//android 11
                    folder = new File(context.getExternalFilesDir(null) + File.separator + "new_ringtones_download");
                } else {
                    folder = new File(Environment.getExternalStorageDirectory() + File.separator + "new_ringtones_download");
                }
                file = new File(folder, music.getLangTitle() + ".mp3");
            }
            String selectedRingtonePath = file.getAbsolutePath();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, music.getLangTitle());
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, music.getLangTitle());
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            } else {
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/x-wav");
            }
            values.put(MediaStore.MediaColumns.SIZE, file.length());

            String mediaId = RingtoneHelper.queryMediaId(contentResolver, selectedRingtonePath);
            // A null or unparseable id becomes 0, which selects the insert branch. For example,
            // the id "57" gives 57, and the URI becomes the audio content URI with "/57" appended.
            long ringtoneId = RingtoneHelper.parseLongOrDefault(mediaId, 0L);
            Uri uri = null;
            Uri ringtoneUri = MediaStore.Audio.Media.getContentUriForPath(selectedRingtonePath);
            if (ringtoneId <= 0) {
                // ringtone is new to the media store
                uri = contentResolver.insert(ringtoneUri, values);
            } else {
                // ringtone already in the media store
                uri = Uri.withAppendedPath(ringtoneUri, mediaId);
            }

            // uri is null when the insert fails, and the contact is then left unchanged.
            if (uri != null) {
                Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(contactId));
                ContentValues contactValues = new ContentValues();
                contactValues.put(ContactsContract.CommonDataKinds.Phone.CUSTOM_RINGTONE, uri.toString());
                // The update identifies the contact by its id twice, once in the URI and once in
                // the selection.
                contentResolver.update(contactUri, contactValues, ContactsContract.Contacts._ID + "=?", new String[]{String.valueOf(contactId)});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
