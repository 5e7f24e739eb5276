package com.talridor.newringtones;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.talridor.newringtones.admob.AdmobUtils;
import com.talridor.newringtones.model.Music;
import com.talridor.newringtones.utils.RingtoneHelper;

/**
 * Sets the song in the "music_uri" extra (a server URL, or the path of a downloaded file) as the
 * ringtone, notification sound, alarm sound or a contact's ringtone, then offers the rate dialog;
 * or sets the bundled silent tone. A song from the server is downloaded first, so the tone is
 * always the downloaded file.
 */
public class SetRingtoneActivity extends Activity implements View.OnClickListener {
	private String musicUri;
	private Music music;
	private RingtoneHelper ringtoneHelper;
	private ProgressDialog ringtoneDialog;
	private int contactPermissionRequest = 205;
	private long selectedContactId = 0;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_ringtone);

		musicUri = getIntent().getStringExtra("music_uri");
		// The title is the file name without its extension, as the download folder scan takes it.
		String title = musicUri.substring(musicUri.lastIndexOf("/") + 1, musicUri.lastIndexOf("."));
		music = new Music();
		music.setLangTitle(title);
		music.setSongUrl(musicUri);
		ringtoneHelper = new RingtoneHelper(this);

		((TextView) findViewById(R.id.title_music)).setText(title);
		findViewById(R.id.tvSetRingtone).setOnClickListener(this);
		findViewById(R.id.tvSetNotifi).setOnClickListener(this);
		findViewById(R.id.tvSetAlarm).setOnClickListener(this);
		findViewById(R.id.tv_set_contact).setOnClickListener(this);
		findViewById(R.id.tvRemoveRingtone).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tvSetRingtone:
				setTone(1001);
				break;
			case R.id.tvSetNotifi:
				setTone(1002);
				break;
			case R.id.tvSetAlarm:
				setTone(1003);
				break;
			case R.id.tvRemoveRingtone:
				setTone(1004);
				break;
			case R.id.tv_set_contact:
				if (PermissionUtils.checkAndRequestPermissions(this, new String[]{
						Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, contactPermissionRequest)) {
					openContactPicker();
				}
				break;
		}
	}

	/**
	 * Runs the action of requestCode (1001 ringtone, 1002 notification, 1003 alarm, 1004 silent,
	 * 1005 contact) when settings may be written, and otherwise asks for it.
	 */
	private void setTone(int requestCode) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(this)) {
			applyRingtoneSetting(requestCode);
		} else {
			requestWriteSettings(requestCode);
		}
	}

	private void applyRingtoneSetting(final int requestCode) {
		if (requestCode == 1004) {
			// The silent tone is bundled: nothing is downloaded for it.
			ringtoneHelper.setSilentRingtone();
			return;
		}
		if (!musicUri.startsWith("http")) {
			// A downloaded song is already in the download folder.
			setAs(requestCode);
			return;
		}
		showSettingDialog(requestCode);
		ringtoneHelper.downloadFile(musicUri, music.getLangTitle(), music.getId(), new RingtoneHelper.DownloadListener() {
			@Override
			public void onFinished() {
				if (ringtoneDialog != null && ringtoneDialog.isShowing()) {
					ringtoneDialog.dismiss();
				}
				PrefsUtils.getInstance().setChangeDownload(true);
				setAs(requestCode);
			}

			@Override
			public void onFailed() {
				// Nothing is set; the dialog says so, as a failed list load does.
				if (ringtoneDialog != null) {
					ringtoneDialog.setTitle(R.string.loading_fail);
					ringtoneDialog.setMessage(getResources().getString(R.string.please_wait_fail));
				}
			}
		});
	}

	private void setAs(int requestCode) {
		if (requestCode == 1001) {
			ringtoneHelper.setAsRingtone(music);
		} else if (requestCode == 1002) {
			ringtoneHelper.setAsNotification(music);
		} else if (requestCode == 1003) {
			ringtoneHelper.setAsAlarm(music);
		} else if (requestCode == 1005) {
			ringtoneHelper.setContactRingtone(music, selectedContactId);
		}
		showRateDialog();
	}

	/** The rate dialog as MusicActivity.showRateDialog shows it once a tone is set. */
	private void showRateDialog() {
		View view = getLayoutInflater().inflate(R.layout.dialog_rate_old, null, false);
		AlertDialog rateDialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
				.setView(view)
				.create();
		rateDialog.setCancelable(false);
		view.findViewById(R.id.btn_ok).setOnClickListener(v -> {
			rateDialog.dismiss();
			if (AdmobUtils.getInstance().isInterstitialReady()) {
				AdmobUtils.getInstance().showInterstitial(this, () -> {
				});
			}
		});
		view.findViewById(R.id.btn_rate).setOnClickListener(v -> {
			rateDialog.dismiss();
			openStore();
			PrefsUtils.getInstance().setRated(true);
		});
		rateDialog.show();
	}

	/** The app's store page, as MusicActivity.openStore opens it. */
	private void openStore() {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
		}
	}

	private void showSettingDialog(int requestCode) {
		int message = R.string.message_set_ringtone;
		if (requestCode == 1002) {
			message = R.string.message_set_sms;
		} else if (requestCode == 1003) {
			message = R.string.message_set_alarm;
		} else if (requestCode == 1005) {
			message = R.string.message_set_contact;
		}
		ringtoneDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
		ringtoneDialog.setTitle(R.string.title_set_ringtone);
		ringtoneDialog.setMessage(getResources().getString(message));
		ringtoneDialog.setCancelable(true);
		ringtoneDialog.show();
	}

	private void requestWriteSettings(int requestType) {
		Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
		intent.setData(Uri.parse("package:" + getPackageName()));
		startActivityForResult(intent, requestType);
	}

	public void openContactPicker() {
		Intent contactPickerIntent = new Intent(Intent.ACTION_PICK);
		contactPickerIntent.setDataAndType(ContactsContract.Contacts.CONTENT_URI, "vnd.android.cursor.dir/contact");
		startActivityForResult(contactPickerIntent, 1006);
	}

	public long getContactId(Uri contactData) {
		Cursor c = getContentResolver().query(contactData, new String[]{ContactsContract.Contacts._ID}, null, null, null);
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					return c.getLong(0);
				}
			} finally {
				RingtoneHelper.closeQuietly(c);
			}
		}
		return -1;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1001:
			case 1002:
			case 1003:
			case 1004:
			case 1005:
				// Back from the write-settings screen: run the action again once it is allowed.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.System.canWrite(this)) {
					setTone(requestCode);
				}
				break;
			case 1006:
				if (data != null && data.getData() != null) {
					selectedContactId = getContactId(data.getData());
					setTone(1005);
				}
				break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == contactPermissionRequest) {
			boolean allGranted = grantResults.length > 0;
			for (int grantResult : grantResults) {
				allGranted &= grantResult == PackageManager.PERMISSION_GRANTED;
			}
			if (allGranted) {
				openContactPicker();
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (ringtoneDialog != null && ringtoneDialog.isShowing()) {
			ringtoneDialog.dismiss();
		}
		super.onDestroy();
	}
}
