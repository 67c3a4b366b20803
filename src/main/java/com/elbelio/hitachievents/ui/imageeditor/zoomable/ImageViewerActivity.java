package com.elbelio.hitachievents.ui.imageeditor.zoomable;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.ui.base.BaseActivity;
import com.elbelio.hitachievents.ui.widget.PanImageView;
import com.elbelio.hitachievents.util.ImageUtil;

/**
 * Shows an image (extra "file", a content Uri) in a PanImageView: drag to pan, pinch to zoom.
 * Extra "title" goes in the toolbar. The image is decoded off the main thread, subsampled to at
 * most MAX_SIDE pixels a side and turned upright by its EXIF orientation.
 */
public class ImageViewerActivity extends BaseActivity {

    public static final String INTENT_EXTRA_FILE = "file";
    public static final String INTENT_EXTRA_TITLE = "title";

    /**
     * At 4 bytes a pixel, a 2048 x 2048 bitmap takes 16 MiB.
     */
    private static final int MAX_SIDE = 2048;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        setToolbar((Toolbar) findViewById(R.id.toolbar), -1, true);
        getSupportActionBar().setTitle(getIntent().getStringExtra(INTENT_EXTRA_TITLE));

        PanImageView imageView = (PanImageView) findViewById(R.id.image_viewer_image);
        showImage(this, imageView, (Uri) getIntent().getParcelableExtra(INTENT_EXTRA_FILE), MAX_SIDE);
    }

    /**
     * Shows the activity's loading overlay while ImageUtil.decode reads the image on another
     * thread, then puts the bitmap in the view, or the image_error message when it cannot be
     * read. Nothing is shown once the activity is finishing.
     */
    public static void showImage(final BaseActivity activity, final PanImageView imageView,
            final Uri uri, final int maxSide) {
        // The worker decodes with the application context; the activity itself is touched only
        // back on the UI thread.
        final Context context = activity.getApplicationContext();
        activity.showLoading();
        // One plain thread per call, never cancelled; it runs to the end even if the activity
        // finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = ImageUtil.decode(context, uri, maxSide);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap result = bitmap;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When the decode ends after the user has left, neither the loading
                        // overlay nor the result is touched.
                        if (activity.isFinishing()) {
                            return;
                        }
                        activity.hideLoading();
                        if (result == null) {
                            activity.showInlineMessage(activity.getString(R.string.image_error));
                        } else {
                            imageView.setImageBitmap(result);
                        }
                    }
                });
            }
        }).start();
    }
}
