/*
 * Backs a game search screen with an in-memory index from game name to WMDSGameInfo. At creation
 * it reads three bundled JSON assets in the order all, h5, pc. Each asset must parse as a list of
 * WMDSGameList. Every game of each list's sort list goes into gamesByName under its name, and a
 * name seen again replaces the earlier entry, so the last file read wins. SearchTextWatcher and
 * GameItemListener receive the activity itself; the back button finishes the screen.
 */
package com.belbedex.app;

import androidx.appcompat.app.AppCompatActivity;

import lib.util.base.common.DpUtil;
import com.client.ui.GameAdapter;
import com.client.ui.GameItemListener;
import com.client.ui.SearchTextWatcher;
import com.client.ui.util.JsonUtils;
import com.google.gson.reflect.TypeToken;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbedex.wanmin.zuhaoyou.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WMDSSearchActivity extends AppCompatActivity implements View.OnClickListener{
    public EditText searchInput;
    public ImageView backButton;
    public RecyclerView resultList;
    public GameAdapter gameAdapter;
    /**
     * Keyed by game name; a HashMap keeps no order and holds at most one game per name.
     */
    public Map<String,WMDSGameInfo> gamesByName=new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_wmds);

        searchInput=(EditText) findViewById(R.id.et_search);
        backButton=(ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        resultList=(RecyclerView)findViewById(R.id.rv);
        gameAdapter=new GameAdapter();
        // The adapter is attached before any listener is set or any asset is read, so the list
        // starts out with whatever GameAdapter holds by default.
        resultList.setAdapter(gameAdapter);

        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        gameAdapter.itemClickListener = new GameItemListener(this);

        List<String> wmds=new ArrayList<>();wmds.add("wmds_all.json");wmds.add("wmds_h5.json");wmds.add("wmds_pc.json");
        for(String jsonFile:wmds) {
            String wmdsJson = DpUtil.readAsset(this,jsonFile);
            // Parse the JSON string into a list of WMDSGameList objects
            Type wmdListType = new TypeToken<List<WMDSGameList>>() {}.getType();
            List<WMDSGameList> gameLists = (List<WMDSGameList>) JsonUtils.fromJson(wmdsJson, wmdListType);

            // Index every game of each list's sort list by its name
            for (WMDSGameList gameList : gameLists) {
                for (WMDSGameInfo game : gameList.getSort_list()) {
                    gamesByName.put(game.getGame_name(), game);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; clicks from any other view do nothing.
        if(v.getId()==R.id.btn_back){
            finish();
            return;
        }
    }
}
