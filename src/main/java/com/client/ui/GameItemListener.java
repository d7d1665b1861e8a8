/*
 * Opens SettingActivity for a tapped game. The game's name goes in the "title" extra and its
 * game_url in the "url" extra, the same extras that JsBridge.openPage sends.
 */
package com.client.ui;

import com.belbedex.app.SettingActivity;
import com.belbedex.app.WMDSGameInfo;

import android.app.Activity;
import android.content.Intent;

/** A tapped game opens its page. */
public class GameItemListener {

    public final Activity activity;

    public GameItemListener(Activity activity) {
        this.activity = activity;
    }

    public void onItemClick(WMDSGameInfo game) {
        activity.startActivity(new Intent(activity, SettingActivity.class)
                .putExtra("title", game.getGame_name()).putExtra("url", game.game_url));
    }
}
