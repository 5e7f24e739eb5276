/*
 * Holds one ringtone entry, filled from JSON by Gson through the SerializedName keys or from a
 * SQLite row. It is Parcelable, so it can be passed in Intents and Bundles. The parcel
 * constructor, readFromParcel and writeToParcel all use the same field order (id, songUrl,
 * songDuration, langTitle, langKey), and changing one without the others would put values in the
 * wrong fields.
 */
package com.talridor.newringtones.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Music implements Parcelable {
	@SerializedName("id")
	private String id;
	@SerializedName("song_url")
	private String songUrl;
	@SerializedName("song_duration")
	private String songDuration;
	@SerializedName("lang_title")
	private String langTitle;
	@SerializedName("lang_key")
	private String langKey;

	public Music() {
	}

	public String getId() {
		return id;
	}

	public String getLangKey() {
		return langKey;
	}

	public String getLangTitle() {
		return langTitle;
	}

	public String getSongUrl() {
		return songUrl;
	}

	public String getSongDuration() {
		return songDuration;
	}

	/**
	 * Fills an existing object from a parcel, in the order writeToParcel writes.
	 */
	public void readFromParcel(Parcel parcel) {
		this.id = parcel.readString();
		this.songUrl = parcel.readString();
		this.songDuration = parcel.readString();
		this.langTitle = parcel.readString();
		this.langKey = parcel.readString();
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLangKey(String langKey) {
		this.langKey = langKey;
	}

	public void setLangTitle(String langTitle) {
		this.langTitle = langTitle;
	}

	public void setSongUrl(String songUrl) {
		this.songUrl = songUrl;
	}

	public void setSongDuration(String songDuration) {
		this.songDuration = songDuration;
	}

	public String toString() {
		return "Music{id='" + this.id + '\'' + ", songUrl='" + this.songUrl + '\'' + ", song_duration='"
				+ this.songDuration + '\'' + ", lang_title='" + this.langTitle + '\'' + ", lang_key='"
				+ this.langKey + '\'' + '}';
	}

	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(this.id);
		parcel.writeString(this.songUrl);
		parcel.writeString(this.songDuration);
		parcel.writeString(this.langTitle);
		parcel.writeString(this.langKey);
	}

	protected Music(Parcel parcel) {
		this.id = parcel.readString();
		this.songUrl = parcel.readString();
		this.songDuration = parcel.readString();
		this.langTitle = parcel.readString();
		this.langKey = parcel.readString();
	}

	/**
	 * Returns 0 because the object holds only strings and no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * Android uses this creator to rebuild Music objects from a parcel or to make typed arrays of
	 * them.
	 */
	public static final Parcelable.Creator<Music> CREATOR = new Parcelable.Creator<Music>() {
		public Music createFromParcel(Parcel parcel) {
			return new Music(parcel);
		}

		public Music[] newArray(int size) {
			return new Music[size];
		}
	};
}
