package com.belbedex.app;

/** A game of the search screen's lists: its name and the URL of its page. */
public class WMDSGameInfo {

    public String game_name;
    public String game_url;

    public String getGame_name() {
        return game_name;
    }
}
