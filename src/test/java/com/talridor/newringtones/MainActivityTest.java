/*
 * Runs MainActivity under Robolectric against a server started fresh for each test, and checks
 * each page as a user meets it: paging, the For You list with its ad slot and preview, categories
 * and stored ad settings, search, the downloaded-folder scan and the exit dialog. The pages fill
 * from background answers, so the tests poll with waitFor.
 */
package com.talridor.newringtones;

import static com.talridor.newringtones.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gauravk.bubblenavigation.BubbleNavigationConstraintView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.talridor.newringtones.model.Music;
import com.talridor.newringtones.utils.MediaPlayerHolder;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.util.DataSource;

import stubserver.RingtoneServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private RingtoneServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Builds the activity through create, start and resume, and returns only once the first page
     * has a view.
     */
    private void launch() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        waitFor(() -> main.homeFragment.getView() != null);
    }

    private static List<Object> rows(View page) {
        RecyclerView list = page.findViewById(R.id.rcvListRingtone);
        // No adapter yet means the page has not loaded, so this gives an empty list instead of
        // failing, and a waitFor on its size keeps polling. Items mix NativeAd slots and Music
        // rows.
        return list.getAdapter() == null ? List.of() : ((MusicAdapter) list.getAdapter()).getItems();
    }

    private static View row(RecyclerView list, int position) {
        // The list is measured and laid out on a 1000 by 4000 box first, so rows in that box have
        // holders; findViewHolderForAdapterPosition gives null for a position with no laid-out
        // holder.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void bottomBarAndSwipeSwitchPagesWithTheirTitles() throws Exception {
        launch();
        BubbleNavigationConstraintView navigation = main.findViewById(R.id.navigation);

        main.findViewById(R.id.bottom_bar_category).performClick();
        // Pages by index: 0 Music for you, 1 Category, 2 Downloaded, 3 Search. A tap moves the
        // pager and sets the title.
        assertEquals(1, main.viewPager.getCurrentItem());
        assertEquals("Category", main.titleView.getText().toString());

        main.findViewById(R.id.bottom_bar_search).performClick();
        assertEquals(3, main.viewPager.getCurrentItem());
        assertEquals("Search", main.titleView.getText().toString());

        // Setting the page directly stands for a swipe: the title and the bar's active item follow
        // the pager.
        main.viewPager.setCurrentItem(2);
        assertEquals("Downloaded", main.titleView.getText().toString());
        assertEquals(2, navigation.getCurrentActiveItemPosition());
        main.viewPager.setCurrentItem(0);
        assertEquals("Music for you", main.titleView.getText().toString());
        assertEquals(0, navigation.getCurrentActiveItemPosition());
    }

    @Test
    public void forYouListsTheServersSongsWithAdSlotsFilledAndPlaysAPreview() throws Exception {
        launch();
        // Five rows: the ad slot at 0, filled with a NativeAd, then four songs, with Bell first
        // and Church Bell last.
        waitFor(() -> rows(main.homeFragment.getView()).size() == 5);
        List<Object> items = rows(main.homeFragment.getView());
        assertTrue(items.get(0) instanceof NativeAd);
        Music bell = (Music) items.get(1);
        assertEquals("Bell", bell.getLangTitle());
        assertEquals(server.baseUrl() + "media/bell.wav", bell.getSongUrl());
        assertEquals("Church Bell", ((Music) items.get(4)).getLangTitle());

        // Registers a 3000 ms duration with no preparation delay for Bell's URL, so the shadow
        // player can prepare that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(bell.getSongUrl()),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        // A call that the player refuses in its state fails the test.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(InvalidStateBehavior.ASSERT));
        RecyclerView list = main.homeFragment.getView().findViewById(R.id.rcvListRingtone);
        // The first tap starts a player in MediaPlayerHolder and the button reads Stop; the second
        // tap stops it, clears the holder and the button reads Play again.
        row(list, 1).findViewById(R.id.btn_play).performClick();
        waitFor(() -> MediaPlayerHolder.getInstance().getPlayer().isPlaying());
        assertEquals("Stop", ((TextView) row(list, 1).findViewById(R.id.btn_play)).getText().toString());

        row(list, 1).findViewById(R.id.btn_play).performClick();
        assertNull(MediaPlayerHolder.getInstance().getPlayer());
        assertEquals("Play", ((TextView) row(list, 1).findViewById(R.id.btn_play)).getText().toString());
    }

    @Test
    public void categoryTapOpensItsSongsAndTheAdSettingsAreStored() throws Exception {
        launch();
        SharedPreferences prefs = main.getSharedPreferences("game_preferences", Context.MODE_PRIVATE);
        RecyclerView list = main.categoryFragment.getView().findViewById(R.id.recyclerCategory);
        // Waits both for the seven categories and for NATIVE_DISTANCE, because the ad settings
        // come back separately and are written to the game_preferences file.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7
                && prefs.contains("NATIVE_DISTANCE"));
        assertEquals(5, prefs.getInt("LOAD_NATIVE_SIZE", 0));
        assertTrue(prefs.getBoolean("SHOW_NATIVE_OR_BANNER", false));
        assertEquals(8, prefs.getInt("NATIVE_DISTANCE", 0));

        View newest = row(list, 2);
        assertEquals("Newest", ((TextView) newest.findViewById(R.id.category_title)).getText().toString());
        newest.performClick();
        // The tap starts MusicActivity with position.category 49 and type 1; getIntExtra's default
        // of 0 would make a missing extra fail.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MusicActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(49, opened.getIntExtra("position.category", 0));
        assertEquals(1, opened.getIntExtra("type", 0));

        // The page's view is made again while the fragment stays: the categories are listed once.
        FragmentManager fragments = main.getSupportFragmentManager();
        fragments.beginTransaction().detach(main.categoryFragment).commitNow();
        fragments.beginTransaction().attach(main.categoryFragment).commitNow();
        RecyclerView again = main.categoryFragment.getView().findViewById(R.id.recyclerCategory);
        waitFor(() -> again.getAdapter() != null);
        assertEquals(7, again.getAdapter().getItemCount());
    }

    @Test
    public void adSettingsThatFailOrHoldNoEntryStoreNothing() throws Exception {
        // Status and body of the settings answer. They sit in an array so the handler reads what
        // the test sets between launches: first a 500, then a 200 with an empty settings list.
        // Every other path gets 404.
        String[] settings = {"500", "{}"};
        AtomicInteger answered = new AtomicInteger();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            boolean isSettings = exchange.getRequestURI().getPath().endsWith("/settings");
            byte[] body = (isSettings ? settings[1] : "{}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(isSettings ? Integer.parseInt(settings[0]) : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            // Counted only after the exchange is closed, so a count means the whole answer has
            // been sent.
            if (isSettings) {
                answered.incrementAndGet();
            }
        });
        http.start();
        // Points the app's requests at this server, on the port the system picked for port 0.
        Constants.SERVER_URL = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        try {
            launch();
            awaitAnswer(answered, 1);
            settings[0] = "200";
            settings[1] = "{\"data\":{\"settings\":[]}}";
            launch();
            awaitAnswer(answered, 2);
            SharedPreferences prefs = main.getSharedPreferences("game_preferences", Context.MODE_PRIVATE);
            assertFalse(prefs.contains("NATIVE_DISTANCE"));
        } finally {
            http.stop(0);
        }
    }

    /**
     * A count proves only that the answer left the server. The 300 ms pause gives the app's
     * background handling time, and the idle then runs what it posted to the main thread.
     */
    private static void awaitAnswer(AtomicInteger answered, int count) throws Exception {
        waitFor(() -> answered.get() == count);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchPageListsTheSongsWhoseTitleHoldsTheQuery() throws Exception {
        launch();
        View page = main.searchFragment.getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.linearSearch).getVisibility());
        ((TextView) page.findViewById(R.id.edt_search)).setText("BEL");
        page.findViewById(R.id.imgSearch).performClick();
        waitFor(() -> rows(page).size() == 6);
        List<Object> items = rows(page);
        for (Object item : items.subList(1, 6)) {
            assertTrue(((Music) item).getLangTitle().toLowerCase().contains("bel"));
        }

        // Leaving before the answer comes.
        page.findViewById(R.id.imgSearch).performClick();
        // The second search shows a loading dialog, and destroying the activity before its answer
        // comes must still close it.
        Dialog loading = ShadowDialog.getLatestDialog();
        controller.pause().stop().destroy();
        waitFor(() -> !loading.isShowing());
    }

    @Test
    public void downloadedPageShowsNoDataThenRescansAfterADownload() throws Exception {
        launch();
        View page = main.downloadedFragment.getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_noData).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rcvListRingtone).getVisibility());

        // Downloads live in new_ringtones_download under the app's external files directory; the
        // copied file is read relative to the working directory.
        File folder = new File(main.getExternalFilesDir(null), "new_ringtones_download");
        folder.mkdirs();
        File song = new File(folder, "Bell.mp3");
        Files.copy(new File("stubs/server/data/media/bell.wav").toPath(), song.toPath());
        ShadowMediaMetadataRetriever.addMetadata(song.getPath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "65432");
        // A partial file gives no duration.
        new File(folder, "Part.mp3").createNewFile();
        // The flag asks for a rescan; pause and resume run the page's resume, which scans the
        // folder and then clears the flag.
        PrefsUtils.getInstance().setChangeDownload(true);
        controller.pause().resume();

        List<Object> items = rows(page);
        // The ad slot and the two files, in no checked order, so durations are matched by title,
        // which is the file name without .mp3.
        assertEquals(3, items.size());
        Map<String, String> durations = new HashMap<>();
        for (Object item : items.subList(1, 3)) {
            durations.put(((Music) item).getLangTitle(), ((Music) item).getSongDuration());
        }
        assertEquals(Map.of("Bell", "65", "Part", "0"), durations);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rcvListRingtone).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_noData).getVisibility());
        assertFalse(PrefsUtils.getInstance().isChangeDownload());
    }

    @Test
    public void backShowsTheExitDialogWhereCancelStaysAndExitFinishes() throws Exception {
        launch();
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's native ad takes the shimmer's place once it loads, through
        // loadNativeDialogAd.
        waitFor(() -> dialog.findViewById(R.id.fl_adplaceholder).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dialog.findViewById(R.id.shimmer_container).getVisibility());

        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // Back shows the same dialog object again rather than a new one.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_exit_app).performClick();
        assertTrue(main.isFinishing());
    }
}
