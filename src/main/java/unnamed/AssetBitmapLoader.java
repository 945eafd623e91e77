/*
 * Decodes bitmaps from the app's bundled assets and reports them as loaded from disk. When the
 * action's options call for sampling, a first decode pass sets the sample size from the target
 * width and height, then the asset is opened again for the decode that is returned.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

class AssetBitmapLoader extends BitmapLoader {
    private static final int ASSET_PREFIX_LENGTH = "file:///android_asset/".length();
    private final AssetManager assets;

    public AssetBitmapLoader(Context context, ImageLoader picasso, Downloader downloader,
                             Cache cache, Stats stats, Action action) {
        super(picasso, downloader, cache, stats, action);
        this.assets = context.getAssets();
    }

    @Override
    Bitmap load(Request data) throws IOException {
        return decodeAsset(data.uri.toString().substring(ASSET_PREFIX_LENGTH));
    }

    @Override
    ImageLoader.LoadedFrom getLoadedFrom() {
        return ImageLoader.LoadedFrom.DISK;
    }

    Bitmap decodeAsset(String path) throws IOException {
        InputStream is = null;
        BitmapFactory.Options opts = createBitmapOptions(action);
        // The first stream is closed in finally even if decoding throws.
        if (requiresInSampling(opts)) {
            try {
                is = assets.open(path);
                BitmapFactory.decodeStream(is, null, opts);
            } finally {
                Utils.close(is);
            }
            calculateInSampleSize(action.request.targetWidth, action.request.targetHeight, opts);
        }
        is = assets.open(path);
        try {
            return BitmapFactory.decodeStream(is, null, opts);
        } finally {
            Utils.close(is);
        }
    }
}
