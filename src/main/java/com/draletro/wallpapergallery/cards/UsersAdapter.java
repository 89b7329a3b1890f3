/*
 * Shows UserEntry items as cells of an image and a label. Cells share one click listener that is
 * set when each cell is created. Binding only swaps image and text, and getUser gives callers a
 * range-checked lookup.
 */
package com.draletro.wallpapergallery.cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.storage.UserEntry;

import com.draletro.wallpapergallery.R;

import java.util.List;

/**
 * The categories row: each entry shows its drawable (UserEntry.id) and its name.
 */
public class UsersAdapter extends RecyclerView.Adapter<UsersAdapter.CategoryCard> {

    public final List<UserEntry> users;
    /**
     * count, not users.size(), sets how many rows the RecyclerView asks for; onBindViewHolder
     * reads users.get(position) without a check.
     */
    public final int count;
    public final View.OnClickListener listener;

    public UsersAdapter(List<UserEntry> users, int count, View.OnClickListener listener) {
        this.users = users;
        this.count = count;
        this.listener = listener;
    }

    /**
     * Null for a position off the list, such as RecyclerView.NO_POSITION.
     */
    public UserEntry getUser(int position) {
        // Example: with three users, positions 0 to 2 return entries, while -1 or 3 return null.
        return position >= 0 && position < users.size() ? users.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public void onBindViewHolder(CategoryCard holder, int position) {
        UserEntry user = users.get(position);
        holder.image.setImageResource(user.id);
        holder.name.setText(user.name);
    }

    @Override
    public CategoryCard onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        // The listener is handed only the tapped view; getUser can turn that view's adapter
        // position into its entry.
        view.setOnClickListener(listener);
        return new CategoryCard(view);
    }

    /**
     * Holds the two child views, found once per cell, so binding does no view lookups.
     */
    public static class CategoryCard extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView name;

        public CategoryCard(View v) {
            super(v);
            image = v.findViewById(R.id.image);
            name = v.findViewById(R.id.text);
        }
    }
}
