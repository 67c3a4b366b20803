package com.elbelio.hitachievents.ui.doc;

import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.ui.base.BaseActivity;
import com.lanrobex.office.powerpoint.BitmapCache;
import com.lanrobex.office.powerpoint.DocumentSession;
import com.lanrobex.office.powerpoint.DocumentSessionStatusListener;
import com.lanrobex.office.powerpoint.PPTContext;
import com.lanrobex.office.powerpoint.model.Picture;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Shows a PowerPoint file (extra "file", a File) through a DocumentSession: the loading overlay
 * while the session extracts and converts, then the pages one below the other, or a message when
 * the file cannot be shown. Extra "title" goes in the toolbar.
 */
public class PptViewerActivity extends BaseActivity implements DocumentSessionStatusListener {

    public static final String INTENT_EXTRA_FILE = "file";
    public static final String INTENT_EXTRA_TITLE = "title";

    private PPTContext pptContext;
    private DocumentSession session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ppt_viewer);
        setToolbar((Toolbar) findViewById(R.id.toolbar), -1, true);
        getSupportActionBar().setTitle(getIntent().getStringExtra(INTENT_EXTRA_TITLE));

        File file = (File) getIntent().getSerializableExtra(INTENT_EXTRA_FILE);
        // The converted pages are written under the cache directory and deleted when the session
        // ends.
        pptContext = new PPTContext(file, new File(getCacheDir(), "ppt"));
        try {
            // This activity receives the session's status callbacks.
            session = pptContext.createSession(this);
        } catch (IOException e) {
            // Not a .ppt or .pptx file, or the file cannot be read.
            e.printStackTrace();
            showInlineMessage(getString(R.string.doc_error));
            return;
        }
        // onSessionStarted calls showLoading directly, while the ready and exception callbacks
        // post to the UI thread.
        session.startSession();
    }

    @Override
    protected void onDestroy() {
        // Cancels a conversion still running, waits for the workers and deletes the page files.
        if (session != null) {
            session.endSession();
        }
        super.onDestroy();
    }

    @Override
    public void onSessionStarted() {
        showLoading();
    }

    @Override
    public void onDocumentReady() {
        // Reported on the session's worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The session can still report after the user has left, because endSession runs
                // only in onDestroy. Such late results are dropped.
                if (isFinishing()) {
                    return;
                }
                hideLoading();
                // The pictures are read only once the session reports the document ready.
                showPages(pptContext.getPictures());
            }
        });
    }

    @Override
    public void onDocumentException(Exception exception) {
        // Reported on the session's worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                hideLoading();
                showInlineMessage(getString(R.string.doc_error));
            }
        });
    }

    @Override
    public void onSessionEnded() {
    }

    private void showPages(final List<Picture> pictures) {
        // An empty deck gets its own message instead of an empty list.
        if (pictures.isEmpty()) {
            showInlineMessage(getString(R.string.ppt_no_slides));
            return;
        }
        RecyclerView pages = (RecyclerView) findViewById(R.id.ppt_viewer_pages);
        pages.setLayoutManager(new LinearLayoutManager(this));
        final int width = getResources().getDisplayMetrics().widthPixels;
        // One cache per adapter, living as long as the list that uses it.
        final BitmapCache bitmapCache = new BitmapCache();
        pages.setAdapter(new PagesAdapter() {
            @Override
            public int getItemCount() {
                return pictures.size();
            }

            /**
             * Decoded at the screen width through the library's BitmapCache.
             */
            @Override
            Bitmap loadPage(int position) {
                Picture picture = pictures.get(position);
                // Example: a 4:3 slide at a width of 1080 gives 1080 * 3 / 4 = 810 px. The max
                // calls guard against zero sizes.
                int height = Math.max(1, width * picture.getHeight() / Math.max(1, picture.getWidth()));
                return bitmapCache.getScaledBitmap(picture.getImageData(), picture, width, height);
            }
        });
    }
}
