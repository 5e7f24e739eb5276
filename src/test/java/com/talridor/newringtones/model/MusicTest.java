/*
 * Round-trips a Music through an android Parcel and checks that all five string fields come back
 * unchanged.
 */
package com.talridor.newringtones.model;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    @Test
    public void parcelKeepsEveryField() {
        Music music = new Music();
        music.setId("7");
        music.setSongUrl("http://host/bell.mp3");
        music.setSongDuration("65");
        music.setLangTitle("Bell");
        music.setLangKey("en");

        Parcel parcel = Parcel.obtain();
        music.writeToParcel(parcel, 0);
        // Writing leaves the parcel's position at its end; rewinding to 0 makes CREATOR read from
        // the start.
        parcel.setDataPosition(0);
        Music copy = Music.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("7", copy.getId());
        assertEquals("http://host/bell.mp3", copy.getSongUrl());
        assertEquals("65", copy.getSongDuration());
        assertEquals("Bell", copy.getLangTitle());
        assertEquals("en", copy.getLangKey());
    }
}
