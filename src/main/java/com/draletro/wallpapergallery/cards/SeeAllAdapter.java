/*
 * Adapts a growable ItemEntity list for a RecyclerView with two kinds of row: a SeeAllCard for
 * each entity and a loading row for each null entry. getItemViewType marks the nulls,
 * onCreateViewHolder inflates see_all_card or item_loading to match, and onBindViewHolder fills
 * only the card rows. Unlike the other adapters, the row count follows the list size, so adding or
 * removing a null placeholder changes what is shown once the RecyclerView is notified.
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

public class SeeAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<ItemEntity> photos;
    public final int count;
    public final View.OnClickListener listener;
    public BlurTransformation blurTransformation;
    /**
     * These are instance fields, not static ones. The two values must stay distinct, because they
     * select the layout in onCreateViewHolder.
     */
    public final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1;


    public SeeAllAdapter(List<ItemEntity> photos, int count, View.OnClickListener listener) {
            this.photos = photos;
            this.count = count;
            this.listener = listener;
            blurTransformation = new BlurTransformation(10,3);
    }

    public List<ItemEntity> getAllPhotos() {return this.photos;}

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so getItemViewType and binding are never asked for a
        // position.
        return photos == null ? 0 : photos.size();
    }

    // A null entry stands for the loading row
    @Override
    public int getItemViewType(int position) {
        return photos.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * Returns null when the position holds the loading placeholder.
     */
    public ItemEntity getCurrentPhoto(int currentPosition)
    {
        return photos.get(currentPosition);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's type decides the branch, so a SeeAllCard is never bound with a null entry
        // as long as view types come from getItemViewType.
        if(holder instanceof SeeAllCard) {
            ItemEntity photo = photos.get(position);
            ((SeeAllCard) holder).setContentFromPhoto(photo, position, blurTransformation);
        }
        else if(holder instanceof LoadingViewHolder) {
            showLoadingView((LoadingViewHolder) holder, position);
        }

    }

    private void showLoadingView(LoadingViewHolder holder, int position) {

    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than VIEW_TYPE_ITEM gets the loading layout.
        if(viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.see_all_card, parent, false);
            if (this.listener != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SeeAllAdapter.this.listener.onClick(v);
                    }
                });
            }
            return new SeeAllCard(view, listener);
        }
        else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(v);
        }
    }

    /**
     * An inner, non-static class, so each instance keeps a reference to its adapter. It adds no
     * fields and only holds the item_loading view.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View view) {
            super(view);
        }
    }
}
