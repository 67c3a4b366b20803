/*
 * Shows one speaker's details. onCreate reads a Speaker from the launching intent and attaches a
 * SpeakerDetailsPresenter built from it. initView then fills the toolbar, photo and text views
 * straight from that Speaker. Each text section is filled and given its font only when its
 * guarding field is non-empty, so empty fields leave the layout's defaults in place.
 */
package com.elbelio.hitachievents.ui.speakers.details;

import android.graphics.Typeface;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.model.Speaker;
import com.elbelio.hitachievents.service.AvatarManager;
import com.elbelio.hitachievents.service.imageloader.ImageLoader;
import com.elbelio.hitachievents.ui.base.BaseActivity;
import com.elbelio.hitachievents.util.FontHelper;

public class SpeakerDetailsActivity extends BaseActivity {

    public static final String INTENT_EXTRA_SPEAKER = "speaker";
    private SpeakerDetailsContract.Presenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_speaker_details_view);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow is shown here, and the listener below makes it close this screen rather
        // than navigate to a parent.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The intent must carry a Speaker under INTENT_EXTRA_SPEAKER, because initView
        // dereferences it without a null check.
        Speaker speaker = (Speaker) getIntent().getSerializableExtra(INTENT_EXTRA_SPEAKER);
        presenter = new SpeakerDetailsPresenter(speaker);
        presenter.onAttach(this);
        initView(speaker);

    }

    private void initView(Speaker speaker) {

        // The title is a fixed string resource, set only when the speaker has a name; otherwise
        // the toolbar keeps its default title.
        if (!TextUtils.isEmpty(speaker.getSpeakerName())) {
            getSupportActionBar().setTitle(getString(R.string.speaker_info_title));
        }

       ImageView photoView = (ImageView) findViewById(R.id.speaker_photo);


        // With no image URL, a generated avatar bitmap built from the speaker's name is shown in
        // place of the photo.
        if (!TextUtils.isEmpty(speaker.getSpeakerImageUrl())) {
            ImageLoader.getInstance(this).loadImage(speaker.getSpeakerImageUrl(),photoView);
        }
        else{
            photoView.setImageBitmap(AvatarManager.getInstance(this).getAlphaAvatar(speaker.getSpeakerName()));
        }

        if (!TextUtils.isEmpty(speaker.getSpeakerName())) {
            ((TextView) findViewById(R.id.speaker_name)).setText(speaker.getSpeakerName());
            FontHelper.getInstance(this).applyFont(FontHelper.Font.OPENSANS_BOLD, (TextView)findViewById(R.id.speaker_name), Typeface.BOLD);
        }

        // Role and company are both gated on the company field, so a designation with no company
        // is not shown.
        if (!TextUtils.isEmpty(speaker.getSpeakerCompany())) {
            ((TextView) findViewById(R.id.speaker_role)).setText(speaker.getSpeakerDesignation());
            ((TextView) findViewById(R.id.speaker_company)).setText(speaker.getSpeakerCompany());

            FontHelper.getInstance(this).applyFont(FontHelper.Font.OPENSANS_REGULAR, (TextView)findViewById(R.id.speaker_role));
            FontHelper.getInstance(this).applyFont(FontHelper.Font.OPENSANS_REGULAR, (TextView)findViewById(R.id.speaker_company));
        }

        if (!TextUtils.isEmpty(speaker.getSpeakerBio())) {
            ((TextView) findViewById(R.id.speaker_bio)).setText(speaker.getSpeakerBio());

            // The bio header gets its font only together with the bio, so it keeps the default
            // font when there is no bio.
            FontHelper.getInstance(this).applyFont(FontHelper.Font.OPENSANS_BOLD, (TextView)findViewById(R.id.speaker_bio_header));
            FontHelper.getInstance(this).applyFont(FontHelper.Font.OPENSANS_REGULAR, (TextView)findViewById(R.id.speaker_bio));

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
