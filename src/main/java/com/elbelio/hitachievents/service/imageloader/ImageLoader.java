/*
 * Defines the image loading calls used by views and hands out one shared loader. That loader is
 * built as ImageLoaderImpl with the application context on the first request; later calls ignore
 * their context argument.
 */
package com.elbelio.hitachievents.service.imageloader;

import android.content.Context;
import androidx.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageLoader Service Class
 */

public abstract class ImageLoader {

    protected Context context;

    /**
     * Package-private, so only classes in this package can subclass it.
     */
    ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * Created lazily inside the synchronized getInstance, then reused for the life of the process.
     */
    private static ImageLoader sImageLoader;

    public static synchronized ImageLoader getInstance(Context context) {
        if (sImageLoader == null) {
            sImageLoader = new ImageLoaderImpl(context.getApplicationContext());
        }
        return sImageLoader;
    }

    /**
     * @param uri
     * @param view
     * @param drawableId
     */
    public abstract void loadImage(String uri, ImageView view, @DrawableRes int drawableId);

    /**
     * @param uri
     * @param view
     */
    public abstract void loadImage(String uri, ImageView view);

    /**
     * @param uri
     * @param view
     */
    public abstract void loadBackgroundImage(String uri, View view);

}
