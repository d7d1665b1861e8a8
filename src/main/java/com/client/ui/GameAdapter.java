/*
 * RecyclerView adapter over the public games list. Each row is inflated from item_game and cast to
 * a TextView, so that layout's root must be a TextView. The row shows the game's name and gets a
 * click listener that hands that game to itemClickListener. Callers replace games and then call
 * notifyDataSetChanged themselves.
 */
package com.client.ui;

import com.belbedex.app.WMDSGameInfo;
import com.belbedex.wanmin.zuhaoyou.R;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Lists the games' names; a tap goes to itemClickListener. */
public class GameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<WMDSGameInfo> games = new ArrayList<>();
    public GameItemListener itemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder is an anonymous subclass with no fields, because RecyclerView.ViewHolder is
        // abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WMDSGameInfo game = games.get(position);
        ((TextView) holder.itemView).setText(game.getGame_name());
        // The lambda captures the game bound at this position. itemClickListener must be set
        // before any row is tapped.
        holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(game));
    }

    @Override
    public int getItemCount() {
        return games.size();
    }
}
