/*
 * Decodes file-backed pictures into Bitmaps and keeps them in a map keyed by picture and size, so
 * a picture is not decoded again at a size already cached. Raster types go through BitmapFactory,
 * and WMF and EMF metafiles go through MetafileRenderer. getBitmap stores the full-size result
 * under a zero-size key, while getScaledBitmap stores one entry per requested size. Out-of-memory
 * errors during decoding are caught and callers get null instead. Entries stay until clear is
 * called.
 */
package com.lanrobex.office.powerpoint;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanrobex.metafile.DecodeOptions;
import com.lanrobex.metafile.MetafileRenderer;
import com.lanrobex.office.powerpoint.image.ImageData;
import com.lanrobex.office.powerpoint.image.file.FileImage;
import com.lanrobex.office.powerpoint.model.Picture;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Caches decoded picture bitmaps by picture and target size.
 */
public final class BitmapCache {

    /**
     * Returns null if the file cannot be opened or read; the stream is closed after rendering
     * either way.
     */
    private static Bitmap renderMetafile(String path, int width, int height) {
        Bitmap b = null;
        try {
            final FileInputStream fis = new FileInputStream(new File(path));
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                MetafileRenderer r = new MetafileRenderer(fis);
                b = r.render(width, height, new DecodeOptions(options));
            } finally {
                fis.close();
            }
        } catch (IOException ignored) {
        }
        return b;
    }

    private Map<CacheKey, Bitmap> cache;

    public BitmapCache() {
        // Each lookup makes a new key, so the map holds its keys strongly; clear() empties it.
        this.cache = new HashMap<>();
    }

    /**
     * Only FileImage sources are decoded, and the cache is checked before any decode; any other
     * ImageData, or a type outside the listed cases, gives null.
     */
    public final Bitmap getBitmap(ImageData image, Picture picture) {

        Bitmap bitmap = null;
        if (image instanceof FileImage) {
            String fileName = ((FileImage)image).getFile().getAbsolutePath();
            CacheKey key = new CacheKey();
            key.source = picture;
            // Zero sizes mark the unscaled entry, so it never collides with a scaled one.
            key.height = key.width = 0;

            bitmap = cache.get(key);
            if (bitmap == null)
                try {
                    switch (image.getType()) {
                        default:
                            return bitmap;

                        case JPG:
                        case PNG:
                        case GIF:
                        case BMP:
                        // UNKNOW is decoded like a raster image; BitmapFactory returns null for
                        // data it cannot read, and nothing is cached then.
                        case UNKNOW:
                            bitmap = BitmapFactory.decodeFile(fileName);
                            if (bitmap != null)
                                cache.put(key, bitmap);
                            break;
                        case WMF:
                        case EMF:
                            bitmap = renderMetafile(fileName, 0, 0);
                            if (bitmap != null)
                                cache.put(key, bitmap);
                            break;
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
        }
        return bitmap;
    }

    /**
     * The cache is looked up before the size or image class is checked, so a call with 0 by 0
     * returns the entry getBitmap stored. Non-positive sizes never decode.
     */
    public final Bitmap getScaledBitmap(ImageData image, Picture picture, int resizeWidth,
                                        int resizeHeight) {
        Bitmap bitmap = null;
        CacheKey key = new CacheKey();
        key.source = picture;
        key.width = resizeWidth;
        key.height = resizeHeight;
        bitmap = cache.get(key);
        try {
            if (bitmap == null && resizeWidth > 0 && resizeHeight > 0)
                switch (image.getType()) {
                    default:
                        return bitmap;

                    case JPG:
                    case PNG:
                    case GIF:
                    case BMP:
                    case UNKNOW:
                        if (image instanceof FileImage) {
                            String fileName = ((FileImage)image).getFile().getAbsolutePath();
                            // Read the bounds first, then pick the largest sample size
                            // that keeps the decoded image above the target size.
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(fileName, options);
                            // Zero bounds mean BitmapFactory could not read the image header, so
                            // nothing is decoded or cached.
                            if (options.outHeight > 0 && options.outWidth > 0) {
                                options.inJustDecodeBounds = false;
                                // Example: a 4000x3000 image with a 800x600 target passes at 2, 3
                                // and 4 and stops at 5, because 4000/5 is not above 800. After the
                                // decrement it decodes with 4, giving about 1000x750. If 2 already
                                // fails, 1 is used, which is a full-size decode.
                                int inSampleSize = 2;
                                while ((options.outWidth / inSampleSize) > resizeWidth
                                        && (options.outHeight / inSampleSize) > resizeHeight) {
                                    inSampleSize += 1;
                                }
                                inSampleSize -= 1;
                                options.inSampleSize = inSampleSize;
                                bitmap = BitmapFactory.decodeFile(fileName, options);
                            } else {
                                bitmap = null;
                            }
                        }

                        if (bitmap != null) {
                            // The result is stretched to exactly the requested size, without
                            // filtering, whatever the source's aspect ratio.
                            bitmap = Bitmap.createScaledBitmap(bitmap, resizeWidth, resizeHeight, false);
                            cache.put(key, bitmap);
                        }
                        break;
                    case WMF:
                    case EMF:
                        if (image instanceof FileImage) {
                            String fileName = ((FileImage)image).getFile().getAbsolutePath();
                            // The metafile renderer is given the target size directly, so no
                            // sample-size step is needed.
                            bitmap = renderMetafile(fileName, resizeWidth, resizeHeight);
                            if (bitmap != null)
                                cache.put(key, bitmap);
                        }
                        break;
                }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public final void clear() {
        this.cache.clear();
    }
}
