// Stand-in for the host's missing class: Robolectric 4.18.1's WallpaperManager shadow names this
// API 36 class, which SDK 35 lacks. Nothing uses it here; it only lets WallpaperManager load.
package android.app.wallpaper;

public class WallpaperDescription {
}
