/*
 * Gson target for the top-level response: the settings data plus integer code and status fields.
 */
package com.talridor.newringtones;

import com.google.gson.annotations.SerializedName;

public class ApiResponse {


    @SerializedName("data")
    public  SettingsData data;
    @SerializedName("code")
    int code;
    @SerializedName("status")
    int status;


}
