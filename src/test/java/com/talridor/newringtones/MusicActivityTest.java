/*
 * Drives MusicActivity under Robolectric against a local stub server that is started before each
 * test and stopped after it. Each test opens the screen with a list type and a category passed as
 * intent extras. The helpers read the RecyclerView adapter's item list and keep only the titles of
 * Music entries, so rows of any other kind do not count. Results that come from server answers are
 * checked through waitFor, which idles the main looper until the condition holds.
 */
package com.talridor.newringtones;

import static com.talridor.newringtones.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.talridor.newringtones.admob.AdmobUtils;
import com.talridor.newringtones.model.Music;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.RingtoneServer;

@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {
    private RingtoneServer server;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
        // Granted before any activity opens, because the download-folder test creates and lists
        // files in external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The tests use type 1 for a category list, 2 for the download folder and 3 for search;
     * "position.category" carries the category id.
     */
    private static MusicActivity open(int type, int category) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicActivity.class)
                .putExtra("type", type).putExtra("position.category", category);
        // setup() takes the activity through create, start and resume, so its views and adapter
        // exist when it is returned.
        return Robolectric.buildActivity(MusicActivity.class, intent).setup().get();
    }

    /**
     * The adapter's raw item list, which can hold entries that are not Music; titles() filters
     * those out.
     */
    private static List<Object> rows(MusicActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rcvListRingtone);
        return ((MusicAdapter) list.getAdapter()).getItems();
    }

    private static List<String> titles(MusicActivity activity) {
        List<String> titles = new ArrayList<>();
        for (Object item : rows(activity)) {
            if (item instanceof Music) {
                titles.add(((Music) item).getLangTitle());
            }
        }
        return titles;
    }

    @Test
    public void categoryTypeListsItsSongsInItsOrderAndAChosenSongOpensSetRingtone() throws Exception {
        MusicActivity activity = open(1, 49);
        // The category list is filled from a server answer, so the test polls until all four songs
        // have arrived.
        waitFor(() -> titles(activity).size() == 4);
        // Category 49 asks for order 2, newest first.
        assertEquals(List.of("Electro Loop", "Pop Tune", "Digital Beep", "Bells Ring"), titles(activity));
        // The activity records the opened type in the shared Constants.LIST_TYPE.
        assertEquals(1, Constants.LIST_TYPE);

        RecyclerView list = activity.findViewById(R.id.rcvListRingtone);
        // A RecyclerView creates no row views until it is measured and laid out; the 4000-pixel
        // height gives every row a view holder.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        // Adapter position 1 opens electro_loop, the first title, so the item at position 0 is not
        // a Music row.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetRingtoneActivity.class.getName(), opened.getComponent().getClassName());
        // The chosen song's address is the stub server's base URL plus its media path.
        assertEquals(server.baseUrl() + "media/electro_loop.wav", opened.getStringExtra("music_uri"));
        assertEquals(49, opened.getIntExtra("category_id", 0));
    }

    @Test
    public void downloadedTypeListsTheDownloadFolder() throws Exception {
        // Of the two files, only "Bell.mp3" is listed, as "Bell" without its extension;
        // "notes.txt" is skipped.
        File folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "new_ringtones_download");
        folder.mkdirs();
        new File(folder, "Bell.mp3").createNewFile();
        new File(folder, "notes.txt").createNewFile();
        // There is no waitFor here: the folder is read while the activity is being set up, with no
        // server call.
        MusicActivity activity = open(2, 0);
        assertEquals(List.of("Bell"), titles(activity));
        assertEquals("DOWNLOADED", ((TextView) activity.findViewById(R.id.title_music)).getText().toString());
        // The banner is added at run time as the first child of the top ad container.
        assertTrue(((ViewGroup) activity.findViewById(R.id.adViewMeetTop)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void searchTypeShowsTheSearchBarAndListsWhatMatches() throws Exception {
        // For the search type the title is hidden and the search bar is shown.
        MusicActivity activity = open(3, 0);
        assertEquals(View.GONE, activity.findViewById(R.id.title_music).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearSearch).getVisibility());
        ((TextView) activity.findViewById(R.id.edt_search)).setText("ring");
        activity.findViewById(R.id.imgSearch).performClick();
        // The query "ring" matches two songs: "Bells Ring" and "Classic Ring".
        waitFor(() -> titles(activity).size() == 2);
        assertEquals(List.of("Bells Ring", "Classic Ring"), titles(activity));
    }

    @Test
    public void leavingShowsAnInterstitialOnceThenGoesBack() throws Exception {
        // An interstitial is preloaded through the AdmobUtils singleton, so the first back press
        // has an ad to show.
        AdmobUtils.getInstance().loadInterstitial(RuntimeEnvironment.getApplication());
        waitFor(() -> AdmobUtils.getInstance().isInterstitialReady());
        MusicActivity activity = open(2, 0);

        // The first back press shows the ad instead of finishing. The ad is used up, so it stops
        // being ready until a fresh one loads.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertFalse(AdmobUtils.getInstance().isInterstitialReady());
        waitFor(() -> AdmobUtils.getInstance().isInterstitialReady());
        // The full-ads flag is false once the interstitial has been shown.
        assertFalse(PrefsUtils.getInstance().isShowFullAds());

        // With the ad already shown, the second back press finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
