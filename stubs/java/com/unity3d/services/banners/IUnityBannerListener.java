// Stand-in for the Unity Ads banner SDK (not served by any registry here): the listener the app implements.
package com.unity3d.services.banners;

import android.view.View;

public interface IUnityBannerListener {
    void onUnityBannerLoaded(String placementId, View view);

    void onUnityBannerUnloaded(String placementId);

    void onUnityBannerShow(String placementId);

    void onUnityBannerClick(String placementId);

    void onUnityBannerHide(String placementId);

    void onUnityBannerError(String message);
}
