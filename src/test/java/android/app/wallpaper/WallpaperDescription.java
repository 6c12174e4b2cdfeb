package android.app.wallpaper;

// Host shim: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class, which the SDK 35 jar lacks,
// so WallpaperManager could not load at all. Only its name is needed on SDK 35.
public final class WallpaperDescription {
}
