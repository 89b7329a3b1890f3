/*
 * Text view that sets the Caviar Dreams Bold font from TypefaceCache when it is built. All three
 * view constructors, for plain code, XML inflation and a default style attribute, delegate to
 * AppCompatTextView before applying it.
 */
package com.draletro.wallpapergallery.utils;

import androidx.appcompat.widget.AppCompatTextView;

import android.content.Context;
import android.util.AttributeSet;

import app.download.TypefaceCache;

public class CaviarBoldTextView extends AppCompatTextView {

    public CaviarBoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface(context);
    }

    public CaviarBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public CaviarBoldTextView(Context context) {
        super(context);
        applyTypeface(context);
    }

    /**
     * Called from every constructor; the file name has to match an asset known to
     * TypefaceCache.
     */
    public final void applyTypeface(Context context) {
        // Since this runs after the superclass constructor, it overrides a typeface set in layout
        // XML or a style.
        setTypeface(TypefaceCache.loadTypeface("caviar_dreams_bold.ttf", context));
    }

}
