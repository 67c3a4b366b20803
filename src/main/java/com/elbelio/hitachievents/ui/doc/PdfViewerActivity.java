package com.elbelio.hitachievents.ui.doc;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.ui.base.BaseActivity;

import java.io.File;

/**
 * Shows a PDF file (extra "file", a File) page below page, each page rendered by the platform
 * PdfRenderer at the screen width when it scrolls into view; extra "title" goes in the toolbar.
 */
public class PdfViewerActivity extends BaseActivity {

    public static final String INTENT_EXTRA_FILE = "file";
    public static final String INTENT_EXTRA_TITLE = "title";

    private PdfRenderer renderer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);
        setToolbar((Toolbar) findViewById(R.id.toolbar), -1, true);
        getSupportActionBar().setTitle(getIntent().getStringExtra(INTENT_EXTRA_TITLE));

        File file = (File) getIntent().getSerializableExtra(INTENT_EXTRA_FILE);
        try {
            // The renderer owns the descriptor and closes it in onDestroy.
            renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
        } catch (Exception | LinkageError e) {
            // A runtime without the platform's PDF support fails here with a LinkageError
            // rather than an IOException; both end in the same message.
            e.printStackTrace();
            showInlineMessage(getString(R.string.doc_error));
            return;
        }

        // A file with no pages gets its own message instead of an empty list.
        if (renderer.getPageCount() == 0) {
            showInlineMessage(getString(R.string.pdf_no_pages));
            return;
        }

        RecyclerView pages = (RecyclerView) findViewById(R.id.pdf_viewer_pages);
        pages.setLayoutManager(new LinearLayoutManager(this));
        // Pages are rendered at the full screen width in pixels, not at the list's measured width.
        final int width = getResources().getDisplayMetrics().widthPixels;
        pages.setAdapter(new PagesAdapter() {
            @Override
            public int getItemCount() {
                // The count is read from the renderer on each call, so the renderer must stay open
                // for as long as the list exists.
                return renderer.getPageCount();
            }

            /**
             * PdfRenderer has one page open at a time, so each page is opened, rendered and
             * closed while it is bound.
             */
            @Override
            Bitmap loadPage(int position) {
                PdfRenderer.Page page = renderer.openPage(position);
                try {
                    // Page sizes are in points; the bitmap keeps the page's proportions at the
                    // screen width. Rendering draws only the page content, so the bitmap starts
                    // white.
                    int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    return bitmap;
                } finally {
                    // Closing in finally means the next bind can open a page even after render has
                    // thrown.
                    page.close();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The renderer is null when opening the file failed in onCreate.
        if (renderer != null) {
            renderer.close();
        }
        super.onDestroy();
    }
}
