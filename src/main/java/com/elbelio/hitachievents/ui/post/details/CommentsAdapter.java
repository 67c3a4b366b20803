/*
 * Binds a list of comments to the rows of a RecyclerView. onCreateViewHolder inflates one row
 * layout, and the holder finds its four views and sets their fonts once. onBindViewHolder then
 * fills those views from the comment at each position. The adapter keeps the list it was given and
 * reads it on every bind and count, so changes to that list appear only after the adapter is
 * notified.
 */
package com.elbelio.hitachievents.ui.post.details;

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
import com.elbelio.hitachievents.data.model.Comment;
import com.elbelio.hitachievents.data.model.Photo;
import com.elbelio.hitachievents.service.AvatarManager;
import com.elbelio.hitachievents.service.imageloader.ImageLoader;
import com.elbelio.hitachievents.util.AppUtil;
import com.elbelio.hitachievents.util.FontHelper;

import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.MyViewHolder> {

    private final Context context;
    private List<Comment> comments;

    /**
     * This is a non-static inner class so that its constructor can reach the adapter's context for
     * FontHelper. Fonts are set once per created holder, not again on each bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView name ;
        private final TextView comment ;
        private final TextView date ;

        public MyViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.comment_user_icon);
            comment = (TextView) view.findViewById(R.id.comment);
            name = (TextView) view.findViewById(R.id.comment_user_name);
            date = (TextView) view.findViewById(R.id.comment_date);

            FontHelper.getInstance(context).applyFont(FontHelper.Font.OPENSANS_REGULAR, comment);
            FontHelper.getInstance(context).applyFont(FontHelper.Font.OPENSANS_SEMIBOLD, name, Typeface.BOLD);
            FontHelper.getInstance(context).applyFont(FontHelper.Font.OPENSANS_SEMIBOLD, date, Typeface.BOLD);
        }
    }

    public CommentsAdapter(Context context, List<Comment> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public CommentsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView add the row itself, while passing
        // parent still gives the row its layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.comment_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CommentsAdapter.MyViewHolder holder, int position) {
        Comment comment = comments.get(position);
        // getUser() is used without a check here and on the lines below, so every comment must
        // carry a user.
        Photo photo = comment.getUser().getPhoto();
        // A photo with a non-empty small URL goes to ImageLoader, with profile_ic as the fallback
        // drawable. Otherwise AvatarManager builds a bitmap from the user's name.
        if(photo != null && !TextUtils.isEmpty(photo.getSmallPhotoUrl())){
            ImageLoader.getInstance(context).loadImage(photo.getSmallPhotoUrl(), holder.icon, R.drawable.profile_ic);
        }else{
            holder.icon.setImageBitmap(AvatarManager.getInstance(context).getAlphaAvatar(comment.getUser().getName()));
        }
        holder.name.setText(comment.getUser().getName());
        holder.comment.setText(comment.getBody().getText());
        holder.date.setText(AppUtil.getDate(comment.getCreatedDate()));

    }

    @Override
    public int getItemCount() {
        // The count reads the held list directly, so a null list passed to the constructor fails
        // here.
        return comments.size();
    }

}
