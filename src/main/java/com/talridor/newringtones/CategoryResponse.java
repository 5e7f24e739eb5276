/*
 * Gson fills data from the JSON "data" array; it is null if that key is absent.
 */
package com.talridor.newringtones;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the categories endpoint.
 */
public class CategoryResponse {
    @SerializedName("data")
    private List<Category> data;

    public List<Category> getData() {
        return data;
    }
}
