/*
 * Holds the rating flow's shared static state: the star count picked and whether the feedback
 * stage is showing. Both time methods write the same long under the same key in one private
 * preferences file, using asynchronous apply.
 */
package app.rating;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class RatePreferences {

    /**
     * Last star count chosen. The star listener sets it and the rate dialog listener reads it; it
     * starts at 1.
     */
    public static int rating=1;

    public static boolean stageShown=false;

    public static void saveLastAskTime(Activity activity, long value) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("SP_RATE_LIBRARY", Context.MODE_PRIVATE).edit();
        editor.putLong("SP_KEY_LAST_ASK_TIME", value);
        editor.apply();
    }
    public static void storeLastAskTime(Activity context, long lastAskTime) {
        SharedPreferences.Editor editor = context.getSharedPreferences("SP_RATE_LIBRARY", Context.MODE_PRIVATE).edit();
        editor.putLong("SP_KEY_LAST_ASK_TIME", lastAskTime);
        editor.apply();
    }
    // Scales each channel of a "#rrggbb" color by (100 + p) percent, capped at 255
    public static String adjustColorBrightness(String color, int p) {
        int R = Integer.parseInt(color.substring(1, 3), 16);
        int G = Integer.parseInt(color.substring(3, 5), 16);
        int B = Integer.parseInt(color.substring(5, 7), 16);
        // Integer division truncates: with p = 20, a channel of 200 becomes 200*120/100 = 240. A
        // negative p darkens the color.
        R = (R * (100 + p) / 100);
        G= (G * (100 + p) / 100);
        B = (B * (100 + p) / 100);
        if(R > 255)
            R = 255;
        if(G > 255)
            G = 255;
        if(B > 255)
            B = 255;
        String result = "#";
        // Each channel is padded to two hex digits, so 10 gives "0a" and the result keeps the
        // #rrggbb form.
        if (Integer.toString(R, 16).length() == 1) {
            result = result + "0" + Integer.toString(R, 16);
        } else {
            result = result + Integer.toString(R, 16);
        }
        if (Integer.toString(G, 16).length() == 1) {
            result = result + "0" + Integer.toString(G, 16);
        } else {
            result = result + Integer.toString(G, 16);
        }
        if (Integer.toString(B, 16).length() == 1) {
            result = result + "0" + Integer.toString(B, 16);
        } else {
            result = result + Integer.toString(B, 16);
        }
        return result;
    }
}
