package com.google.firebase.x;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stores heart beats in two SharedPreferences files of the app; one instance per process.
 *
 * <p>{@link #lastHeartBeats} holds the last heart beat of each tag under {@code "sdk:" + tag} and
 * the last global heart beat under {@code "global"}, so no tag can clash with the global key.
 * {@link #storedHeartBeats} caches every SDK heart beat until {@link #getStoredHeartBeats(boolean)}
 * clears it: the key is {@code millis + ":" + tag} and the value is the tag, so two tags at the
 * same millis get two entries.
 */
class HeartBeatInfoStorage {
  private static final String LAST_PREFS = "FirebaseHeartBeat";
  private static final String CACHE_PREFS = "FirebaseHeartBeatStorage";
  private static final String GLOBAL_KEY = "global";
  private static final String SDK_PREFIX = "sdk:";
  /** One day in milliseconds: the range of a heart beat starts at its time and lasts this long. */
  private static final long DAY_MILLIS = 86_400_000L;

  private static HeartBeatInfoStorage instance;

  private final SharedPreferences lastHeartBeats;
  private final SharedPreferences storedHeartBeats;

  @VisibleForTesting
  HeartBeatInfoStorage(Context context) {
    this.lastHeartBeats = context.getSharedPreferences(LAST_PREFS, Context.MODE_PRIVATE);
    this.storedHeartBeats = context.getSharedPreferences(CACHE_PREFS, Context.MODE_PRIVATE);
  }

  /** Returns the one instance of this process, made over the application context on first use. */
  static synchronized HeartBeatInfoStorage getInstance(Context context) {
    if (instance == null) {
      instance = new HeartBeatInfoStorage(context.getApplicationContext());
    }
    return instance;
  }

  /** Whether {@code millis} lies outside the day that starts at {@code base}. */
  static boolean isOutsideRange(long base, long millis) {
    return millis < base || millis >= base + DAY_MILLIS;
  }

  /** Whether the tag's heart beat is due: it has none yet, or none in the day before millis. */
  synchronized boolean shouldSendSdkHeartBeat(@NonNull String tag, long millis) {
    String key = SDK_PREFIX + tag;
    return !lastHeartBeats.contains(key)
        || isOutsideRange(lastHeartBeats.getLong(key, -1), millis);
  }

  /** Stores the tag's heart beat as its last one and adds it to the cached SDK heart beats. */
  synchronized void storeHeartBeatInformation(@NonNull String tag, long millis) {
    lastHeartBeats.edit().putLong(SDK_PREFIX + tag, millis).apply();
    storedHeartBeats.edit().putString(millis + ":" + tag, tag).apply();
  }

  /** Whether the global heart beat is due. */
  synchronized boolean shouldSendGlobalHeartBeat(long millis) {
    return isOutsideRange(getLastGlobalHeartBeat(), millis);
  }

  /** The last global heart beat, or -1 when none is stored. */
  synchronized long getLastGlobalHeartBeat() {
    return lastHeartBeats.getLong(GLOBAL_KEY, -1);
  }

  /** Stores the last global heart beat. */
  synchronized void updateGlobalHeartBeat(long millis) {
    lastHeartBeats.edit().putLong(GLOBAL_KEY, millis).apply();
  }

  /** All cached SDK heart beats sorted by time; they are cleared when {@code clear} is true. */
  synchronized List<SdkHeartBeatResult> getStoredHeartBeats(boolean clear) {
    List<SdkHeartBeatResult> results = new ArrayList<>();
    for (Map.Entry<String, ?> entry : storedHeartBeats.getAll().entrySet()) {
      String key = entry.getKey();
      long millis = Long.parseLong(key.substring(0, key.indexOf(':')));
      results.add(SdkHeartBeatResult.create((String) entry.getValue(), millis));
    }
    Collections.sort(results);
    if (clear) {
      storedHeartBeats.edit().clear().apply();
    }
    return results;
  }
}
