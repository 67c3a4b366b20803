/*
 * Declares the view and presenter pair for an event's post list: the presenter loads, adds and
 * selects posts, while the view shows the list or opens one post.
 */
package com.elbelio.hitachievents.ui.post;

import com.elbelio.hitachievents.data.model.Post;
import com.elbelio.hitachievents.ui.base.BaseView;

import java.util.List;

public interface PostListContract {

    interface View extends BaseView {

        void setPosts(List<Post> posts);

        void showPostDetails(Post post);
    }

    interface Presenter extends com.elbelio.hitachievents.ui.base.Presenter {

        void onPostSelected(Post post);

        void addPost(String message);

        void loadPosts();
    }
}
