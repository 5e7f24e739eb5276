package com.talridor.newringtones;

import androidx.annotation.Keep;

import c.a.d.z.c_2;

import com.talridor.newringtones.model.Music;

import java.util.List;

@Keep
public class SearchModule {
    @c_2("success")
    int success;

    @c_2("messages")
    String messages;

    /**
     * listData is public, while success and messages are package-private.
     */
    @c_2("data")
    public List<Music> listData;
}
