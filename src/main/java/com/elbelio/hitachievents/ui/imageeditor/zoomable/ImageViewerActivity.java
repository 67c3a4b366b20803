package com.elbelio.hitachievents.ui.imageeditor.zoomable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.ui.base.BaseActivity;
import com.elbelio.hitachievents.ui.widget.PanImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows an image (extra "file", a content Uri) in a PanImageView: drag to pan, pinch to zoom.
 * Extra "title" goes in the toolbar. The image is decoded off the main thread, subsampled to at
 * most MAX_SIDE pixels a side.
 */
public class ImageViewerActivity extends BaseActivity {

    public static final String INTENT_EXTRA_FILE = "file";
    public static final String INTENT_EXTRA_TITLE = "title";

    private static final int MAX_SIDE = 2048;

    private PanImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        setToolbar((Toolbar) findViewById(R.id.toolbar), -1, true);
        getSupportActionBar().setTitle(getIntent().getStringExtra(INTENT_EXTRA_TITLE));

        imageView = (PanImageView) findViewById(R.id.image_viewer_image);
        final Uri uri = getIntent().getParcelableExtra(INTENT_EXTRA_FILE);
        final Context context = getApplicationContext();

        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = decode(context, uri, MAX_SIDE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap result = bitmap;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        hideLoading();
                        if (result == null) {
                            showInlineMessage(getString(R.string.image_error));
                        } else {
                            imageView.setImageBitmap(result);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Reads the bounds first, then decodes with the smallest power-of-two sample that brings both
     * sides to maxSide or less. Returns null when the data is no image.
     */
    private static Bitmap decode(Context context, Uri uri, int maxSide) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }

        int sampleSize = 1;
        while (options.outWidth / sampleSize > maxSide || options.outHeight / sampleSize > maxSide) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
