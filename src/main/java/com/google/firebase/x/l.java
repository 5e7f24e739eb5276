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
 * <p>{@link #a} holds the last heart beat of each tag under {@code "sdk:" + tag} and the last
 * global heart beat under {@code "global"}, so no tag can clash with the global key. {@link #b}
 * caches every SDK heart beat until {@link #f(boolean)} clears it: the key is
 * {@code millis + ":" + tag} and the value is the tag, so two tags at the same millis get two
 * entries.
 */
class l {
  private static final String LAST_PREFS = "FirebaseHeartBeat";
  private static final String CACHE_PREFS = "FirebaseHeartBeatStorage";
  private static final String GLOBAL_KEY = "global";
  private static final String SDK_PREFIX = "sdk:";
  /** One day in milliseconds: the range of a heart beat starts at its time and lasts this long. */
  private static final long DAY_MILLIS = 86_400_000L;

  private static l c;

  private final SharedPreferences a;
  private final SharedPreferences b;

  @VisibleForTesting
  l(Context context) {
    this.a = context.getSharedPreferences(LAST_PREFS, Context.MODE_PRIVATE);
    this.b = context.getSharedPreferences(CACHE_PREFS, Context.MODE_PRIVATE);
  }

  /** Returns the one instance of this process, made over the application context on first use. */
  static synchronized l d(Context context) {
    if (c == null) {
      c = new l(context.getApplicationContext());
    }
    return c;
  }

  /** Whether {@code millis} lies outside the day that starts at {@code base}. */
  static boolean g(long base, long millis) {
    return millis < base || millis >= base + DAY_MILLIS;
  }

  /** Whether the tag's heart beat is due: it has none yet, or none in the day before millis. */
  synchronized boolean i(@NonNull String tag, long millis) {
    String key = SDK_PREFIX + tag;
    return !a.contains(key) || g(a.getLong(key, -1), millis);
  }

  /** Stores the tag's heart beat as its last one and adds it to the cached SDK heart beats. */
  synchronized void j(@NonNull String tag, long millis) {
    a.edit().putLong(SDK_PREFIX + tag, millis).apply();
    b.edit().putString(millis + ":" + tag, tag).apply();
  }

  /** Whether the global heart beat is due. */
  synchronized boolean h(long millis) {
    return g(e(), millis);
  }

  /** The last global heart beat, or -1 when none is stored. */
  synchronized long e() {
    return a.getLong(GLOBAL_KEY, -1);
  }

  /** Stores the last global heart beat. */
  synchronized void k(long millis) {
    a.edit().putLong(GLOBAL_KEY, millis).apply();
  }

  /** All cached SDK heart beats sorted by time; they are cleared when {@code clear} is true. */
  synchronized List<SdkHeartBeatResult> f(boolean clear) {
    List<SdkHeartBeatResult> results = new ArrayList<>();
    for (Map.Entry<String, ?> entry : b.getAll().entrySet()) {
      String key = entry.getKey();
      long millis = Long.parseLong(key.substring(0, key.indexOf(':')));
      results.add(SdkHeartBeatResult.c((String) entry.getValue(), millis));
    }
    Collections.sort(results);
    if (clear) {
      b.edit().clear().apply();
    }
    return results;
  }
}
