package com.talridor.newringtones;

import com.google.gson.annotations.SerializedName;

/**
 * One category from the server. Its id travels as the intent extra "position.category".
 */
public class Category {
    @SerializedName("id")
    private int id;
    @SerializedName("lang_title")
    private String langTitle;

    public int getId() {
        return id;
    }

    public String getLangTitle() {
        return langTitle;
    }
}
