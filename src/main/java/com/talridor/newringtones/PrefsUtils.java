/*
 * Reads and writes a fixed set of flags, a counter and strings in the private shared-preferences
 * file named game_preferences, through one shared instance. getInstance refreshes the static
 * context from AndGApp.getInstance() on every call. getPreferences and getEditor return null while
 * that context is null, so callers go through getInstance before reading or writing. Each setter
 * commits synchronously and returns whether the write succeeded.
 */
package com.talridor.newringtones;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {

    /**
     * Static, so it is shared by every caller and replaced on each getInstance call.
     */
    private static Context context;
    private static PrefsUtils instance = new PrefsUtils();
    private static String TAG = "SharedPreferenUtils";

    protected PrefsUtils() {
    }

    public static PrefsUtils getInstance() {
        context = AndGApp.getInstance();
        return instance;
    }

    public boolean isChangeDownload(){
        return getPreferences().getBoolean("ChangeDownload", false);
    }
  /**
   * Returns 0 until setCountSetRingtone has stored a value.
   */
  public Integer getCountSetRingtone(){
        return getPreferences().getInt("COUNT_SET_RINGTONE",0);
  }
    public SharedPreferences.Editor getEditor() {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences("game_preferences", Context.MODE_PRIVATE).edit();
    }

    /**
     * Null until a language has been saved.
     */
    public String getSaveLanguage() {
        return getPreferences().getString("saveLanguage", null);
    }

    public boolean isRated() {
        return getPreferences().getBoolean("RATED", false);
    }
    public String getSecretKey() {
        return getPreferences().getString("getSecretKey", "");
    }

    public SharedPreferences getPreferences() {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences("game_preferences", Context.MODE_PRIVATE);
    }
    public boolean isShowFullAds() {
        return getPreferences().getBoolean("getShowFullAds", false);
    }
    /**
     * commit writes before returning, unlike apply, which is why each setter can report a boolean
     * result.
     */
    public boolean setChangeDownload(boolean changeDownload) {
        return getEditor().putBoolean("ChangeDownload",changeDownload).commit();
    }

    public boolean setSaveLanguage(String language) {
        return getEditor().putString("saveLanguage", language).commit();
    }
    public boolean setRated(boolean rated) {
        return getEditor().putBoolean("RATED", rated).commit();
    }

    public boolean setSecretKey(String key){
        return getEditor().putString("getSecretKey", key).commit();
    }

    public boolean setCountSetRingtone(int count) {
        return getEditor().putInt("COUNT_SET_RINGTONE",count).commit();
    }
    public boolean setShowFullAds(boolean isShowInter) {
        return getEditor().putBoolean("getShowFullAds",isShowInter).commit();
    }

}
