/*
 * Binds each post to a list row showing the author's photo or a generated avatar, name, date,
 * text, and like and comment counts, and reports row taps to a listener. The holder is an inner
 * class, so it uses the adapter's context to apply fonts once per created row. Binding then only
 * fills in data for the current position.
 */
package com.elbelio.hitachievents.ui.post;

import android.content.Context;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.model.Post;
import com.elbelio.hitachievents.service.AvatarManager;
import com.elbelio.hitachievents.service.imageloader.ImageLoader;
import com.elbelio.hitachievents.util.AppUtil;
import com.elbelio.hitachievents.util.FontHelper;

import java.util.List;

public class PostsAdapter extends RecyclerView.Adapter<PostsAdapter.MyViewHolder> {

    private final Context context;
    private final OnItemClickListener listener;
    /**
     * Held by reference, not copied; the fragment replaces the whole adapter on each load instead
     * of changing this list.
     */
    private List<Post> posts;

    public PostsAdapter(Context context, List<Post> posts, OnItemClickListener listener) {
        this.context = context;
        this.posts = posts;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.post_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Post post = posts.get(position);
        // A null or empty photo URL falls back to an avatar built from the actor's name.
        if (!TextUtils.isEmpty(post.getPhotoUrl())) {
            ImageLoader.getInstance(context).loadImage(post.getPhotoUrl(), holder.photo);
        } else {
            holder.photo.setImageBitmap(AvatarManager.getInstance(context).getAlphaAvatar(post.getActor().getName()));
        }
        holder.name.setText(post.getActor().getName());
        holder.date.setText(AppUtil.getDate(post.getCreatedDate()));
        holder.post.setText(post.getBody().getText());
        // Each count is joined to a localized label, so a total of 3 shows as 3, a space, then the
        // likes string.
        holder.likes.setText(post.getLikes().getTotal() + " "+holder.itemView.getContext().getString(R.string.likes));
        holder.comments.setText(post.getComments().getTotal() + " "+holder.itemView.getContext().getString(R.string.comments));

        // The listener is set again on every bind with this position's post, so a recycled row
        // reports its current post rather than the one it first showed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(post);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The size must match the list so that positions passed to onBindViewHolder stay in range.
        return posts.size();
    }

    public interface OnItemClickListener {
        void onItemClick(Post item);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView photo;
        private final TextView name;
        private final TextView date;
        private final TextView post;
        private final TextView likes;
        private final TextView comments;

        public MyViewHolder(View view) {
            super(view);
            photo = (ImageView) view.findViewById(R.id.post_user_icon);
            name = (TextView) view.findViewById(R.id.post_user_name);
            date = (TextView) view.findViewById(R.id.post_time);
            post = (TextView) view.findViewById(R.id.post);
            likes = (TextView) view.findViewById(R.id.post_likes);
            comments = (TextView) view.findViewById(R.id.post_comments);

            // Fonts are set here, once per inflated row, rather than on every bind.
            FontHelper.getInstance(context).applyFont(FontHelper.Font.OPENSANS_SEMIBOLD, name, Typeface.BOLD);
            FontHelper.getInstance(context).applyFont(FontHelper.Font.OPENSANS_REGULAR, date);
            FontHelper.getInstance(context).applyFont(FontHelper.Font.OPENSANS_REGULAR, post);
            FontHelper.getInstance(context).applyFont(FontHelper.Font.OPENSANS_SEMIBOLD, likes, Typeface.BOLD);
            FontHelper.getInstance(context).applyFont(FontHelper.Font.OPENSANS_SEMIBOLD, comments, Typeface.BOLD);
        }
    }
}
