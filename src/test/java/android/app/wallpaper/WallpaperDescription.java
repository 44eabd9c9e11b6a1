package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 type, which the SDK 35 jar lacks;
 * without it WallpaperManager cannot load under the tests. It carries nothing.
 */
public final class WallpaperDescription {
}
