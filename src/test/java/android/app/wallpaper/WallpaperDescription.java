package android.app.wallpaper;

/**
 * Host fix, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 type, which
 * the SDK 35 android-all jar lacks, so WallpaperManager could not load without it.
 */
public final class WallpaperDescription {
}
