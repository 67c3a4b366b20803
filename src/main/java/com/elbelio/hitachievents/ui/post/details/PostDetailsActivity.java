/*
 * Shows one post with its comments and lets the user like it and add comments, passing all network
 * work to a PostDetailsPresenter. onCreate builds the views in initView, reads the post from the
 * intent and attaches the presenter. The presenter later calls back showPostDetails and
 * setComments on this view. The like button works only after showPostDetails has run, because that
 * method sets likeButton and stores the like state as the button view's tag. Taps go back to the
 * presenter through submitPostLikeStatus and submitComments, and onDestroy detaches it.
 */
package com.elbelio.hitachievents.ui.post.details;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.model.Comment;
import com.elbelio.hitachievents.data.model.Post;
import com.elbelio.hitachievents.service.AvatarManager;
import com.elbelio.hitachievents.service.imageloader.ImageLoader;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforceAppCompatActivity;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforcePresenter;
import com.elbelio.hitachievents.util.AppUtil;
import com.elbelio.hitachievents.util.FontHelper;

import java.util.List;

public class PostDetailsActivity extends SalesforceAppCompatActivity implements PostDetailsContract.View {
    /**
     * Intent extra key. Its value must be a Serializable Post, which onCreate reads.
     */
    public final static String INTENT_EXTRA_POST = "post";
    private CommentsAdapter commentsAdapter;
    private TextView titleTV;
    private TextView dateTV;
    private TextView likesTV;
    private TextView commentsTV;
    private View likeButtonView;
    private ImageView likeButton;
    private ImageView userIconView;
    private TextView userName;
    private EditText commentsEditText;
    private ImageView sendCommentBtn;
    private PostDetailsContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_details_view);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Views are looked up before the presenter is attached, so they already exist when its
        // callbacks arrive.
        initView();

        // A missing extra gives null here, and it is passed to the presenter without a check.
        Post post = (Post) getIntent().getSerializableExtra(INTENT_EXTRA_POST);

        presenter = new PostDetailsPresenter(post);
        // The cast holds because PostDetailsPresenter extends SalesforcePresenter. It hands the
        // same presenter to the base activity.
        setSalesforcePresenter((SalesforcePresenter) presenter);
        presenter.onAttach(this);
    }

    private void initView(){
        getSupportActionBar().setTitle(getString(R.string.post_details));

        userIconView = (ImageView) findViewById(R.id.post_user_icon);
        userName = (TextView) findViewById(R.id.post_user_name);
        FontHelper.getInstance(this).applyFont(FontHelper.Font.OPENSANS_SEMIBOLD, userName, Typeface.BOLD);
        titleTV = (TextView) findViewById(R.id.post);
        FontHelper.getInstance(this).applyFont(FontHelper.Font.OPENSANS_REGULAR, titleTV);
        dateTV = (TextView) findViewById(R.id.post_time);
        FontHelper.getInstance(this).applyFont(FontHelper.Font.OPENSANS_REGULAR, dateTV);
        likesTV = (TextView) findViewById(R.id.post_likes);
        FontHelper.getInstance(this).applyFont(FontHelper.Font.OPENSANS_SEMIBOLD, likesTV, Typeface.BOLD);
        commentsTV = (TextView) findViewById(R.id.post_comments);
        FontHelper.getInstance(this).applyFont(FontHelper.Font.OPENSANS_SEMIBOLD, commentsTV, Typeface.BOLD);
        likeButtonView = findViewById(R.id.like_button_view);
        TextView likeButtonTitle = (TextView) findViewById(R.id.like_button_title);
        FontHelper.getInstance(this).applyFont(FontHelper.Font.OPENSANS_SEMIBOLD, likeButtonTitle, Typeface.BOLD);
        likeButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the current like state, set in showPostDetails; a click before
                // that finds no tag and does nothing.
                Boolean isLiked = (Boolean) v.getTag();
                if (isLiked == null) {
                    return;
                }
                // The tag is flipped at once, so a second tap before any reload reads the new
                // state.
                v.setTag(!isLiked);
                // isLiked is the old state, so a liked post turns unpressed and an unliked one
                // turns pressed. If the request fails, the presenter shows the held post again and
                // the icon goes back.
                likeButton.setImageResource(isLiked?R.drawable.like_counter:R.drawable.like_counter_pressed);
                presenter.submitPostLikeStatus(!isLiked);
            }
        });
        commentsEditText = (EditText) findViewById(R.id.comments_edittext);
        // Only afterTextChanged acts. It switches the send icon to gray when the field becomes
        // empty and to the normal icon otherwise.
        commentsEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(s.toString())){
                    sendCommentBtn.setImageResource(R.drawable.paper_plane_gray);
                }else{
                    sendCommentBtn.setImageResource(R.drawable.paper_plane);
                }
            }
        });
        // sendCommentBtn is assigned after the watcher is added. The watcher fires only on edits
        // made after initView returns, so the field is set by then.
        sendCommentBtn = (ImageView) findViewById(R.id.send_comment_btn);
        sendCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitComments();
            }
        });
    }

    @Override
    public void showPostDetails(Post post){
        String postTitle = post.getBody().getText();
        // With no photo URL, the actor's name feeds AvatarManager in place of a loaded image.
        if(post.getPhotoUrl()!=null && !TextUtils.isEmpty(post.getPhotoUrl())){
            ImageLoader.getInstance(this).loadImage(post.getPhotoUrl(), userIconView, R.drawable.profile_ic);
        }else{
            Bitmap bitmap = AvatarManager.getInstance(this).getAlphaAvatar(post.getActor().getName());
            userIconView.setImageBitmap(bitmap);
        }

        userName.setText(post.getActor().getName());
        titleTV.setText(postTitle);

        dateTV.setText(AppUtil.getDate(post.getCreatedDate()));


        // Each count is the total followed by a space and the label, so a total of 3 shows as "3 "
        // plus the likes string.
        likesTV.setText(post.getLikes().getTotal() + " " + (getString(R.string.likes)));
        commentsTV.setText(post.getComments().getTotal() + " " + (getString(R.string.comments)));

        // likeButton is looked up here and not in initView, which is why the click listener needs
        // this method to have run first.
        likeButton = (ImageView) findViewById(R.id.like_button);
        // A null myLike means the current user has not liked the post. The Boolean tag stored here
        // is what the click listener reads and flips.
        if(post.getMyLike() == null){
            likeButton.setImageResource(R.drawable.like_counter);
            likeButtonView.setTag(false);
        }else{
            likeButton.setImageResource(R.drawable.like_counter_pressed);
            likeButtonView.setTag(true);
        }
    }

    /**
     * Does nothing when the field is empty. Otherwise it sends the text, clears the field and sets
     * the gray icon, the same icon the watcher sets when the field is cleared.
     */
    private void submitComments(){
        if(!TextUtils.isEmpty(commentsEditText.getEditableText().toString())){
            presenter.submitComments(commentsEditText.getEditableText().toString());
            commentsEditText.setText("");
            sendCommentBtn.setImageResource(R.drawable.paper_plane_gray);
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before the activity's own teardown.
        presenter.onDetach();
        super.onDestroy();
    }

    @Override
    public void setComments(List<Comment> comments) {
        // Each call builds a new layout manager and adapter over the given list and replaces the
        // old ones. The presenter calls this after each comment load that returns a non-empty
        // list.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.comment_list);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        commentsAdapter = new CommentsAdapter(this, comments);
        recyclerView.setAdapter(commentsAdapter);
    }

}
