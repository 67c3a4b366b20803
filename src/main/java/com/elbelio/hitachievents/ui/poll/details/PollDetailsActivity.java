/*
 * Shows one poll: a header with the author, text, date and vote count, filled from the post passed
 * in the intent, and a list of choices the user can pick and submit. The presenter is created with
 * that post and attached to this activity, and it later calls setPollChoices to fill the list,
 * again after a submission refreshes the post. The submit button reads the selection from the
 * current choices adapter and hands it to the presenter. The presenter is detached in onDestroy.
 */
package com.elbelio.hitachievents.ui.poll.details;

import android.graphics.Typeface;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.model.Choice;
import com.elbelio.hitachievents.data.model.Post;
import com.elbelio.hitachievents.service.AvatarManager;
import com.elbelio.hitachievents.service.imageloader.ImageLoader;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforceAppCompatActivity;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforcePresenter;
import com.elbelio.hitachievents.util.AppUtil;
import com.elbelio.hitachievents.util.FontHelper;

import java.util.List;

public class PollDetailsActivity extends SalesforceAppCompatActivity implements PollDetailsContract.View {

    /**
     * Intent extra key under which the caller puts the serializable Post to show.
     */
    public static final String INTENT_EXTRA_POST = "post";
    private PollDetailsContract.Presenter presenter;
    /**
     * Null until setPollChoices first runs; replaced on each later call.
     */
    private ChoicesAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poll_details_view);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the action bar here, which the getSupportActionBar calls below and
        // in initView rely on.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The up arrow simply closes this screen.
                finish();
            }
        });
        // A missing extra gives a null post, which fails in initView on post.getBody().
        Post post = (Post) getIntent().getSerializableExtra(INTENT_EXTRA_POST);
        presenter = new PollDetailsPresenter(post);
        setSalesforcePresenter((SalesforcePresenter) presenter);
        // Attaching lets the presenter reach this view; the presenter fills the choices from its
        // onRestServiceAvailable callback.
        presenter.onAttach(this);
        initView(post);
    }

    private void initView(Post post) {

        // The post body text serves as the poll question shown in the header.
        String postTitle = post.getBody().getText();
        getSupportActionBar().setTitle(getString(R.string.poll_details));
        ImageView userIconView = (ImageView)findViewById(R.id.poll_user_icon);
        if (!TextUtils.isEmpty(post.getPhotoUrl())) {
            // The URL branch passes profile_ic to the image loader; the other branch builds an
            // avatar bitmap from the author's name.
            ImageLoader.getInstance(this).loadImage(post.getPhotoUrl(), userIconView, R.drawable.profile_ic);
        }else {
            userIconView.setImageBitmap(AvatarManager.getInstance(this).getAlphaAvatar(post.getActor().getName()));
        }
        TextView userName = (TextView) findViewById(R.id.poll_user_name);
        userName.setText(post.getActor().getName());
        FontHelper.getInstance(this).applyFont(FontHelper.Font.OPENSANS_SEMIBOLD, userName, Typeface.BOLD);
        TextView titleTV = (TextView) findViewById(R.id.poll);
        titleTV.setText(postTitle);
        FontHelper.getInstance(this).applyFont(FontHelper.Font.OPENSANS_REGULAR, titleTV);
        TextView dateTV = (TextView) findViewById(R.id.poll_time);
        dateTV.setText(AppUtil.getDate(post.getCreatedDate()));
        FontHelper.getInstance(this).applyFont(FontHelper.Font.OPENSANS_REGULAR, dateTV);
        TextView votesTV = (TextView) findViewById(R.id.poll_votes);
        // For example, 12 votes becomes 12 followed by a space and the localized votes string.
        votesTV.setText(post.getAttachment().getTotalVoteCount()+" "+getString(R.string.votes));
        FontHelper.getInstance(this).applyFont(FontHelper.Font.OPENSANS_SEMIBOLD, votesTV, Typeface.BOLD);

        TextView pollBtn = (TextView) findViewById(R.id.update_poll_btn);
        // No earlier answer id gives the submit wording; a recorded choice gives the update
        // wording. The label is set only here.
        if(TextUtils.isEmpty(post.getAttachment().getMyChoiceId())){
            pollBtn.setText(getString(R.string.submit_poll));
        }else {
            pollBtn.setText(getString(R.string.update_poll));
        }

        pollBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // adapter is only set once choices have loaded; before then nothing is chosen.
                Choice choice = adapter == null ? null : adapter.getSelectedChoice();
                // Without a selection the tap is ignored.
                if(choice!=null){
                    presenter.submitPollAnswer(adapter.getSelectedChoice());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Pairs with the onAttach call in onCreate and runs before the activity's own teardown.
        presenter.onDetach();
        super.onDestroy();
    }

    @Override
    public void setPollChoices(List<Choice> choices, Choice selectedChoice) {
        // Each call makes a fresh adapter seeded with the presenter's selected choice, so a
        // refreshed post replaces any unsubmitted pick.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.choices_list);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayout.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChoicesAdapter(this, choices);
        adapter.setSelectedChoice(selectedChoice);
        recyclerView.setAdapter(adapter);
    }
}
