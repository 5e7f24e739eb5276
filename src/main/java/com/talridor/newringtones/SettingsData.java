/*
 * Gson maps the settings JSON array to a list of AppAds.
 */
package com.talridor.newringtones;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SettingsData {
    @SerializedName("settings")
    public List<AppAds> settings;
}
