/*
 * Shows a list of ringtones taken from one of three sources picked by the intent's "type" extra: a
 * server category, audio files on device storage, or a server search the user types in. Server
 * results are copied into displayList, with null slots that insertAdsIntoList fills from the
 * cached native ads, and MusicAdapter renders that list and calls back into onPlayClicked and
 * onSongSelected. One MediaPlayer at a time plays a preview, and the clicked index is kept in
 * SharedPreferences under "index.click". Setting a ringtone, notification, alarm or contact tone
 * passes a storage permission check, then a write-settings check (request codes 1001 to 1005 come
 * back through onActivityResult), and then either applies a local file at once or downloads the
 * server file first.
 */
package com.talridor.newringtones;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talridor.newringtones.admob.AdmobUtils;
import com.talridor.newringtones.model.Music;
import com.talridor.newringtones.utils.RingtoneHelper;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives the adapter's play and select callbacks through OnMusicActionListener, and the clicks
 * on the sliding panel's action texts through View.OnClickListener.
 */
public class MusicActivity extends Activity implements View.OnClickListener, MusicAdapter.OnMusicActionListener {
	@BindView(R.id.title_music)
	TextView tvTitle;
	@BindView(R.id.rcvListRingtone)
	RecyclerView rcv_ringtone;
	@BindView(R.id.sliding_layout)
	SlidingUpPanelLayout slidingUpPanelLayout;
	@BindView(R.id.tvSetRingtone)
	TextView tvSetRingtone;
	@BindView(R.id.tvSetNotifi)
	TextView tvSetNotifi;
	@BindView(R.id.tv_set_contact)
	TextView tvContact;
	@BindView(R.id.tvSetAlarm)
	TextView tvSetAlarm;
	@BindView(R.id.tvRemoveRingtone)
	TextView tvRemoveRingtone;
	@BindView(R.id.edt_search)
	EditText editTextSearch;
	@BindView(R.id.recyclerSearch)
	RecyclerView recyclerSearch;
	@BindView(R.id.linearSearch)
	LinearLayout linearSearch;
	@BindView(R.id.imgSearch)
	ImageView imgSearch;
	private SharedPreferences preferences;
	private SharedPreferences.Editor prefsEditor;
	/**
	 * Filled by initDownloadDirectory; it stays empty until the downloaded-files list (type 2) is
	 * loaded.
	 */
	public String downloadDirectory = "";
	/**
	 * Server items whose URLs already carry the Constants.SERVER_URL prefix; each response
	 * replaces the whole list rather than adding to it.
	 */
	private List<Music> musicList = new ArrayList<>();
	/**
	 * The rows the adapter shows: Music entries, null placeholders for ads, and the NativeAd
	 * objects that replace those placeholders; this same instance is passed to every new
	 * MusicAdapter.
	 */
	private List<Object> displayList = new ArrayList<>();

	private ProgressDialog loadingDialog;
	private MusicAdapter adapter;
	/**
	 * At most one player exists; it is released when a new song plays, when playback is stopped,
	 * on back and in onStop.
	 */
	private MediaPlayer mediaPlayer = null;
	private String categoryTitle = "";
	private int categoryPosition;
	/**
	 * Lets the back key show only one interstitial; once that ad finishes this turns false, so the
	 * next back press leaves the activity.
	 */
	private boolean canShowBackAd = true;
	/**
	 * Rebuilt by each showSettingDialog call; dismissed by removeRingtone, or by the download's
	 * onPostExecute once the file is saved.
	 */
	private ProgressDialog ringtoneDialog;
	private RingtoneHelper ringtoneSetter;
	/**
	 * Runtime-permission request codes (200 to 205) checked in onRequestPermissionsResult; they
	 * are kept apart from the 1001 to 1006 codes that come back through onActivityResult.
	 */
	private int ringtonePermissionRequest = 200;
	private int notificationPermissionRequest = 201;
	private int alarmPermissionRequest = 202;
	private int removePermissionRequest = 203;
	private int unusedPermissionRequest = 204;
	private int contactPermissionRequest = 205;
	private int pendingRequest;
	/**
	 * Native ads taken from AdmobUtils when the views are set up and reused in turn for every ad
	 * slot.
	 */
	private ArrayList<NativeAd> adList = new ArrayList<>();
	private int adInterval = 12;
	/**
	 * Set from the contact picker's result; it is 0 until a contact is picked and -1 when the
	 * lookup finds no row.
	 */
	private long selectedContactId = 0;
	private boolean isLoading;
	private int retryCount;

	@BindView(R.id.adViewMeetTop)
	View adContainer;

	private AdView interstitialAd;
	/**
	 * True while the activity is in the foreground (set in onCreate and onResume, cleared in
	 * onStop and onDestroy); it gates interstitials, and onResume uses false to decide whether to
	 * reload.
	 */
	private boolean canShowAd;
	/**
	 * Read from "COUNT_SET_RINGTONE" just before a downloaded file is named.
	 */
	int ringtoneCount = 0;

	/**
	 * Resolves the folder and scans it recursively; the returned list is the displayList field
	 * itself, filled in place, so callers may ignore the return value.
	 */
	private List<Object> loadDownloadedMusic() {
		initDownloadDirectory();
		File musicDir = new File(downloadDirectory);
		scanFiles(musicDir);
		return displayList;
	}

	/**
	 * From Android R on, the app-specific external folder is used; older versions use a folder at
	 * the root of shared external storage.
	 */
	private void initDownloadDirectory() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			downloadDirectory = getExternalFilesDir(null) + File.separator + "new_ringtones_download";
		} else {
			downloadDirectory = Environment.getExternalStorageDirectory() + File.separator + "new_ringtones_download";
		}
	}

	/**
	 * Static, so any activity can call it; searchMusic calls it before sending the request so the
	 * results are not hidden by the keyboard.
	 */
	public static void hideKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

		//Find the currently focused view, so we can grab the correct window token from it.
		View view = activity.getCurrentFocus();

		//If no view currently has focus, create a new one, just so we can grab a window token from it
		if (view == null) {
			view = new View(activity);
		}

		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Load banner ad into the ad container
	 */
	private void loadBannerAd() {
		// The banner is built in code and added to adContainer, which must be a RelativeLayout in
		// the layout or the cast below throws.
		AdView adView = new AdView(this);
		adView.setAdUnitId(Constants.AD_UNIT_INTERSTITIAL);
		adView.setAdSize(AdSize.BANNER);
		((RelativeLayout) adContainer).addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Takes whatever ads AdmobUtils holds at this moment; if there are none, insertAdsIntoList
	 * returns at once and the null placeholders stay in displayList.
	 */
	private void loadAdList() {
		adList = AdmobUtils.getInstance().getNativeAds();
	}

	/**
	 * Must run after ButterKnife.bind, because it uses the bound views, and before handleIntent,
	 * because loadCategory and handleIntent use the loadingDialog created here.
	 */
	private void setupViews() {
		preferences = PrefsUtils.getInstance().getPreferences();
		prefsEditor = PrefsUtils.getInstance().getEditor();
		// 1000 is the "nothing clicked" value that handleItemClick compares against and writes
		// back when playback is stopped.
		prefsEditor.putInt("index.click", 1000);
		prefsEditor.putInt("position.song", 1000);
		prefsEditor.commit();
		// Apply onClick Listener
		slidingUpPanelLayout = findViewById(R.id.sliding_layout);
		slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
		tvSetRingtone.setOnClickListener(this);
		tvSetNotifi.setOnClickListener(this);
		tvContact.setOnClickListener(this);
		tvSetAlarm.setOnClickListener(this);
		tvRemoveRingtone.setOnClickListener(this);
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
				// Returning false leaves the action unconsumed, so the framework's default
				// handling for the key still runs after the search starts.
				return false;
			}
		});
		//recyclerView setting
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			rcv_ringtone.setLayoutManager(new GridLayoutManager(this, 1));
			recyclerSearch.setLayoutManager(new GridLayoutManager(this, 1));
		} else {
			rcv_ringtone.setLayoutManager(new LinearLayoutManager(this));
			recyclerSearch.setLayoutManager(new LinearLayoutManager(this));
		}

		//create adapter
		adapter = new MusicAdapter(this, displayList, musicList);
		adapter.setOnMusicActionListener(this);
		rcv_ringtone.setAdapter(adapter);

		loadingDialog = new ProgressDialog(this);
		loadingDialog.setTitle(getResources().getString(R.string.loading));
		loadingDialog.setMessage(getResources().getString(R.string.please_wait));
		loadingDialog.setIcon(R.drawable.icon_512_jm);
		// Lets the user close the loading dialog by tapping outside it, which is the only way to
		// close it once a request has failed and changed its text.
		loadingDialog.setCanceledOnTouchOutside(true);
		loadAdList();
	}

	/**
	 * Replaces each null in displayList with the next ad, wrapping around the ad list. Example:
	 * two ads and nulls at positions 0, 10 and 20 give ad0, ad1, ad0.
	 */
	private void insertAdsIntoList() {
		if (adList.size() <= 0) return;
		int offset = adList.size();
		int index = 0;
		for (int i = 0; i < displayList.size(); i++) {
			if (index == offset) index = 0;
			Object listItem = displayList.get(i);
			if (listItem == null && !adList.isEmpty()) {
				displayList.set(i, adList.get(index));
				index++;
			}
		}
	}

	/**
	 * The type is stored in the static Constants.LIST_TYPE, which applyRingtoneSetting and
	 * showSettingDialog read later; a missing extra means type 1.
	 */
	private void handleIntent() {
		Constants.LIST_TYPE = getIntent().getIntExtra("type", 1);
		categoryPosition = getIntent().getIntExtra("position.category", 0);
		if (Constants.LIST_TYPE == 1) {
			// Loads the category asynchronously, so the list appears only when the response
			// arrives.
			loadCategory(categoryPosition);
			categoryTitle = getIntent().getExtras().getString("title.category", "Ringtones For Phone");
		}
		if (Constants.LIST_TYPE == 2) {
			loadDownloadedMusic();
			categoryTitle = getResources().getString(R.string.title_downloaded);
		}
		// Search mode loads nothing yet: it swaps the title for the search box and waits for
		// performSearch.
		if (Constants.LIST_TYPE == 3) {
			tvTitle.setVisibility(View.GONE);
			editTextSearch.setVisibility(View.VISIBLE);
			editTextSearch.setFocusable(true);
			linearSearch.setVisibility(View.VISIBLE);
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}

	/**
	 * Handle clicked item
	 */
	private void handleItemClick(int position) {
		// If sliding, just hide it
		if (preferences.getBoolean("sliding", false)) {
			// While the "sliding" flag is true the panel is open, and a tap on a row only closes
			// it without changing playback.
			slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
			prefsEditor.putBoolean("sliding", false);
			prefsEditor.commit();
			return;
		}
		// Redraws every row before switching songs so the old row's playing state is cleared.
		adapter.notifyDataSetChanged();
		rcv_ringtone.invalidate();
		// Play clicked item
		if (preferences.getInt("index.click", 1000) != position) {
			playSong(position);
			prefsEditor.putInt("index.click", position);
			prefsEditor.commit();
		} else {
			stopPlayer(position);
			prefsEditor.putInt("index.click", 1000);
			prefsEditor.putInt("position.song", 1000);
			prefsEditor.commit();
		}
	}

	/**
	 * The setting dialog is shown and then dismissed within this same call. On M and later without
	 * write-settings access, it opens the system screen with code 1004, and onActivityResult calls
	 * this again once access is granted.
	 */
	private void removeRingtone() {
		ringtoneSetter = new RingtoneHelper(this);
		// show setting dialog
		showSettingDialog(R.string.remove_noti_ringtone, R.string.remove_noti_ringtone);
		// Remove ringtone
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			ringtoneSetter.setSilentRingtone();
			slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
		} else if (Settings.System.canWrite(this)) {
			ringtoneSetter.setSilentRingtone();
			slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
		} else {
			requestWriteSettings(1004);
		}
		ringtoneDialog.dismiss();
	}

	/**
	 * Like the other three setters, reads the chosen row from "position.set.song" (default 1000);
	 * that value must index a Music row in adapter.getItems(), because an ad or null row fails the
	 * cast.
	 */
	private void setAlarm() {
		ringtoneSetter = new RingtoneHelper(this);
		int position = preferences.getInt("position.set.song", 1000);
		Music music = (Music) adapter.getItems().get(position);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			// 1003 selects the alarm branch in applyRingtoneSetting; the contact id is passed
			// along but only the 1005 branch uses it.
			applyRingtoneSetting(music, position, 1003, selectedContactId, ringtoneSetter);
			showSettingDialog(R.string.title_set_ringtone, R.string.message_set_alarm);
		} else if (Settings.System.canWrite(this)) {
			applyRingtoneSetting(music, position, 1003, selectedContactId, ringtoneSetter);
			showSettingDialog(R.string.title_set_ringtone, R.string.message_set_alarm);
		} else {
			requestWriteSettings(1003);
		}
	}

	/**
	 * Also called from onActivityResult with code 1006, after selectedContactId has been set from
	 * the picked contact.
	 */
	private void setContact() {
		ringtoneSetter = new RingtoneHelper(this);
		int position = preferences.getInt("position.set.song", 1000);
		Music music = (Music) adapter.getItems().get(position);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			applyRingtoneSetting(music, position, 1005, selectedContactId, ringtoneSetter);
			showSettingDialog(R.string.title_set_ringtone, R.string.message_set_contact);
		} else if (Settings.System.canWrite(this)) {
			applyRingtoneSetting(music, position, 1005, selectedContactId, ringtoneSetter);
			showSettingDialog(R.string.title_set_ringtone, R.string.message_set_contact);
		} else {
			requestWriteSettings(1005);
		}
	}

	private void setRingtone() {
		ringtoneSetter = new RingtoneHelper(this);
		int position = preferences.getInt("position.set.song", 1000);
		Music music = (Music) adapter.getItems().get(position);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			applyRingtoneSetting(music, position, 1001, selectedContactId, ringtoneSetter);
			showSettingDialog(R.string.title_set_ringtone, R.string.message_set_ringtone);
		} else if (Settings.System.canWrite(this)) {
			// applyRingtoneSetting runs before showSettingDialog, but a download's onPostExecute
			// runs later on the main thread, so it dismisses the dialog created here.
			applyRingtoneSetting(music, position, 1001, selectedContactId, ringtoneSetter);
			showSettingDialog(R.string.title_set_ringtone, R.string.message_set_ringtone);
		} else {
			requestWriteSettings(1001);
		}
	}

	private void setNotification() {
		ringtoneSetter = new RingtoneHelper(this);
		int position = preferences.getInt("position.set.song", 1000);
		Music music = (Music) adapter.getItems().get(position);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			applyRingtoneSetting(music, position, 1002, selectedContactId, ringtoneSetter);
			showSettingDialog(R.string.title_set_ringtone, R.string.message_set_sms);
		} else if (Settings.System.canWrite(this)) {
			applyRingtoneSetting(music, position, 1002, selectedContactId, ringtoneSetter);
			showSettingDialog(R.string.title_set_ringtone, R.string.message_set_sms);
		} else {
			requestWriteSettings(1002);
		}
	}


	/**
	 * Releases any earlier player, then prepares the new one asynchronously so streaming never
	 * blocks the UI. An empty URL returns early and leaves a fresh, unconfigured player in the
	 * field, so nothing plays; exceptions from setDataSource are logged and swallowed.
	 */
	private void playSong(final int position) {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
				adapter.setPlaying(false);
			}
			mediaPlayer = new MediaPlayer();
			String uri = ((Music) adapter.getItems().get(position)).getSongUrl();
			Log.d("position", "" + uri);
			if (uri == null || uri.length() <= 0) {
				return;
			} else {
				mediaPlayer.setDataSource(uri);
				mediaPlayer.prepareAsync();
			}
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					// The field is the activity's current player, while the parameter is the one
					// that just finished preparing; the field is stopped first if it is playing.
					if (MusicActivity.this.mediaPlayer.isPlaying()) {
						MusicActivity.this.mediaPlayer.stop();
					}
					mediaPlayer.start();
					adapter.setPlaying(true);
					// Only the started row is redrawn to show its playing state.
					adapter.notifyItemChanged(position);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called once at the end of onCreate, overwriting the "position.song" value that setupViews
	 * wrote.
	 */
	private void resetPlayPosition() {
		prefsEditor.putInt("position.song", 10000);
		prefsEditor.commit();
	}

	/**
	 * Shows the loading dialog, clears both lists and installs an empty adapter so old results
	 * vanish before the request goes out. The query and the fixed numeric arguments go to
	 * searchSongs, together with the key and language held by PrefsUtils.
	 */
	private void searchMusic(String url, String query) {
		loadingDialog.show();
		musicList.clear();
		displayList.clear();
		adapter = new MusicAdapter(this, displayList, musicList);
		adapter.setOnMusicActionListener(this);
		rcv_ringtone.setAdapter(adapter);
		hideKeyboard(this);
		Gson gson = new GsonBuilder()
				.setLenient()
				.create();

		ApiService service = new Retrofit.Builder()
				.baseUrl(url)
				.addConverterFactory(GsonConverterFactory.create(gson))
				.build()
				.create(ApiService.class);

		service.searchSongs(query, 100, 0, 0, PrefsUtils.getInstance().getSecretKey(), PrefsUtils.getInstance().getSaveLanguage())
				.enqueue(new Callback<SearchModule>() {
					@Override
					public void onFailure(Call<SearchModule> call, Throwable t) {
						if (loadingDialog != null) {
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
						// A response that is not successful leaves the loading dialog showing and
						// the list empty.
						if (response.isSuccessful()) {
							SearchModule search = response.body();
							// This replaces musicList with the response's list, so only the
							// adapter built below refers to the new list.
							musicList = search.listData;
							for (int i = 0; i < musicList.size(); i++) {
								// The server path is made absolute in place, so musicList and the
								// copy added to displayList share the same full URL.
								musicList.get(i).setSongUrl(Constants.SERVER_URL + musicList.get(i).getSongUrl());
								Music data = new Music();
								data.setLangTitle(musicList.get(i).getLangTitle());
								data.setId(musicList.get(i).getId());
								data.setSongUrl(musicList.get(i).getSongUrl());
								data.setSongDuration(musicList.get(i).getSongDuration());
								displayList.add(data);
							}

							if (loadingDialog != null && loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}

							// Search results add no null placeholders, so this call replaces
							// nothing here.
							insertAdsIntoList();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									adapter = new MusicAdapter(MusicActivity.this, displayList, musicList);
									adapter.setOnMusicActionListener(MusicActivity.this);
									rcv_ringtone.setAdapter(adapter);
								}
							});
						}
					}
				});
	}

	/**
	 * The requestType comes back as the requestCode in onActivityResult, which checks canWrite
	 * again and repeats the original action.
	 */
	private void requestWriteSettings(int requestType) {
		slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
		Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
		intent.setData(Uri.parse("package:" + getPackageName()));
		startActivityForResult(intent, requestType);
	}

	/**
	 * Hides the secondary results view and shows the main list. An empty search box still sends a
	 * request with an empty query.
	 */
	private void performSearch() {
		recyclerSearch.setVisibility(View.GONE);
		rcv_ringtone.setVisibility(View.VISIBLE);
		String query = editTextSearch.getText().toString();

		if (query != null) {
			searchMusic(Constants.SERVER_URL + "api/v2/", query);
		}
	}

	/**
	 * The row at position must be a Music entry; only its URL and the current category id go to
	 * SetRingtoneActivity.
	 */
	private void openSetRingtone(List<Object> musicList, final int position) {
		Intent intent = new Intent(this, SetRingtoneActivity.class);
		Music selectedMusic = (Music)musicList.get(position);
		intent.putExtra("category_id", categoryPosition);
		intent.putExtra("music_uri", selectedMusic.getSongUrl());
		startActivity(intent);
	}

	/**
	 * Releases and clears the player so the next playSong starts fresh, and marks the adapter as
	 * not playing.
	 */
	private void stopPlayer(int position) {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
				adapter.setPlaying(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The type argument is the category id from the intent. Category 49 sends ordering argument 2
	 * and every other category sends 0; the request asks for up to 1500 songs.
	 */
	private void loadCategory(int type) {
		loadingDialog.show();
		Gson gson = new GsonBuilder()
				.setLenient()
				.create();
		ApiService apiService = new Retrofit.Builder()
				.baseUrl(Constants.SERVER_URL + "api/v2/")
				.addConverterFactory(GsonConverterFactory.create(gson))
				.build()
				.create(ApiService.class);

		int orderBy = type == 49 ? 2 : 0;
		apiService.getSongs(type, 1500, 0, orderBy, PrefsUtils.getInstance().getSecretKey(), PrefsUtils.getInstance().getSaveLanguage())

				.enqueue(new Callback<SearchModule>() {
					@Override
					public void onFailure(Call<SearchModule> call, Throwable t) {
						if (loadingDialog != null) {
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
							SearchModule search = response.body();
							musicList = search.listData;
							// Adds a null ad slot before item 0 and before every item whose index
							// is a multiple of 9. Example: 20 songs give slots at display
							// positions 0, 10 and 20, and 23 rows in all. The list is appended to
							// without clearing, so it must start empty.
							for (int i = 0; i < musicList.size(); i++) {
								musicList.get(i).setSongUrl(Constants.SERVER_URL + musicList.get(i).getSongUrl());
								Music data = new Music();

								data.setLangTitle(musicList.get(i).getLangTitle());

								data.setSongUrl(musicList.get(i).getSongUrl());
								data.setSongDuration(musicList.get(i).getSongDuration());
								// Native Ad
								if (i == 0) {
									displayList.add(null);
								} else {
									if (i % 9 == 0) displayList.add(null);
								}
								displayList.add(data);
							}

							if (loadingDialog != null && loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
							insertAdsIntoList();
							runOnUiThread(() -> {
								adapter = new MusicAdapter(MusicActivity.this, displayList, musicList);
								adapter.setOnMusicActionListener(MusicActivity.this);
								rcv_ringtone.setAdapter(adapter);
							});
						}
					}
				});
	}


	/**
	 * Recurses into directories and adds every file whose path ends in one of the listed
	 * extensions; the match is case-sensitive, so "a.MP3" is skipped. A path that is not a
	 * directory or cannot be listed is treated as a file, and a missing folder simply yields no
	 * entries.
	 */
	void scanFiles(File musicDir) {
		File[] files;
		if (musicDir.isDirectory() && (files = musicDir.listFiles()) != null) {
			for (File file : files) {
				scanFiles(file);
			}
		} else {
			String filePath = musicDir.getPath();
			if (filePath.endsWith(".m4a") || filePath.endsWith(".mp3") || filePath.endsWith(".mp4") || filePath.endsWith(".wav")
					|| filePath.endsWith(".wma") || filePath.endsWith(".aac") || filePath.endsWith(".3gp") || filePath.endsWith(".ogg")
					|| filePath.endsWith(".amr")) {
				String path = musicDir.getPath();
				// Takes the name between the last slash and the last dot: "/x/Bells.v2.mp3"
				// becomes "Bells.v2".
				String title = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
				Music data = new Music();
				data.setSongUrl(path);
				data.setLangTitle(title);
				data.setSongDuration("0");
				// Local entries get a fixed id and duration; their song URL is the file path,
				// which MediaPlayer and RingtoneHelper then receive.
				data.setId("1000");
				displayList.add(data);
			}
		}

		// This runs at the end of every recursive call, so the empty view reflects the count so
		// far, and the outermost call makes the final choice.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

		if (displayList.size() == 0) {
			TextView tv_noData = findViewById(R.id.tv_noData);
			rcv_ringtone.setVisibility(View.GONE);
			tv_noData.setVisibility(View.VISIBLE);
		} else {
			// A file found after a non-audio one shows the list again.
			findViewById(R.id.tv_noData).setVisibility(View.GONE);
			rcv_ringtone.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Asks only for the _ID column and returns the first row's value; a null cursor or no rows
	 * gives -1. The finally block closes the cursor even on the early return.
	 */
	public long getContactId(Uri contactData) {
		final Cursor c = getContentResolver().query(contactData, new String[]{ContactsContract.Contacts._ID}, null, null, null);
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					return c.getLong(0);
				}
			} finally {
				closeCursor(c);
			}
		}
		return -1;
	}

	/**
	 * For type 2 the Music already points at a local file and is applied at once; for types 1 and
	 * 3 it is downloaded first. Codes 1001, 1002, 1003 and 1005 pick ringtone, notification, alarm
	 * and contact tone; any other code sets nothing, but the rate dialog still appears.
	 */
	public void applyRingtoneSetting(final Music music, int position, int requestCode, long contactId, RingtoneHelper ringtoneHelper) {
		if (Constants.LIST_TYPE != 1
				&& Constants.LIST_TYPE != 3) {
			if (requestCode == 1001) {
				ringtoneHelper.setAsRingtone(music);
			} else if (requestCode == 1002) {
				ringtoneHelper.setAsNotification(music);
			} else if (requestCode == 1003) {
				ringtoneHelper.setAsAlarm(music);
			} else if (requestCode == 1005) {
				ringtoneHelper.setContactRingtone(music, contactId);
			}
			showRateDialog();
		} else {
			// A local AsyncTask: doInBackground downloads and saves the file off the UI thread,
			// and onPostExecute applies the setting on the main thread.
			class DownloadTask extends AsyncTask<String, Integer, String> {
				@Override
				protected String doInBackground(String... urls) {
					try {
						URL downloadUrl = new URL(music.getSongUrl());
						// The content length only sizes the initial buffer: 300000 reserves 300000
						// bytes, and -1 falls back to 1024; the buffer grows as needed either way.
						int contentLength = downloadUrl.openConnection().getContentLength();
						// Read to the end: a server may send no length, and then contentLength is -1.
						ByteArrayOutputStream bytes = new ByteArrayOutputStream(Math.max(contentLength, 1024));
						try (DataInputStream stream = new DataInputStream(downloadUrl.openStream())) {
							byte[] chunk = new byte[1024];
							for (int n; (n = stream.read(chunk)) != -1; ) {
								bytes.write(chunk, 0, n);
							}
						}
						byte[] buffer = bytes.toByteArray();

						// Below Android R the file goes to the public Music folder; from R on it
						// goes to the app-specific external folder.
						String fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + File.separator + "new_ringtones";
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
							fileDir = getExternalFilesDir(null) + File.separator + "new_ringtones";
						}
						File localPath = new File(fileDir);
						if (!localPath.exists()) {
							localPath.mkdirs();
						}
						ringtoneCount = preferences.getInt("COUNT_SET_RINGTONE", 0);
						// Example: title "Bells" with a count of 3 gives "Bells3.mp3".
						String fileName = music.getLangTitle() + ringtoneCount + ".mp3";
						File fileCheck = new File(localPath, fileName);
						// Rejects a name that resolves outside localPath, for example a title
						// containing "../"; the thrown IOException is caught below and the task
						// returns null.
						if (!fileCheck.getCanonicalPath().startsWith(localPath.getCanonicalPath() + File.separator)) {
							throw new IOException("Invalid file name: " + fileName);
						}
						if (fileCheck.exists()) {
							getApplicationContext().deleteFile(fileCheck.getName());
						}
						// Opening FileOutputStream without append truncates any existing file, so
						// the new bytes replace it fully.
						try (DataOutputStream fos = new DataOutputStream(new FileOutputStream(fileCheck))) {
							fos.write(buffer);
						}
						// The path serves only as a success flag; onPostExecute passes the Music
						// object, not this path, to RingtoneHelper.
						return fileCheck.getPath();
						} catch (Exception e) {
					}
					// Any exception in the download or the write ends up here as null, which
					// onPostExecute reports as a failure.
					return null;
				}

				@Override
				protected void onPostExecute(String path) {
					if (path == null) {
						// The download failed: nothing is set and the dialog says so.
						if (ringtoneDialog != null) {
							ringtoneDialog.setTitle(getResources().getString(R.string.loading_fail));
							ringtoneDialog.setMessage(getResources().getString(R.string.please_wait_fail));
						}
						return;
					}
					Log.d("onPostExecute", " đã tải xuống thành công s = " + path);
					if (ringtoneDialog != null) {
						ringtoneDialog.dismiss();
					}

					// Same code mapping as the local-file branch above.
					if (requestCode == 1001) {
						ringtoneHelper.setAsRingtone(music);
					} else if (requestCode == 1002) {
						ringtoneHelper.setAsNotification(music);
					} else if (requestCode == 1003) {
						ringtoneHelper.setAsAlarm(music);
					} else if (requestCode == 1005) {
						ringtoneHelper.setContactRingtone(music, contactId);
					}

					showRateDialog();
				}

				@Override
				protected void onProgressUpdate(Integer... values) {
					super.onProgressUpdate(values);
					Log.d("onPostExecute", " values = " + values[0]);
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}
			}
			DownloadTask downloadTask = new DownloadTask();
			// AsyncTask.execute runs tasks one at a time on the shared serial executor.
			downloadTask.execute(music.getSongUrl());
		}
	}

	/**
	 * The picker's result returns with code 1006; any Throwable is swallowed, so a missing picker
	 * app does nothing.
	 */
	public void openContactPicker() {
		Log.d("openContacts", "openContacts");
		try {
			Intent contactPickerIntent = new Intent(Intent.ACTION_PICK);
			contactPickerIntent.setDataAndType(ContactsContract.Contacts.CONTENT_URI, "vnd.android.cursor.dir/contact");
			startActivityForResult(contactPickerIntent, 1006);
		} catch (Throwable t) {

		}
	}

	/**
	 * Accepts null and logs, rather than throws, any error raised by close.
	 */
	public void closeCursor(Cursor cursor) {
		if (cursor != null) {
			try {
				cursor.close();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	/**
	 * Direct user to google play store
	 */
	public void openStore() {
		// Tries the store app's market scheme first and falls back to the web page when no app
		// handles it.
		final String appPackageName = getPackageName();
		try {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id="
							+ appPackageName)));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id="
							+ appPackageName)));
		}
	}

	/**
	 * Not cancelable, so the user has to press a button. OK may show an interstitial if the
	 * activity is in the foreground and one is ready; Rate opens the store and records that the
	 * app was rated. Any error while building the dialog is swallowed.
	 */
	public void showRateDialog() {
		try {
			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.dialog_rate_old, null, false);
			TextView textTitle = view.findViewById(R.id.text1);
			view.findViewById(R.id.text2);
			TextView textOk = view.findViewById(R.id.btn_ok);
			TextView btnRate = view.findViewById(R.id.btn_rate);

			AlertDialog mAlertDialog;
			mAlertDialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
					.setView(view)
					.create();
			mAlertDialog.setCancelable(false);
			View.OnClickListener onClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						mAlertDialog.dismiss();
					} catch (Throwable t) {

					}
					if (v.getId() == R.id.btn_ok) {
						mAlertDialog.dismiss();
						if (MusicActivity.this.canShowAd && AdmobUtils.getInstance().isInterstitialReady()) {
							AdmobUtils.getInstance().showInterstitial(MusicActivity.this, new AdmobUtils.AdFinishedListener() {
								@Override
								public void onAdFinished() {

								}
							});
						}
					} else if (v.getId() == R.id.btn_rate) {
						mAlertDialog.dismiss();
						openStore();
						PrefsUtils.getInstance().setRated(true);
					}
				}
			};
			btnRate.setOnClickListener(onClickListener);
			textOk.setOnClickListener(onClickListener);
			mAlertDialog.show();
		} catch (Throwable t) {

		}
	}

	/**
	 * Show dialog while ringtone is setting
	 */
	public void showSettingDialog(int title, int message) {

		// A new dialog replaces the field on each call. It also hides the panel and clears
		// "sliding". For local files (type 2) the dialog is built but not shown, since that path
		// applies the setting at once and never reaches the dismiss in onPostExecute.
		ringtoneDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
		ringtoneDialog.setTitle(title);
		String messageStr = getResources().getString(message);
		ringtoneDialog.setMessage(messageStr);
		ringtoneDialog.setIcon(R.drawable.icon_512_jm);
		ringtoneDialog.setCancelable(true);
		slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
		prefsEditor.putBoolean("sliding", false);
		prefsEditor.commit();
		if (Constants.LIST_TYPE != 2) {
			ringtoneDialog.show();
		}
	}

	/**
	 * Handle song selected
	 */
	@Override
	public void onSongSelected(List<Object> musicList, int position) {
		// Code 5555 has no branch in onRequestPermissionsResult, so after a grant the user must
		// tap again to open the ringtone screen.
		String[] permissions = {
				Manifest.permission.WRITE_EXTERNAL_STORAGE
		};
		if (PermissionUtils.checkAndRequestPermissions(this, permissions, 5555)) {
			openSetRingtone(musicList, position);
		}
	}

	/**
	 * handle item play clicked
	 */
	@Override
	public void onPlayClicked(int position) {
		// Same storage check as onSongSelected; only an already granted permission lets the click
		// toggle playback.
		String[] permissions = {
				Manifest.permission.WRITE_EXTERNAL_STORAGE
		};

		if (PermissionUtils.checkAndRequestPermissions(this, permissions, 5555)) {
			handleItemClick(position);
		}
	}

	/**
	 * Write access is checked once for all codes. Codes 1001 to 1005 rerun the action that opened
	 * the settings screen. Code 1006 is the contact picker; a cancelled pick brings null data and
	 * changes nothing.
	 */
	@RequiresApi(api = Build.VERSION_CODES.M)
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean hasPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(this);
		switch (requestCode) {
			case 1001:
				if (hasPermission) {
					setRingtone();
				}
				break;
			case 1002:
				if (hasPermission) {
					setNotification();
				}
				break;
			case 1003:
				if (hasPermission) {
					setAlarm();
				}
				break;
			case 1004:
				if (hasPermission) {
					removeRingtone();
				}
				break;
			case 1005:
				if (hasPermission) {
					setContact();
				}
				break;
			case 1006:
				if (data != null) {
					Uri contactData = data.getData();
					selectedContactId = getContactId(contactData);
					setContact();
				}
				break;
		}
	}

	/**
	 * The first back press only closes an open panel. Otherwise the player is released, and while
	 * ads are allowed one interstitial is shown and the activity stays open; after that ad
	 * finishes, the next press exits.
	 */
	@Override
	public void onBackPressed() {
		if (preferences.getBoolean("sliding", false)) {
			slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
			prefsEditor.putBoolean("sliding", false);
			prefsEditor.commit();
			return;
		}
		try {
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(MusicActivity.this.canShowAd && AdmobUtils.getInstance().isInterstitialReady() && canShowBackAd){
			AdmobUtils.getInstance().showInterstitial(MusicActivity.this, new AdmobUtils.AdFinishedListener() {
				@Override
				public void onAdFinished() {
					canShowBackAd = false;
				}
			});
		} else {
			canShowAd = false;
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		// On M and later each action checks storage permission under its own code. If that
		// triggers a request, onRequestPermissionsResult runs the action after the grant; the
		// contact action also needs both contacts permissions.
		switch (v.getId()) {
			case R.id.img_back_music:
				onBackPressed();
				break;
			case R.id.tvSetRingtone:
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					setRingtone();
				} else if (PermissionUtils.checkAndRequestPermissions(MusicActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ringtonePermissionRequest)) {
					setRingtone();
				}
				break;
			case R.id.tvSetNotifi:
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					setNotification();
				} else if (PermissionUtils.checkAndRequestPermissions(MusicActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, notificationPermissionRequest)) {
					setNotification();
				}
				break;
			case R.id.tvSetAlarm:
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					setAlarm();
				} else if (PermissionUtils.checkAndRequestPermissions(MusicActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, alarmPermissionRequest)) {
					setAlarm();
				}
				break;
			case R.id.tvRemoveRingtone:
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					removeRingtone();
				} else if (PermissionUtils.checkAndRequestPermissions(MusicActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, removePermissionRequest)) {
					removeRingtone();
				}
				break;
			case R.id.tv_set_contact:
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					openContactPicker();
				} else if (PermissionUtils.checkAndRequestPermissions(MusicActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, contactPermissionRequest)) {
					openContactPicker();
				}
				break;
		}
	}

	/**
	 * Order matters: views are bound before setupViews uses them, and setupViews creates the
	 * loading dialog that handleIntent needs.
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music);

		categoryPosition = getIntent().getIntExtra("position.category", 0);

		// Bind the views
		ButterKnife.bind(this);

		// setup views
		setupViews();

		// The banner goes into the bound ad container.
		loadBannerAd();

		// Handle extras
		handleIntent();

		// For search mode the title stays empty, but handleIntent has hidden it anyway.
		tvTitle.setText(categoryTitle.toUpperCase());

		canShowAd = true;

		resetPlayPosition();
	}

	@Override
	protected void onDestroy() {
		canShowAd = false;
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == ringtonePermissionRequest) {
			for (int grantResult : grantResults) {
				if(grantResult == PackageManager.PERMISSION_GRANTED) {
					setRingtone();
				}
			}
		} else if (requestCode == notificationPermissionRequest) {
			for (int grantResult : grantResults) {
				if(grantResult == PackageManager.PERMISSION_GRANTED) {
					setNotification();
				}
			}
		} else if (requestCode == alarmPermissionRequest) {
			for (int grantResult : grantResults) {
				if(grantResult == PackageManager.PERMISSION_GRANTED) {
					setAlarm();
				}
			}
		} else if (requestCode == removePermissionRequest) {
			for (int grantResult : grantResults) {
				if(grantResult == PackageManager.PERMISSION_GRANTED) {
					removeRingtone();
				}
			}
		} else if (requestCode == contactPermissionRequest) {
			boolean allGranted = grantResults.length > 0;
			for (int grantResult : grantResults) {
				allGranted &= grantResult == PackageManager.PERMISSION_GRANTED;
			}
			if(allGranted) {
				openContactPicker();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After onStop, canShowAd is false, so returning to an empty list (for example after a
		// failed load) repeats handleIntent; on the first resume after onCreate it is true, and
		// nothing is loaded twice.
		if (!canShowAd && displayList.isEmpty()) {
			handleIntent();
		}
		canShowAd = true;
	}

	@Override
	protected void onStop() {
		// Releases the player so no preview keeps playing in the background, and stops
		// interstitials until the next resume.
		try {
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		canShowAd = false;
		super.onStop();
	}
}
