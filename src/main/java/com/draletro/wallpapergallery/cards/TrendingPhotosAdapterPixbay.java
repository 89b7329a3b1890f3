/*
 * Feeds a RecyclerView from a list of ItemEntity hits. Each new cell gets the shared click
 * listener on its root view, and each bind passes the hit, its position and one shared
 * BlurTransformation to the cell.
 */
package com.draletro.wallpapergallery.cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.blur.BlurTransformation;

import com.draletro.wallpapergallery.R;
import com.draletro.wallpapergallery.pixbay.ItemEntity;

import java.util.List;

/**
 * Adapter for the trending row, using TopPhotoCardPixbay as its cell.
 */
public class TrendingPhotosAdapterPixbay extends RecyclerView.Adapter<TopPhotoCardPixbay> {

    public final List<ItemEntity> photos;
    /**
     * The row count comes from count, not from photos.size(); onBindViewHolder reads
     * photos.get(position), so count must not exceed the list's size.
     */
    public final int count;
    public final View.OnClickListener listener;
    public BlurTransformation blurTransformation;

    public TrendingPhotosAdapterPixbay(List<ItemEntity> photos, int count, View.OnClickListener listener) {
        this.photos = photos;
        this.count = count;
        this.listener = listener;
        // One transformation is built here and reused by every bind, rather than one per cell.
        blurTransformation = new BlurTransformation(10, 3);
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public ItemEntity getCurrentPhoto(int currentPosition) {
        return photos.get(currentPosition);
    }

    @Override
    public void onBindViewHolder(TopPhotoCardPixbay holder, int position) {
        holder.setContentFromPhoto(photos.get(position), position, blurTransformation);
    }

    @Override
    public TopPhotoCardPixbay onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_top_card, parent, false);
        // With no listener the cells get no click handler, and the holder still receives the null.
        if (listener != null) {
            view.setOnClickListener(listener);
        }
        return new TopPhotoCardPixbay(view, listener);
    }
}
