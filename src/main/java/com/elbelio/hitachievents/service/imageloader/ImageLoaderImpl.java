package com.elbelio.hitachievents.service.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.elbelio.hitachievents.data.DataManager;

/**
 * Loads remote pictures with Glide. The pictures are Salesforce documents and user photos, so
 * every request carries the signed-in user's access token.
 */
public class ImageLoaderImpl extends ImageLoader {

    /**
     * Package-private, so only this package creates instances.
     */
    ImageLoaderImpl(Context context) {
        super(context);
    }

    /**
     * The token is read on every request, so a token set after sign-in is the one sent.
     */
    private GlideUrl getGlideUrl(String uri) {
        // The header value is fixed here, when the URL is built; a null token is sent as "Bearer
        // null". Glide keys its cache on the URL alone, so a cached picture is reused whatever the
        // token.
        LazyHeaders headers = new LazyHeaders.Builder()
                .addHeader("Authorization", "Bearer " + DataManager.getInstance(context).getAccessToken())
                .build();
        return new GlideUrl(uri, headers);
    }

    /**
     * Shows the drawable while loading and when the picture cannot be had.
     */
    @Override
    public void loadImage(String uri, ImageView view, @DrawableRes int drawableId) {
        Glide.with(context)
                .load(getGlideUrl(uri))
                .apply(new RequestOptions().placeholder(drawableId).error(drawableId))
                .into(view);
    }

    @Override
    public void loadImage(String uri, ImageView view) {
        Glide.with(context)
                .load(getGlideUrl(uri))
                .into(view);
    }

    /**
     * Sets the picture as the view's background.
     */
    @Override
    public void loadBackgroundImage(String uri, View view) {
        // A custom target because the plain into(view) overloads load into an ImageView, not a
        // background.
        Glide.with(context)
                .load(getGlideUrl(uri))
                .into(new CustomViewTarget<View, Drawable>(view) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        getView().setBackground(resource);
                    }

                    // Left empty, so on failure the view keeps the background it had.
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    }

                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {
                        // No placeholder is set on this request, so this is null and clearing
                        // removes the background.
                        getView().setBackground(placeholder);
                    }
                });
    }
}
