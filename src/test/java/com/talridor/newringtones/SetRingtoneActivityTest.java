/*
 * Exercises SetRingtoneActivity under Robolectric: each test opens the screen for a song on the
 * stub server and clicks one of its actions. It then checks the system default tone Uri, the media
 * inserts recorded by ShadowContentResolver, the downloaded file and the saved preferences.
 * assertDownloadedEntry ties a resulting Uri to the single insert and to the bytes the server
 * serves. Download and setting finish after the click, so results are polled with the local
 * waitFor, which idles the main looper until a value is not null.
 */
package com.talridor.newringtones;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.function.Supplier;

import stubserver.RingtoneServer;

@RunWith(RobolectricTestRunner.class)
public class SetRingtoneActivityTest {
    private RingtoneServer server;
    private Application app;
    private ShadowContentResolver resolver;
    private SetRingtoneActivity activity;
    /**
     * The served file is bell.wav, but the activity is expected to save it under this .mp3 name in
     * the download folder.
     */
    private File downloaded;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        resolver = shadowOf(app.getContentResolver());
        // Robolectric's FakeMediaProvider refuses _data, which RingtoneHelper writes; without a
        // media provider the inserts are only recorded, each answering <uri>/<id>.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        downloaded = new File(app.getExternalFilesDir(null), "new_ringtones_download/bell.mp3");
        Intent intent = new Intent(app, SetRingtoneActivity.class)
                .putExtra("music_uri", Constants.SERVER_URL + "media/bell.wav");
        // Most tests use this activity; aFailedDownload builds its own activity for another
        // address.
        activity = Robolectric.buildActivity(SetRingtoneActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void setsRingtoneThenRateOpensTheStorePageAndIsRemembered() throws Exception {
        activity.findViewById(R.id.tvSetRingtone).performClick();
        // The default ringtone stays null until the download and the insert are done, which is
        // what the poll waits for.
        assertDownloadedEntry(waitFor(() -> RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE)));
        // A successful set marks the change-download flag in PrefsUtils.
        assertTrue(PrefsUtils.getInstance().isChangeDownload());

        // After setting the ringtone, the activity shows a rate dialog.
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.btn_rate).performClick();
        assertFalse(rate.isShowing());
        // Rating opens the store page for this app's package and stores the rated flag.
        assertEquals("market://details?id=com.talridor.newringtones", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(PrefsUtils.getInstance().isRated());
    }

    @Test
    public void silentSetsTheBundledToneAsRingtoneAndNotification() throws Exception {
        // Silent needs no download: the bundled raw silent.wav is copied to
        // DefaultRingtone/Audio/silent.mp3, so the checks run without polling.
        activity.findViewById(R.id.tvRemoveRingtone).performClick();
        ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(0);
        File silent = new File(insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(new File(app.getExternalFilesDir(null), "DefaultRingtone/Audio/silent.mp3"), silent);
        assertEquals("Silent", insert.getContentValues().getAsString(MediaStore.MediaColumns.TITLE));
        Uri tone = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
        assertTrue(tone.toString().startsWith(insert.getUri() + "/"));
        // The same entry is set as both the ringtone and the notification tone.
        assertEquals(tone, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION));
        assertArrayEquals(Files.readAllBytes(new File("src/main/res/raw/silent.wav").toPath()), Files.readAllBytes(silent.toPath()));
        // Unlike setting a downloaded song, choosing silent shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void setsNotification() throws Exception {
        activity.findViewById(R.id.tvSetNotifi).performClick();
        assertDownloadedEntry(waitFor(() -> RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION)));
    }

    @Test
    public void setsAlarm() throws Exception {
        activity.findViewById(R.id.tvSetAlarm).performClick();
        assertDownloadedEntry(waitFor(() -> RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM)));
    }

    @Test
    public void setsContactRingtone() throws Exception {
        // With both contacts permissions granted, the click goes straight to the contact picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        activity.findViewById(R.id.tv_set_contact).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());

        // A fake contact with id 42 is answered by a one-row cursor and returned to the activity
        // as the picker's result.
        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "42");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList(ContactsContract.Contacts._ID));
        cursor.setResults(new Object[][]{{42L}});
        resolver.setCursor(contact, cursor);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(contact));

        // Polls until the first update statement is recorded, then takes its values.
        ContentValues update = waitFor(() -> resolver.getUpdateStatements().isEmpty() ? null
                : resolver.getUpdateStatements().get(0).getContentValues());
        // The contact's CUSTOM_RINGTONE column holds the media Uri of the downloaded song.
        assertDownloadedEntry(Uri.parse(update.getAsString(ContactsContract.CommonDataKinds.Phone.CUSTOM_RINGTONE)));
        assertEquals(contact, resolver.getUpdateStatements().get(0).getUri());
    }

    @Test
    public void aFailedDownloadSetsNothingAndSaysSo() throws Exception {
        Intent intent = new Intent(app, SetRingtoneActivity.class)
                .putExtra("music_uri", Constants.SERVER_URL + "media/missing.wav");
        activity = Robolectric.buildActivity(SetRingtoneActivity.class, intent).setup().get();
        activity.findViewById(R.id.tvSetRingtone).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The loading dialog stays open, and its title changes to "Loading failed".
        TestServer.waitFor(() -> "Loading failed".equals(String.valueOf(shadowOf(dialog).getTitle())));
        assertTrue(dialog.isShowing());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        assertTrue(resolver.getInsertStatements().isEmpty());
        // A failed download leaves the change-download flag unset.
        assertFalse(PrefsUtils.getInstance().isChangeDownload());
    }

    @Test
    public void asksForMissingPermissions() throws Exception {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Erroring the write-settings app op makes the app lack permission to change system
        // settings.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        activity.findViewById(R.id.tvSetRingtone).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Without that permission, the activity opens the system write-settings page for its
        // package, with request code 1001 for the ringtone action.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.intent.getAction());
        assertEquals(Uri.parse("package:" + app.getPackageName()), request.intent.getData());
        assertEquals(1001, request.requestCode);
        activity.findViewById(R.id.tvRemoveRingtone).performClick();
        // The silent action asks for the same permission with request code 1004.
        assertEquals(1004, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // Without the contacts permissions, the activity requests both of them and starts no
        // picker.
        activity.findViewById(R.id.tv_set_contact).performClick();
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertNotEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        // The test waits and drains the main looper, so any late work would show; no file is
        // written, no insert is made and no ringtone is set.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(downloaded.exists());
        assertTrue(resolver.getInsertStatements().isEmpty());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
    }

    /** The Uri is a media entry inserted for the downloaded file, whose bytes are the served file's. */
    private void assertDownloadedEntry(Uri uri) throws Exception {
        // Exactly one media insert is expected for the downloaded file.
        assertEquals(1, resolver.getInsertStatements().size());
        ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(0);
        assertTrue(uri.toString().startsWith(insert.getUri().toString() + "/"));
        assertEquals(downloaded.getAbsolutePath(), insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        // The expected bytes are read from the stub server's own data folder, which the server
        // serves the file from.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/media/bell.wav").toPath()),
                Files.readAllBytes(downloaded.toPath()));
    }

    /**
     * Polls until the supplier gives a value that is not null, then calls the supplier once more
     * to return that value.
     */
    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        TestServer.waitFor(() -> value.get() != null);
        return value.get();
    }
}
