package host;

import android.app.WallpaperManager;

import org.robolectric.annotation.Implements;

/**
 * Robolectric 4.18.1's own ShadowWallpaperManager names android.app.wallpaper.WallpaperDescription,
 * which the SDK 35 android-all jar lacks, so WallpaperManager cannot even be created. This empty
 * shadow takes its place and leaves the framework's WallpaperManager as it is.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerStandIn {
}
