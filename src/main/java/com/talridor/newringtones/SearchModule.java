/*
 * Gson maps the JSON keys success, messages and data onto these fields; @Keep preserves the class
 * for that reflective mapping.
 */
package com.talridor.newringtones;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import com.talridor.newringtones.model.Music;

import java.util.List;

@Keep
public class SearchModule {
    @SerializedName("success")
    int success;

    @SerializedName("messages")
    String messages;

    @SerializedName("data")
    public List<Music> listData;
}
