/*
 * Shows ItemEntity results as Top2PhotoCard rows inflated from layout_top_latest_card, binding
 * each position's entity with a blur transformation shared by all rows. The list is kept by
 * reference and the row count is fixed when the adapter is built, so later list changes are read
 * on bind but do not change how many rows appear.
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

public class LatestPhotosAdapter extends RecyclerView.Adapter<Top2PhotoCard> {

    public final List<ItemEntity> photos;
    /**
     * getItemCount returns this value rather than photos.size(). A value above the list size makes
     * binding throw IndexOutOfBoundsException, and a smaller one hides the trailing entries.
     */
    public final int count;
    public final View.OnClickListener listener;
    public BlurTransformation blurTransformation;


    public LatestPhotosAdapter(List<ItemEntity> photos, int count, View.OnClickListener listener) {
            this.photos = photos;
            this.count = count;
            this.listener = listener;
            blurTransformation = new BlurTransformation(10,3);
    }

    public List<ItemEntity> getAllPhotos() {return this.photos;}

    @Override
    public int getItemCount() {
        return count;
    }

    public ItemEntity getCurrentPhoto(int currentPosition)
    {
        return photos.get(currentPosition);
    }

    @Override
    public void onBindViewHolder(Top2PhotoCard holder, int position) {
            ItemEntity photo = photos.get(position);
            // Top2PhotoCard takes no position, only the entity and the shared blur.
            holder.setContentFromPhoto(photo,blurTransformation);


    }

    @Override
    public void onViewRecycled(Top2PhotoCard holder) {
    }

    @Override
    public Top2PhotoCard onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_top_latest_card, parent, false);
            // When listener is null the view gets no click handler; otherwise each click passes
            // the row's root view to the listener.
            if(this.listener != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LatestPhotosAdapter.this.listener.onClick(v);
                    }
                });
            }
            return new Top2PhotoCard(view, listener);
    }
}
