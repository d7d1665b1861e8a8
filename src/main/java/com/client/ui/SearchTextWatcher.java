/*
 * Text watcher for the search field in which only afterTextChanged acts. It keeps the games from
 * the activity's gamesByName values whose names contain the text, a case-sensitive substring
 * match. It then gives the new list to the activity's adapter. Results come in the map's iteration
 * order.
 */
package com.client.ui;

import com.belbedex.app.WMDSGameInfo;
import com.belbedex.app.WMDSSearchActivity;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;
import java.util.List;

/** Lists the games whose names contain the search text; an empty text lists none. */
public class SearchTextWatcher implements TextWatcher {

    public final WMDSSearchActivity activity;

    public SearchTextWatcher(WMDSSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        List<WMDSGameInfo> games = new ArrayList<>();
        // Empty text skips the scan, so clearing the field empties the list rather than showing
        // every game.
        if (!text.isEmpty()) {
            for (WMDSGameInfo game : activity.gamesByName.values()) {
                if (game.getGame_name().contains(text)) {
                    games.add(game);
                }
            }
        }
        // The adapter's list is replaced, not changed in place. notifyDataSetChanged rebinds every
        // row.
        activity.gameAdapter.games = games;
        activity.gameAdapter.notifyDataSetChanged();
    }
}
