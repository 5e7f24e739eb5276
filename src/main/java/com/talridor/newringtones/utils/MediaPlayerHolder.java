package com.talridor.newringtones.utils;

import android.media.MediaPlayer;

/**
 * Holds the one MediaPlayer that the lists share, so a new preview always replaces the last one.
 */
public class MediaPlayerHolder {
    private static MediaPlayerHolder instance;
    private MediaPlayer player;

    public static synchronized MediaPlayerHolder getInstance() {
        if (instance == null) {
            instance = new MediaPlayerHolder();
        }
        return instance;
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    public void setPlayer(MediaPlayer player) {
        this.player = player;
    }

    public void initPlayer() {
        player = new MediaPlayer();
    }
}
