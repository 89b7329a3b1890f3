/*
 * Caches typefaces loaded from app assets by file name, so each asset is read once.
 */
package app.download;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class TypefaceCache extends java.lang.Object {
    public static HashMap<String, Typeface> typefaceCache = new HashMap<>();

    public static Typeface loadTypeface(String filename, Context context){
        Typeface tf = typefaceCache.get(filename);
        if(tf == null){
            try {
                tf = Typeface.createFromAsset(context.getAssets(), filename);
            } catch (Exception e) {
                // A failed load returns null and is not cached, so the next call tries again.
                return null;
            }
            typefaceCache.put(filename, tf);
        }
        return tf;
    }
}
