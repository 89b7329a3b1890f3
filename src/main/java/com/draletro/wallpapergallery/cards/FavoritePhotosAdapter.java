/*
 * Feeds a list of favorite wallpaper records to a RecyclerView: it inflates favorite_card views,
 * wraps each in a FavoritePhotoCard and binds the record at each position. The list is held by
 * reference, so the caller and addItem share it, while the item count is fixed when the adapter is
 * built.
 */
package com.draletro.wallpapergallery.cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.storage.WallpaperRecord;
import app.blur.BlurTransformation;

import com.draletro.wallpapergallery.R;

import java.util.List;

public class FavoritePhotosAdapter extends RecyclerView.Adapter<FavoritePhotoCard> {

    public final List<WallpaperRecord> photos;
    /**
     * Returned unchanged by getItemCount. It must not exceed photos.size(), or binding the last
     * positions makes photos.get throw IndexOutOfBoundsException.
     */
    public final int count;
    public final View.OnClickListener listener;
    public BlurTransformation blurTransformation;

    public FavoritePhotosAdapter(List<WallpaperRecord> photos, int count, View.OnClickListener listener) {
        this.photos = photos;
        this.count = count;
        this.listener = listener;
        // One blur instance is built per adapter and handed to every card, so all blurred
        // thumbnails use the same settings.
        blurTransformation = new BlurTransformation(10,3);
    }

    /**
     * Appends to the shared list only. getItemCount still reports count, so the new record appears
     * only if its index is below count.
     */
    public void addItem(WallpaperRecord item)
    {
        photos.add(item);
    }

    public List<WallpaperRecord> getAllPhotos() {return this.photos;}

    public WallpaperRecord getCurrentPhoto(int currentPosition)
    {
        return photos.get(currentPosition);
    }

    @Override
    public int getItemCount() {
        return count;
    }
    
    @Override
    public void onBindViewHolder(FavoritePhotoCard holder, int position) {
        WallpaperRecord photo = photos.get(position);
        holder.setContentFromPhoto(photo, position,blurTransformation);
    }

    @Override
    public void onViewRecycled(FavoritePhotoCard holder) {
    }

    @Override
    public FavoritePhotoCard onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_card, parent, false);
        // With a null listener no click handler is attached. Otherwise each card's root view
        // forwards its clicks, passing the view itself rather than a position.
        if(this.listener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FavoritePhotosAdapter.this.listener.onClick(v);
                }
            });
        }
        return new FavoritePhotoCard(view);
    }
}
