// Stand-in for the Unity Ads banner SDK (not served by any registry here): no ads are fetched;
// loadBanner hands the listener a plain view marked "Ad".
package com.unity3d.services.banners;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

public class UnityBanners {

    private static IUnityBannerListener listener;

    public static void setBannerListener(IUnityBannerListener bannerListener) {
        listener = bannerListener;
    }

    public static void loadBanner(Activity activity, String placementId) {
        if (listener == null) {
            return;
        }
        TextView banner = new TextView(activity);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        listener.onUnityBannerLoaded(placementId, banner);
    }
}
