package com.elbelio.hitachievents.ui.imageeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.ui.base.BaseActivity;
import com.elbelio.hitachievents.ui.imageeditor.zoomable.ImageViewerActivity;
import com.elbelio.hitachievents.ui.widget.PanImageView;
import com.elbelio.hitachievents.util.FontHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Crops a picture to a square, as ImagePicker expects: the source Uri (content or file) comes as a
 * string in extra "cropped_image_path"; the user pans and zooms the picture in a square frame, and
 * the crop button writes the part inside the frame as RESULT_FILE_NAME into a directory and
 * returns RESULT_OK with that directory's path in the same extra. Back returns RESULT_CANCELED.
 */
public class CropImageActivity extends BaseActivity {

    public static final String INTENT_EXTRA_IMAGE_PATH = "cropped_image_path";
    public static final String RESULT_FILE_NAME = "image.jpg";

    private static final String RESULT_DIR_NAME = "crop";
    private static final int MAX_SIDE = 2048;
    private static final int JPEG_QUALITY = 90;

    private PanImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        setToolbar((Toolbar) findViewById(R.id.toolbar), R.string.crop_image_title, true);

        imageView = (PanImageView) findViewById(R.id.crop_image_view);
        final View frame = findViewById(R.id.crop_image_frame);
        // Once the frame has its size, the image view becomes the largest centered square in it,
        // so the part shown is the part kept.
        frame.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = params.height = Math.min(frame.getWidth(), frame.getHeight());
                imageView.setLayoutParams(params);
            }
        });

        Button doneButton = (Button) findViewById(R.id.crop_image_done);
        FontHelper.getInstance(this).applyFont(FontHelper.Font.OPENSANS_SEMIBOLD, doneButton);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });

        ImageViewerActivity.showImage(this, imageView,
                Uri.parse(getIntent().getStringExtra(INTENT_EXTRA_IMAGE_PATH)), MAX_SIDE);
    }

    /**
     * The view draws the bitmap at its offset and scale, so the square shown is the bitmap
     * region from -offset / scale, one view side / scale wide. Before the view has been laid out
     * the centre square is taken.
     */
    private void crop() {
        Bitmap bitmap = imageView.getBitmap();
        // A tap before the picture has been decoded does nothing.
        if (bitmap == null) {
            return;
        }
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float scale = imageView.getScaleFactor();

        int left;
        int top;
        int size;
        if (scale > 0 && imageView.getWidth() > 0 && imageView.getHeight() > 0) {
            PointF offset = imageView.getOffset();
            // Clamping to side - 1 leaves at least one pixel for the crop. Example: offset (-300,
            // -150) at scale 0.5 gives left 600 and top 300.
            left = Math.max(0, Math.min(bitmapWidth - 1, Math.round(-offset.x / scale)));
            top = Math.max(0, Math.min(bitmapHeight - 1, Math.round(-offset.y / scale)));
            size = Math.round(Math.min(imageView.getWidth(), imageView.getHeight()) / scale);
            // The size is capped so the square stays inside the bitmap, or createBitmap throws.
            // Continuing the example with an 800 px view and a 2048 x 1536 bitmap: 1600 is capped
            // to min(1448, 1236) = 1236.
            size = Math.max(1, Math.min(size, Math.min(bitmapWidth - left, bitmapHeight - top)));
        } else {
            // Example: 2048 x 1536 gives a 1536 square at left 256, top 0.
            size = Math.min(bitmapWidth, bitmapHeight);
            left = (bitmapWidth - size) / 2;
            top = (bitmapHeight - size) / 2;
        }

        File dir = new File(getCacheDir(), RESULT_DIR_NAME);
        try {
            // The mkdirs result is not checked; a missing directory makes the FileOutputStream
            // throw, which ends in the error message.
            dir.mkdirs();
            Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, size, size);
            // The name is fixed, so each crop overwrites the previous result.
            OutputStream out = new FileOutputStream(new File(dir, RESULT_FILE_NAME));
            try {
                cropped.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // On failure the activity stays open, so the user can try again.
            e.printStackTrace();
            showMessage(getString(R.string.crop_image_error));
            return;
        }

        Intent result = new Intent();
        // The result is the directory, not the file; the caller appends RESULT_FILE_NAME.
        result.putExtra(INTENT_EXTRA_IMAGE_PATH, dir.getAbsolutePath());
        setResult(RESULT_OK, result);
        finish();
    }
}
