/*
 * ImageLoader.loadDrawable starts this task only when the path is not cached. doInBackground reads
 * and decodes the asset on a pool thread and caches the result before returning it. onPostExecute
 * then runs on the main thread and sets the drawable on the view. The view must carry the path as
 * its tag, or the drawable is cached but not shown.
 */
package com.welsavo.fencehousedesign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes one asset image off the main thread, caches it in the ImageLoader and sets it on the
 * view only if the view's tag still is this asset's path.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    /**
     * Held weakly so that a pending task does not keep a discarded view alive.
     */
    private final WeakReference<ImageView> viewReference;
    private final Context context;
    private final String assetPath;

    public ImageLoadTask(ImageView view, String assetPath) {
        this.viewReference = new WeakReference<ImageView>(view);
        // The application context is kept so that the task holds no activity past its life.
        this.context = view.getContext().getApplicationContext();
        this.assetPath = assetPath;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            InputStream input = context.getAssets().open(assetPath);
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                // Data that does not decode gives null, so nothing is cached or shown.
                if (bitmap == null) {
                    return null;
                }
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                // Cached even when the view is gone by now, so the next request for this path is
                // served from the cache.
                ImageLoader.getInstance(context).put(assetPath, drawable);
                return drawable;
            } finally {
                // Closes the stream on every way out, including a null decode.
                input.close();
            }
        } catch (IOException ex) {
            Log.w("ImageLoadTask", "cannot load " + assetPath, ex);
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        ImageView view = viewReference.get();
        if (drawable != null && view != null && assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}
