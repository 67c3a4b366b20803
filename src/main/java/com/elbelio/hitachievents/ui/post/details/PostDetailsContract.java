/*
 * Pairs the presenter and view interfaces for the post details screen: the view sends like and
 * comment actions through Presenter, and the presenter pushes back the post and its comments.
 */
package com.elbelio.hitachievents.ui.post.details;

import com.elbelio.hitachievents.data.model.Comment;
import com.elbelio.hitachievents.data.model.Post;
import com.elbelio.hitachievents.ui.base.BaseView;

import java.util.List;

public class PostDetailsContract {
    interface Presenter extends com.elbelio.hitachievents.ui.base.Presenter {
        void loadPostDetails();
        void submitComments(String comments);
        void submitPostLikeStatus(boolean isLiked);
    }
    interface View extends BaseView {
        void showPostDetails(Post post);
        void setComments(List<Comment> records);
    }
}
