package com.elbelio.hitachievents.ui.doc;

import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Shows a document's pages one below the other, one ImageView each. Subclasses give the page
 * count (getItemCount) and the bitmap of a page, asked for when the page is bound.
 */
abstract class PagesAdapter extends RecyclerView.Adapter<PagesAdapter.PageHolder> {

    /**
     * The page at position as a bitmap; the view keeps its proportions at the list width.
     */
    abstract Bitmap loadPage(int position);

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 8 dp gap below each page is converted to pixels here; at density 2.0 it is 16 px.
        params.bottomMargin = (int) (8 * parent.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(params);
        // With the MATCH_PARENT width and WRAP_CONTENT height, this lets the row's height follow
        // the bitmap's proportions.
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new PageHolder(imageView);
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        // loadPage runs on the main thread each time a row is bound, so a page scrolled back into
        // view is loaded again.
        holder.imageView.setImageBitmap(loadPage(position));
    }

    static class PageHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        PageHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
