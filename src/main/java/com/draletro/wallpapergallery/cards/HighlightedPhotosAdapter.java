/*
 * Supplies highlighted wallpaper records to a RecyclerView: it inflates highlighted_card views,
 * wraps each in a HighlightedPhotoCard and binds the record at each position with one shared blur
 * transformation. The list is kept by reference, and the item count is fixed at construction.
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

public class HighlightedPhotosAdapter extends RecyclerView.Adapter<HighlightedPhotoCard> {

    public final List<WallpaperRecord> photos;
    /**
     * Reported unchanged by getItemCount. It must be at most photos.size(), because
     * onBindViewHolder calls photos.get(position) for every position below it.
     */
    public final int count;
    public final View.OnClickListener listener;
    public BlurTransformation blurTransformation;

    public HighlightedPhotosAdapter(List<WallpaperRecord> photos, int count, View.OnClickListener listener) {
        this.photos = photos;
        this.count = count;
        this.listener = listener;
        blurTransformation = new BlurTransformation(10,3);
    }

    public void addItem(WallpaperRecord item)
    {
        // Only grows the shared list; the reported count stays at the constructor value.
        photos.add(item);
    }

    public List<WallpaperRecord> getAllPhotos() {return this.photos;}

    /**
     * Throws IndexOutOfBoundsException for a position outside the list, and the list size can
     * differ from getItemCount.
     */
    public WallpaperRecord getCurrentPhoto(int currentPosition)
    {
        return photos.get(currentPosition);
    }

    @Override
    public int getItemCount() {
        return count;
    }
    
    @Override
    public void onBindViewHolder(HighlightedPhotoCard holder, int position) {
        WallpaperRecord photo = photos.get(position);
        holder.setContentFromPhoto(photo, position,blurTransformation);
    }

    @Override
    public void onViewRecycled(HighlightedPhotoCard holder) {
    }

    @Override
    public HighlightedPhotoCard onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.highlighted_card, parent, false);
        // A click handler is attached only when a listener exists. It forwards the card's root
        // view, so the listener receives the view, not a position.
        if(this.listener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HighlightedPhotosAdapter.this.listener.onClick(v);
                }
            });
        }
        return new HighlightedPhotoCard(view);
    }
}
