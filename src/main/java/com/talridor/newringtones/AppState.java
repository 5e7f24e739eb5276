package com.talridor.newringtones;

/**
 * State shared between screens: the list type of the MediaListFragment that set up its views last
 * (0 for you, 1 search, 2 downloaded).
 */
public class AppState {
    public static int currentListType = 0;
}
