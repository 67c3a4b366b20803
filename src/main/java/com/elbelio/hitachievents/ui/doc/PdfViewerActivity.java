package com.elbelio.hitachievents.ui.doc;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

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

        if (renderer.getPageCount() == 0) {
            showInlineMessage(getString(R.string.pdf_no_pages));
            return;
        }

        RecyclerView pages = (RecyclerView) findViewById(R.id.pdf_viewer_pages);
        pages.setLayoutManager(new LinearLayoutManager(this));
        pages.setAdapter(new PagesAdapter(renderer, getResources().getDisplayMetrics().widthPixels));
    }

    @Override
    protected void onDestroy() {
        if (renderer != null) {
            renderer.close();
        }
        super.onDestroy();
    }

    /**
     * One ImageView per page. PdfRenderer has one page open at a time, so each page is opened,
     * rendered and closed while it is bound.
     */
    private static class PagesAdapter extends RecyclerView.Adapter<PagesAdapter.PageHolder> {

        private final PdfRenderer renderer;
        private final int width;

        PagesAdapter(PdfRenderer renderer, int width) {
            this.renderer = renderer;
            this.width = width;
        }

        @Override
        public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = (int) (8 * parent.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(params);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return new PageHolder(imageView);
        }

        @Override
        public void onBindViewHolder(PageHolder holder, int position) {
            PdfRenderer.Page page = renderer.openPage(position);
            try {
                // Page sizes are in points; the bitmap keeps the page's proportions at the screen
                // width. Rendering draws only the page content, so the bitmap starts white.
                int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                holder.imageView.setImageBitmap(bitmap);
            } finally {
                page.close();
            }
        }

        @Override
        public int getItemCount() {
            return renderer.getPageCount();
        }

        static class PageHolder extends RecyclerView.ViewHolder {
            final ImageView imageView;

            PageHolder(ImageView imageView) {
                super(imageView);
                this.imageView = imageView;
            }
        }
    }
}
