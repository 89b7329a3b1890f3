package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager keeps fields of this type, which only exists from
 * Android SDK 36; without it WallpaperManager fails to load on SDK 35. This empty class lets it load.
 */
public final class WallpaperDescription {
}
