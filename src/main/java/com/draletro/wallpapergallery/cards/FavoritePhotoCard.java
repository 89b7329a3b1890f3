package com.draletro.wallpapergallery.cards;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import b.b.a.c_2;
import b.b.a.j;
import b.b.a.s.f_2;
import app.storage.WallpaperRecord;
import app.gallery.core.transform.BlurTransformation;

import com.draletro.wallpapergallery.R;
import com.draletro.wallpapergallery.Wallp;

/**
 * Grid cell for one saved wallpaper; the image source follows the "qualityBrowse" preference.
 */
public class FavoritePhotoCard extends RecyclerView.ViewHolder {

    public final ImageView imageView;

    public FavoritePhotoCard(View v) {
        super(v);
        imageView = v.findViewById(R.id.image);
    }

    /**
     * Reads "qualityBrowse" on every bind, so a changed setting applies to the next bound cell.
     */
    public void setContentFromPhoto(WallpaperRecord photo, int position, BlurTransformation mainBlurTransformation) {

        int qualityBrowse = Wallp.prefs.getInt("qualityBrowse", 0);

        // 0 to 2 load small, regular or full with a blurred small image as thumbnail; 3 and 4 load
        // thumb or raw with no placeholder. Any other value loads nothing and leaves the previous
        // image in a recycled cell.
        switch (qualityBrowse){
            case 0:
                // The same small URL serves as both the main image and its blurred preview.
                b.b.a.j rlow_quality_req = b.b.a.c_2.a(imageView).a(photo.photoUrlSmall);
                rlow_quality_req.I = b.b.a.c_2.a(imageView)
                        .a(photo.photoUrlSmall)
                        .a(f_2.a(mainBlurTransformation));
                b.b.a.j low_quality_req = (b.b.a.j) rlow_quality_req.b();
                low_quality_req.a(b.b.a.o.o.d.c_2.a(500));
                low_quality_req.a(imageView);
                break;
            case 1:
                b.b.a.j rmid_quality_req = c_2.a(imageView).a(photo.photoUrlRegular);
                rmid_quality_req.I = c_2.a(imageView)
                        .a(photo.photoUrlSmall)
                        .a(f_2.a(mainBlurTransformation));
                b.b.a.j mid_quality_req = (b.b.a.j) rmid_quality_req.b();
                mid_quality_req.a(b.b.a.o.o.d.c_2.a(500));
                mid_quality_req.a(imageView);
                break;
            case 2:
                b.b.a.j rhigh_quality_req = c_2.a(imageView).a(photo.photoUrlFull);
                rhigh_quality_req.I = c_2.a(imageView)
                        .a(photo.photoUrlSmall)
                        .a(f_2.a(mainBlurTransformation));
                b.b.a.j high_quality_req = (b.b.a.j) rhigh_quality_req.b();
                high_quality_req.a(b.b.a.o.o.d.c_2.a(500));
                high_quality_req.a(imageView);
                break;
            case 3:
                b.b.a.j thumb_quality_req = c_2.a(imageView).a(photo.photoUrlThumb);
                thumb_quality_req.a(b.b.a.o.o.d.c_2.a(500));
                thumb_quality_req.a(imageView);
                break;
            case 4:
                b.b.a.j raw_quality_req = c_2.a(imageView).a(photo.photoUrlRaw);
                raw_quality_req.a(b.b.a.o.o.d.c_2.a(500));
                raw_quality_req.a(imageView);
                break;
        }

    }
}
