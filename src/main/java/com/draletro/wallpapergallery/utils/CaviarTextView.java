/*
 * Text view that uses the regular Caviar Dreams font from TypefaceCache, set during construction.
 * Whether built in code, inflated from XML or given a style attribute, each constructor hands off
 * to AppCompatTextView and then sets the font.
 */
package com.draletro.wallpapergallery.utils;

import androidx.appcompat.widget.AppCompatTextView;

import android.content.Context;
import android.util.AttributeSet;

import app.download.TypefaceCache;

public class CaviarTextView extends AppCompatTextView {

    public CaviarTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface(context);
    }

    public CaviarTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public CaviarTextView(Context context) {
        super(context);
        applyTypeface(context);
    }

    /**
     * Called from every constructor; the file name has to match an asset known to
     * TypefaceCache.
     */
    public final void applyTypeface(Context context) {
        // Applied after super, so this typeface wins over any font from XML attributes or a style.
        setTypeface(TypefaceCache.loadTypeface("caviardreams.ttf", context));
    }

}
