/*
 * Shows a list of ringtones in one of three modes set by listType: 0 loads a fixed server
 * category, 1 shows a search bar that queries the server, and 2 scans a local download folder for
 * audio files. onViewCreated binds the views, and setupViews then builds the adapter and
 * dispatches through applyListType, so the bound fields must exist before any loader runs. Each
 * loader fills musicList and displayItems, where null entries in displayItems mark slots that
 * fillAdSlots later fills with native ads. Play taps toggle a shared MediaPlayerHolder player and
 * keep the playing position in shared preferences, while song taps open SetRingtoneActivity.
 */
package com.talridor.newringtones.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.talridor.newringtones.ApiService;
import com.talridor.newringtones.AppState;
import com.talridor.newringtones.Constants;
import com.talridor.newringtones.MusicAdapter;
import com.talridor.newringtones.PermissionUtils;
import com.talridor.newringtones.PrefsUtils;
import com.talridor.newringtones.R;
import com.talridor.newringtones.SearchModule;
import com.talridor.newringtones.SetRingtoneActivity;
import com.talridor.newringtones.admob.AdmobUtils;
import com.talridor.newringtones.model.Music;
import com.talridor.newringtones.utils.MediaPlayerHolder;
import com.talridor.newringtones.utils.RingtoneHelper;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.Callback;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own MusicAdapter listener; every adapter it builds is registered with this fragment
 * before being attached to rcv_ringtone.
 */
public class MediaListFragment extends Fragment implements MusicAdapter.OnMusicActionListener {

  /**
   * These fields are assigned by ButterKnife.bind in onViewCreated and are null before that.
   */
  @BindView(R.id.rcvListRingtone)
  RecyclerView rcv_ringtone;
  @BindView(R.id.sliding_layout)
  SlidingUpPanelLayout slidingUpPanelLayout;
  @BindView(R.id.title_music)
  TextView tvTitle;
  @BindView(R.id.tvSetAlarm)
  TextView tvSetAlarm;
  @BindView(R.id.tv_set_contact)
  TextView tvContact;
  @BindView(R.id.tvSetNotifi)
  TextView tvSetNotifi;
  @BindView(R.id.tvSetRingtone)
  TextView tvSetRingtone;
  @BindView(R.id.tvRemoveRingtone)
  TextView tvRemoveRingtone;
  @BindView(R.id.adViewMeetTop)
  View adContainer;
  @BindView(R.id.edt_search)
  EditText editTextSearch;
  @BindView(R.id.linearSearch)
  LinearLayout linearSearch;
  @BindView(R.id.imgSearch)
  ImageView imgSearch;
  @BindView(R.id.recyclerSearch)
  RecyclerView recyclerSearch;
  @BindView(R.id.img_back_music)
  ImageView img_back_music;
  /**
   * Set in onAttach and read only by the failure check in loadOnlineList.
   */
  private Context context;



  private ProgressDialog downloadDialog;
  /**
   * Stays empty until updateDownloadPath runs, which only the listType 2 branch of applyListType
   * calls; onResume's rescan reuses the value set then.
   */
  public String downloadDirectory = "";
  private MusicAdapter ringtoneAdapter;
  /**
   * musicList has one Music per song, while displayItems holds the songs with null or NativeAd
   * entries mixed in. The online responses reassign musicList to the response list, so each
   * response builds a fresh adapter instead of notifying the old one.
   */
  private List<Music> musicList = new ArrayList<>();
  private List<Object> displayItems = new ArrayList<>();
  private MediaPlayerHolder mediaPlayerHolder = null;
  private ProgressDialog loadingDialog;
  private String lastQuery = "";
  private boolean unusedFlag;
  private int unusedCounter;
  private AdView adView;
  private boolean unusedToggle = false;
  private int lastPosition;
  private int unusedIndex;
  private int ringtonePermissionRequest = 200;

  private int notificationPermissionRequest = 201;
  private int alarmPermissionRequest = 202;
  private int removePermissionRequest = 203;
  private int unusedPermissionRequest = 204;
  private int contactPermissionRequest = 205;

  private SharedPreferences.Editor prefsEditor;
  private SharedPreferences prefs;
  private int categoryId = 68686868;
  /**
   * Replaced as a whole by loadNativeAds and setNativeAds and read by fillAdSlots.
   */
  private ArrayList<NativeAd> nativeAds = new ArrayList<>();
  private int gridSpan = 8;
  private RingtoneHelper utilsHelper;
  /**
   * 0 means online category, 1 search, 2 offline folder; applyListType also copies it into
   * AppState.currentListType.
   */
  private int listType = 0;
  /**
   * Null until performSearch runs, and sent as the str_search extra when a song is chosen.
   */
  private String searchText = null;
  private boolean isViewActive ;

  /**
   * When the system recreates the fragment it uses the empty constructor at the end, which leaves
   * listType at 0.
   */
  public MediaListFragment(int listType) {
    this.listType = listType;
    isViewActive = true;
  }
  /**
   * On Android 11 (API 30) and above the folder is in the app's own external files directory.
   * Older versions use a folder at the root of shared external storage. Offline scans and the onResume
   * rescan both read this path.
   */
  private void updateDownloadPath() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      downloadDirectory = getContext()  .getExternalFilesDir(null) + File.separator + "new_ringtones_download";
    } else {
      downloadDirectory = Environment.getExternalStorageDirectory() + File.separator + "new_ringtones_download";
    }
  }

  /**
   * Uses the focused view's window token, or a new View when nothing has focus, so getWindowToken
   * always has a receiver.
   */
  public static void hideKeyboard(Activity activity) {
    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
    View view = activity.getCurrentFocus();
    if (view == null) {
      view = new View(activity);
    }
    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  /**
   * listType 1 loads nothing here; its list stays empty until the user submits a search.
   */
  private void applyListType() {
    AppState.currentListType = listType;
    if (listType == 2) {
      updateDownloadPath();
      loadOfflineList();
      linearSearch.setVisibility(View.GONE);
    } else if (listType == 1) {
      linearSearch.setVisibility(View.VISIBLE);
    } else if (listType == 0) {
      linearSearch.setVisibility(View.GONE);
      loadOnlineList();
    }
  }

  private void loadNativeAds() {
    nativeAds = AdmobUtils.getInstance().getNativeAds();
  }

  private void setupViews() {
    tvTitle.setVisibility(View.GONE);
    img_back_music.setVisibility(View.GONE);
    prefs = PrefsUtils.getInstance().getPreferences();
    prefsEditor = PrefsUtils.getInstance().getEditor();

    // Both playback keys start at 1000 so that a position left from an earlier screen does not
    // match the first tap. For example, a stored 3 would make a first tap on item 3 take the stop
    // branch of togglePlayback instead of playing.
    prefsEditor.putInt("index.click", 1000);
    prefsEditor.putInt("position.song", 1000);
    prefsEditor.commit();

    imgSearch.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        performSearch();
      }
    });

    editTextSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          performSearch();
        }
        // Returning false leaves the action unconsumed, so the EditText's default handling still
        // runs.
        return false;
      }
    });

    // Both branches give a single-column list; a GridLayoutManager with span 1 lays items out one
    // per row.
    if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
      rcv_ringtone.setLayoutManager(new LinearLayoutManager(  getContext()  ));
      recyclerSearch.setLayoutManager(new LinearLayoutManager(  getContext()  ));

    } else {
      rcv_ringtone.setLayoutManager(new GridLayoutManager(getContext(), 1));
      recyclerSearch.setLayoutManager(new GridLayoutManager(getContext(), 1));

    }

    ringtoneAdapter = new MusicAdapter(getContext(), displayItems, musicList);
    ringtoneAdapter.setOnMusicActionListener(this);
    rcv_ringtone.setAdapter(ringtoneAdapter);
    loadingDialog = new ProgressDialog(  getContext()  );
    loadingDialog.setTitle(getResources().getString(R.string.loading));
    loadingDialog.setMessage(getResources().getString(R.string.please_wait));
    loadingDialog.setIcon(R.drawable.icon_512_jm);
    loadingDialog.setCanceledOnTouchOutside(true);
    mediaPlayerHolder = MediaPlayerHolder.getInstance();


    // Ads are fetched before applyListType so the fillAdSlots call in loadOnlineList's response
    // already has them.
    loadNativeAds();
    applyListType();
  }

  /**
   * With index.click at 1000, a tap on position 4 plays it and stores 4. A second tap on 4 stops
   * it and resets both keys to 1000. A tap on 6 while 4 plays switches songs, because playSong
   * releases the old player first.
   */
  private void togglePlayback(int position) {
    ringtoneAdapter.notifyDataSetChanged();
    rcv_ringtone.invalidate();
    if (prefs.getInt("index.click", 1000) != position) {
      playSong(position);
      prefsEditor.putInt("index.click", position);
      prefsEditor.commit();
    } else {
      stopPlayback(position);
      prefsEditor.putInt("index.click", 1000);
      prefsEditor.putInt("position.song", 1000);
      prefsEditor.commit();
    }
  }

  /**
   * Releases any existing player, creates a fresh one through initPlayer and prepares it
   * asynchronously; playback starts only in onPrepared. A position holding null or an ad makes the
   * cast or getSongUrl throw, which the catch logs.
   */
  private void playSong(int position) {
    try {
      if (mediaPlayerHolder.getPlayer() != null) {
        mediaPlayerHolder.getPlayer().release();
        mediaPlayerHolder.setPlayer(null);
        ringtoneAdapter.setPlaying(false);
      }
      mediaPlayerHolder.initPlayer();
      String path = ((Music) ringtoneAdapter.getItems().get(position)).getSongUrl();
      Log.d("position",""+path);
      // A null or empty path leaves the new player created but unprepared, so nothing plays.
      if(path!=null && path.length() >0){
        mediaPlayerHolder.getPlayer().setDataSource(path);
        mediaPlayerHolder.getPlayer().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
          @Override
          public void onPrepared(MediaPlayer mp) {
            // Stops the holder's player if it is already playing before starting mp, the player
            // that finished preparing.
            if (mediaPlayerHolder.getPlayer().isPlaying()) {
              mediaPlayerHolder.getPlayer().stop();
            }
            mp.start();
            ringtoneAdapter.setPlaying(true);
            ringtoneAdapter.notifyItemChanged(position);
          }
        });
        // Asynchronous preparation keeps a streamed URL from blocking the UI thread while it
        // buffers.
        mediaPlayerHolder.getPlayer().prepareAsync();
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Clears both lists and attaches an empty adapter so old results vanish while the request runs.
   * A new Retrofit instance with lenient Gson is built on every call.
   */
  private void searchOnline(String url, String query) {
    loadingDialog.show();
    musicList.clear();
    displayItems.clear();
    ringtoneAdapter = new MusicAdapter(getContext(), displayItems, musicList);
    ringtoneAdapter.setOnMusicActionListener(this);
    rcv_ringtone.setAdapter(ringtoneAdapter);
    hideKeyboard(getActivity());
    Gson gson = new GsonBuilder().setLenient().create();
    Retrofit retrofit =
        new Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build();
    ApiService apiService = retrofit.create(ApiService.class);
    Call<SearchModule> call =
        apiService.searchSongs(
            query, 100, 0, 0, PrefsUtils.getInstance().getSecretKey(),PrefsUtils.getInstance().getSaveLanguage());

    call.enqueue(new Callback<SearchModule>() {
      @Override
      public void onFailure(Call<SearchModule> call, Throwable t) {
        // On failure the dialog stays open with the failure text instead of being dismissed.
        if (loadingDialog != null && isAdded()) {
          loadingDialog.setTitle(getResources().getString(R.string.loading_fail));
          loadingDialog.setMessage(getResources().getString(R.string.please_wait_fail));
        }
        prefsEditor.putBoolean("KEY_SHOW_RATE_OUT_APP", false);
        prefsEditor.commit();
        t.printStackTrace();
      }

      @SuppressLint("NewApi")
      @Override
      public void onResponse(Call<SearchModule> call, Response<SearchModule> response) {
        // An unsuccessful response does nothing, so the loading dialog stays showing.
        if (response.isSuccessful()) {
          SearchModule searchModule = response.body();
          musicList = searchModule.listData;
          // Server paths are made absolute in place, then copied into new Music objects for
          // displayItems. A null goes before song 0 and before every ninth song; for 20 songs the
          // nulls land at displayItems positions 0, 10 and 20, giving 23 entries. This path does
          // not call fillAdSlots, so its nulls remain until setNativeAds runs.
          for (int i = 0; i < musicList.size(); i++) {
            musicList.get(i).setSongUrl(Constants.SERVER_URL + musicList.get(i).getSongUrl());
            Music music = new Music();
            music.setLangTitle(musicList.get(i).getLangTitle());
            music.setSongUrl(musicList.get(i).getSongUrl());
            music.setSongDuration(musicList.get(i).getSongDuration());
            if (i == 0) {
              displayItems.add(null);
            } else if (i % 9 == 0) {
              displayItems.add(null);
            }
            displayItems.add(music);
          }
          if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
              loadingDialog.dismiss();
            }
          }

          // A fragment detached during the request has no activity, and the adapter swap is
          // skipped.
          if (getActivity() == null) return;
          getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

              ringtoneAdapter = new MusicAdapter(getContext(), displayItems, musicList);
              ringtoneAdapter.setOnMusicActionListener(MediaListFragment.this);
              rcv_ringtone.setAdapter(ringtoneAdapter);
            }
          });
        }
      }
    });

  }

  private void loadOnlineList() {
    // categoryId leaves its initial 68686868 here; a chosen song passes it on.
    categoryId = 56;
    loadingDialog.show();
    musicList.clear();
    displayItems.clear();
    ringtoneAdapter = new MusicAdapter(getContext(), displayItems, musicList);
    ringtoneAdapter.setOnMusicActionListener(this);
    rcv_ringtone.setAdapter(ringtoneAdapter);
    String url = Constants.SERVER_URL + "api/v2/";
    Gson gson = new GsonBuilder().setLenient().create();
    Retrofit retrofit =
        new Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build();
    ApiService apiService = retrofit.create(ApiService.class);
    // categoryId is the 56 set just above.
    Call<SearchModule> call =   apiService.getSongs(categoryId, 1000, 0, 0, PrefsUtils.getInstance().getSecretKey(), PrefsUtils.getInstance().getSaveLanguage());

    call.enqueue(new Callback<SearchModule>() {
      @Override
      public void onFailure(Call<SearchModule> call, Throwable t) {
        if (loadingDialog != null && isAdded() & context != null) {
          loadingDialog.setTitle(getResources().getString(R.string.loading_fail));
          loadingDialog.setMessage(getResources().getString(R.string.please_wait_fail));
        }
        prefsEditor.putBoolean("KEY_SHOW_RATE_OUT_APP", false);
        prefsEditor.commit();
        t.printStackTrace();
      }

      @SuppressLint("NewApi")
      @Override
      public void onResponse(Call<SearchModule> call, Response<SearchModule> response) {
        if (response.isSuccessful()) {
          SearchModule searchModule = response.body();
          musicList = searchModule.listData;
          for (int i = 0; i < musicList.size(); i++) {
            musicList.get(i).setSongUrl(Constants.SERVER_URL + musicList.get(i).getSongUrl());
            Music music = new Music();
            music.setLangTitle(musicList.get(i).getLangTitle());
            music.setSongUrl(musicList.get(i).getSongUrl());
            music.setSongDuration(musicList.get(i).getSongDuration());
            // Same layout as the search path, but a null goes before every eighth song: for 17
            // songs the nulls come before songs 0, 8 and 16.
            if (i == 0) {
              displayItems.add(null);
            } else if (i % 8 == 0) {
              displayItems.add(null);
            }
            displayItems.add(music);
          }
          if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
              loadingDialog.dismiss();
            }
          }
          if (getActivity() == null) return;
          getActivity().runOnUiThread(() -> {
            ringtoneAdapter = new MusicAdapter(getContext(), displayItems, musicList);
            ringtoneAdapter.setOnMusicActionListener(MediaListFragment.this);
            rcv_ringtone.setAdapter(ringtoneAdapter);
            // Ads that loaded before the songs go into the new slots now.
            fillAdSlots(11);
          });
        }
      }
    });

  }

  /**
   * Hides the secondary recycler and shows the main list before the request. The text is never
   * null here, so an empty box still sends a request with an empty query.
   */
  private void performSearch() {
    recyclerSearch.setVisibility(View.GONE);
    rcv_ringtone.setVisibility(View.VISIBLE);
    String query = editTextSearch.getText().toString();
    searchText = query;
    if (query != null){
      searchOnline(Constants.SERVER_URL + "api/v2/", query);
    }
  }


  /**
   * Releases the shared player and clears the adapter's playing flag; the caller resets the
   * preference keys.
   */
  private void stopPlayback(int position) {
    try {
      if (mediaPlayerHolder.getPlayer() != null) {
        mediaPlayerHolder.getPlayer().release();
        mediaPlayerHolder.setPlayer(null);
        ringtoneAdapter.setPlaying(false);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Only inflates; the views are bound later in onViewCreated.
    return inflater.inflate(R.layout.activity_music, container, false);

  }

  /**
   * Appends to musicList and displayItems without clearing them, so callers that reload must clear
   * both first, as onResume does.
   */
  public void loadOfflineList() {
    File folder = new File(downloadDirectory);
    // The scan also dismisses the loading dialog and switches the no-data view.
    scanMusicFiles(folder);
    for (int i = 0; i < musicList.size(); i++) {
      Log.d("DevUser42", " url offline = " + musicList.get(i).getSongUrl());
      // null entries are placeholders that fillAdSlots later replaces with native ads
      if (i == 0) {
        displayItems.add(null);
      } else if (i % 9 == 0) {
        displayItems.add(null);
      }
      displayItems.add(musicList.get(i));
    }
    // Clears the changed-download flag so the next onResume does not scan again.
    PrefsUtils.getInstance().setChangeDownload(false);
    // The adapter already holds displayItems, so notifying it is enough; this path appends to
    // musicList rather than replacing it.
    if (ringtoneAdapter != null) {
      ringtoneAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Walks the tree depth-first. A directory whose listing returns null falls to the else branch
   * and is tested by extension like a file. Extensions are matched case-sensitively, so a name
   * ending in ".MP3" is skipped.
   */
  void scanMusicFiles(File folder) {
    File[] files;
    if (folder.isDirectory() && (files = folder.listFiles()) != null) {
      for (File file : files) {
        scanMusicFiles(file);
      }
    } else {
      String filePath = folder.getPath();
      if (filePath.endsWith(".m4a") || filePath.endsWith(".mp3") || filePath.endsWith(".mp4")
          || filePath.endsWith(".wav") || filePath.endsWith(".wma") || filePath.endsWith(".aac")
          || filePath.endsWith(".3gp") || filePath.endsWith(".ogg") || filePath.endsWith(".amr")) {
        String url = folder.getPath();
        // The title is the text between the last slash and the last dot, so ".../Bell.mp3" gives
        // "Bell".
        String songTitle = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
        Music music = new Music();
        music.setSongUrl(url);
        music.setLangTitle(songTitle);
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        int durationPlaySong = 0;
        try {
          metaRetriever.setDataSource(url);
          // The duration metadata is in milliseconds and is cut to whole seconds; 30500 becomes
          // 30.
          durationPlaySong = Integer.parseInt(
              metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
        } catch (Exception e) {
          // A partial file, or one without a duration, is listed with 0.
        }
        // release is declared to throw IOException, which is ignored here.
        try {
          metaRetriever.release();
        } catch (IOException e) {
        }
        music.setSongDuration(String.valueOf(durationPlaySong));
        music.setId("1000");

        musicList.add(music);
      }
    }
    // Runs after every recursive call, once for each file and directory, so the outermost call,
    // which finishes last, sets the final visibility. getView must be non-null by then.
    if (loadingDialog != null) {
      if (loadingDialog.isShowing()) {
        loadingDialog.dismiss();
      }
    }
    if (musicList.size() == 0) {
      TextView noDataTv = getView().findViewById(R.id.tv_noData);
      rcv_ringtone.setVisibility(View.GONE);
      noDataTv.setVisibility(View.VISIBLE);
    } else {
      // A rescan that finds songs shows the list again.
      getView().findViewById(R.id.tv_noData).setVisibility(View.GONE);
      rcv_ringtone.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Returns the fragment's own list, not a copy.
   */
  public ArrayList<NativeAd> getNativeAds() {
    return nativeAds;
  }

  /**
   * The extras carry categoryId (56 after an online load), the song URL (a full server URL online,
   * a file path offline) and searchText (null unless a search was made).
   */
  @Override
  public void onSongSelected(List<Object> items, int position) {
    Intent intent = new Intent(getActivity(), SetRingtoneActivity.class);
    Music clickedSong = (Music) items.get(position);
    intent.putExtra("category_id", categoryId);
    intent.putExtra("music_uri", clickedSong.getSongUrl());
    intent.putExtra("str_search", searchText);
    startActivity(intent);

  }

  /**
   * Only null entries are filled, so a later call fills just the slots still empty. With three
   * nulls and two ads the slots get ad 0, ad 1, then ad 0 again; with no ads nothing changes.
   */
  public void fillAdSlots(int adSlotInterval) {
    int availableAds = nativeAds.size();
    int listSize = displayItems.size();
    int nativeAdsIndex = 0;
    // Replace each null placeholder with a native ad, cycling through the available ads
    for (int i = 0; i < listSize; i++) {
      // The wrap is checked before each use, so the index never reaches availableAds when an ad is
      // read.
      if (nativeAdsIndex == availableAds) {
        nativeAdsIndex = 0;
      }
      if (displayItems.get(i) == null && !nativeAds.isEmpty()) {
        displayItems.set(i, nativeAds.get(nativeAdsIndex));
        nativeAdsIndex++;
      }
    }

    if (ringtoneAdapter != null) {
      ringtoneAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Below API 30 playback toggles only when the storage permission check returns true; otherwise
   * this tap does nothing more here.
   */
  @Override
  public void onPlayClicked(int position) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
      String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
      if (PermissionUtils.checkAndRequestPermissions(getActivity(), PERMISSIONS_STORAGE, 5555)) {
        togglePlayback(position);
      }
    } else {
      togglePlayback(position);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (PrefsUtils.getInstance().isChangeDownload()) {
      // Rescans only the list of the download folder.
      if (listType == 2) {
        // For other list types the changed-download flag is left set.
        displayItems.clear();
        musicList.clear();
        loadOfflineList();
      }

    }

  }


  /**
   * Fills the remaining null slots at once, so ads that arrive after a list has loaded still
   * appear.
   */
  public void setNativeAds(ArrayList<NativeAd> ads) {
    this.nativeAds = ads;
    fillAdSlots(11);
  }

  /**
   * Releases the shared player so playback does not go on while the fragment is stopped.
   */
  @Override
  public void onStop() {
    try {
      if (mediaPlayerHolder.getPlayer() != null) {
        mediaPlayerHolder.getPlayer().release();
        mediaPlayerHolder.setPlayer(null);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    isViewActive = false;
    super.onStop();
  }
  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding must come before setupViews, which reads the bound fields straight away.
    ButterKnife.bind(this, view);
    isViewActive = true;
    setupViews();
  }

  /**
   * Leaves listType at 0, so a fragment created this way loads the online list.
   */
  public MediaListFragment() {}
}
