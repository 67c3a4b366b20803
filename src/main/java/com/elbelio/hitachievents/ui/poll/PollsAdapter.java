/*
 * Binds each poll post to a list row showing the author's photo or a letter avatar, the name, a
 * formatted date, the poll text and the total vote count, and reports row taps to a listener. The
 * list is held by reference and read on each bind and count. Fonts are set once per holder when it
 * is created rather than on each bind.
 */
package com.elbelio.hitachievents.ui.poll;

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

public class PollsAdapter extends RecyclerView.Adapter<PollsAdapter.MyViewHolder> {

    /**
     * Rows follow this list in order; getItemCount returns its size.
     */
    private List<Post> posts;
    private final Context context;
    /**
     * Receives the post of the tapped row; PollListFragment passes itself.
     */
    private final OnItemClickListener listener;

    public PollsAdapter(Context context, List<Post> posts, OnItemClickListener listener) {
        this.context = context;
        this.posts = posts;
        this.listener = listener;
    }

    /**
     * Class interface to get notified of post item clicks
     */
    public interface OnItemClickListener {
        public void onItemClick(Post item);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.post_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final Post post = posts.get(position);
        // An empty or null photo URL falls back to an avatar bitmap that AvatarManager builds from
        // the author's name; holders are recycled, so each branch sets the image on every bind.
        if (!TextUtils.isEmpty(post.getPhotoUrl())) {
            ImageLoader.getInstance(context).loadImage(post.getPhotoUrl(), holder.photo);
        }else {
            holder.photo.setImageBitmap(AvatarManager.getInstance(context).getAlphaAvatar(post.getActor().getName()));
        }
        holder.name.setText(post.getActor().getName());
        holder.date.setText(AppUtil.getDate(post.getCreatedDate()));
        holder.post.setText(post.getBody().getText());
        // The count is joined to a fixed English label, for example 12 becomes "12 Votes".
        holder.votes.setText(post.getAttachment().getTotalVoteCount()+" Votes");

        // A new listener is set on every bind so it captures this position's post rather than the
        // post a recycled holder showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(post);
            }
        });
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final ImageView photo;
        private final TextView name;
        private final TextView date;
        private final TextView post;
        private final TextView votes;

        public MyViewHolder(View view) {
            super(view);
            photo = (ImageView) view.findViewById(R.id.post_user_icon);
            name = (TextView) view.findViewById(R.id.post_user_name);
            date = (TextView) view.findViewById(R.id.post_time);
            post = (TextView) view.findViewById(R.id.post);
            votes = (TextView) view.findViewById(R.id.post_likes);
            // The comments view in the row layout is hidden for polls; only the vote count is
            // shown.
            view.findViewById(R.id.post_comments).setVisibility(View.GONE);
            // Fonts are applied here, once per created holder, so rebinding does not repeat the
            // work.
            FontHelper.getInstance(context).applyFont(FontHelper.Font.OPENSANS_SEMIBOLD, name, Typeface.BOLD);
            FontHelper.getInstance(context).applyFont(FontHelper.Font.OPENSANS_REGULAR, date);
            FontHelper.getInstance(context).applyFont(FontHelper.Font.OPENSANS_REGULAR, post);
            FontHelper.getInstance(context).applyFont(FontHelper.Font.OPENSANS_SEMIBOLD, votes, Typeface.BOLD);
        }
    }
}
