/*
 * Shows an event's text posts in a list and lets the user add a post through a dialog opened from
 * the host activity's floating button. The fragment creates its presenter in onActivityCreated and
 * asks it to load posts on every resume; the presenter calls back setPosts with the results. List
 * taps and dialog submissions go back to the presenter, which decides when to open details or
 * reload.
 */
package com.elbelio.hitachievents.ui.post;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.model.Event;
import com.elbelio.hitachievents.data.model.Post;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforceFragment;
import com.elbelio.hitachievents.ui.home.navigation.Navigator;
import com.elbelio.hitachievents.util.FontHelper;

import java.util.List;

public class PostListFragment extends SalesforceFragment implements PostListContract.View, PostsAdapter.OnItemClickListener {

    private Event event;
    private AlertDialog addPostDialog;
    private PostListPresenter presenter;
    private PostsAdapter postsAdapter;
    private RecyclerView postListView;

    /**
     * Stores the event in the argument bundle as a Serializable, and onActivityCreated reads it
     * back under the same key, so the fragment keeps its event when the system re-creates it.
     */
    public static PostListFragment newInstance(Event event) {
        PostListFragment fragment = new PostListFragment();
        Bundle args = new Bundle();
        args.putSerializable(Intent.EXTRA_KEY_EVENT, event);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sessions, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        postListView = (RecyclerView) view.findViewById(R.id.session_list);
        postListView.setBackgroundColor(Color.parseColor("#F8F8F8"));
        // The button belongs to the host activity's layout, not to this fragment's, so it is
        // looked up through getActivity(); each view creation replaces its click listener.
        View fab = getActivity().findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddPostPopup();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        event = (Event) getArguments().getSerializable(Intent.EXTRA_KEY_EVENT);
        // The presenter is created here, which runs before onResume, so the loadPosts call in
        // onResume has a presenter to use.
        presenter = new PostListPresenter();
        setSalesforcePresenter(presenter);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.loadPosts();
    }

    @Override
    public void setPosts(List<Post> posts) {
        // Each call builds a new adapter and layout manager rather than updating the old ones, so
        // a reload after adding a post replaces the whole list.
        postsAdapter = new PostsAdapter(getActivity(), posts, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        postListView.setLayoutManager(mLayoutManager);
        postListView.setItemAnimator(new DefaultItemAnimator());
        postListView.setAdapter(postsAdapter);
    }

    @Override
    public void showPostDetails(Post post) {
        Navigator navigator = new Navigator(getActivity());
        navigator.navigateToPostDetails(post);
    }

    @Override
    public void onItemClick(Post item) {
        presenter.onPostSelected(item);
    }

    private void showAddPostPopup() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        // Inflated with a null parent because the dialog supplies the container once setView
        // attaches the view.
        View view = getLayoutInflater().inflate(R.layout.dialog_poll_comment, null);
        builderSingle.setView(view);
        TextView titleView = (TextView) view.findViewById(R.id.dialog_title);
        titleView.setText(getString(R.string.add_post));
        FontHelper.getInstance(getActivity()).applyFont(FontHelper.Font.OPENSANS_SEMIBOLD, titleView, Typeface.BOLD);

        final EditText comments = (EditText) view.findViewById(R.id.comments);
        comments.setHint(getString(R.string.write_post));

        view.findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input leaves the dialog open and sends nothing; the text is not trimmed,
                // so whitespace-only text counts as non-empty and is posted.
                if (!TextUtils.isEmpty(comments.getEditableText().toString())) {
                    presenter.addPost(comments.getEditableText().toString());
                    addPostDialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.dismiss_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPostDialog.dismiss();
            }
        });
        // Back presses and outside taps do not close the dialog, so only the two buttons do. Their
        // listeners reach the dialog through the field, which show() sets before any click can
        // arrive.
        builderSingle.setCancelable(false);
        addPostDialog = builderSingle.show();
    }
}
