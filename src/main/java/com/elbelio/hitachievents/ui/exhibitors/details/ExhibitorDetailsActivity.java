/*
 * Shows one exhibitor's details from an Exhibitor passed in the launching intent. onCreate sets up
 * a toolbar whose up arrow finishes the activity. It then reads the exhibitor extra, creates and
 * attaches a presenter built from it, and fills the views itself in initView. Each optional text
 * field is set and styled only when it is non-empty, so an empty field keeps whatever the layout
 * gives it. A non-empty website becomes a tappable link opened through Navigator.
 */
package com.elbelio.hitachievents.ui.exhibitors.details;

import android.graphics.Typeface;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.model.Exhibitor;
import com.elbelio.hitachievents.service.imageloader.ImageLoader;
import com.elbelio.hitachievents.ui.base.BaseActivity;
import com.elbelio.hitachievents.ui.home.navigation.Navigator;
import com.elbelio.hitachievents.util.FontHelper;

public class ExhibitorDetailsActivity extends BaseActivity{
    /**
     * Key under which the caller puts a Serializable Exhibitor; the extra is required, since
     * initView reads its fields without a null check.
     */
    public static final String INTENT_EXTRA_EXHIBITOR = "exhibitor";



    private ExhibitorDetailsContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exhibitor_details_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow closes this screen directly by finishing the activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Exhibitor exhibitor = (Exhibitor) getIntent().getSerializableExtra(INTENT_EXTRA_EXHIBITOR);
        // The presenter receives the exhibitor, but every view below is filled here from that same
        // object.
        presenter=  new ExhibitorDetailsPresenter(exhibitor);
        presenter.onAttach(this);
        initView(exhibitor);
    }

    private void initView(final Exhibitor exhibitor) {
        // The title is set even when the name is empty, unlike the body name view, which is
        // guarded below.
        getSupportActionBar().setTitle(exhibitor.getExhibitorName());
        // The image is requested only for a non-empty URL; otherwise the photo view keeps its
        // layout default.
        if(!TextUtils.isEmpty(exhibitor.getExhibitorImageUrl())) {
            ImageLoader.getInstance(this).
                    loadImage(exhibitor.getExhibitorImageUrl(), (ImageView) findViewById(R.id.photo));
        }
        if(!TextUtils.isEmpty(exhibitor.getExhibitorName())){
            ((TextView)findViewById(R.id.exhibitor)).setText(exhibitor.getExhibitorName());
            FontHelper.getInstance(this).applyFont(
                    FontHelper.Font.OPENSANS_BOLD, (TextView)findViewById(R.id.exhibitor), Typeface.BOLD);
        }
        if(!TextUtils.isEmpty(exhibitor.getExhibitorBooth())){
            ((TextView)findViewById(R.id.booth)).setText(exhibitor.getExhibitorBooth());
            FontHelper.getInstance(this).applyFont(
                    FontHelper.Font.OPENSANS_REGULAR, (TextView)findViewById(R.id.booth));
        }

        if(!TextUtils.isEmpty(exhibitor.getExhibitorDescription())){
            ((TextView)findViewById(R.id.exhibitor_desc)).setText(exhibitor.getExhibitorDescription());
            FontHelper.getInstance(this).applyFont(
                    FontHelper.Font.OPENSANS_REGULAR, (TextView)findViewById(R.id.exhibitor_desc));
        }
        // This heading gets no exhibitor text here, so it is styled whatever the data holds.
        FontHelper.getInstance(this).applyFont(
                FontHelper.Font.OPENSANS_BOLD, (TextView)findViewById(R.id.about), Typeface.BOLD);

        if(!TextUtils.isEmpty(exhibitor.getSponsorStatus())){
            ((TextView)findViewById(R.id.sponser)).setText(exhibitor.getSponsorStatus());
            FontHelper.getInstance(this).applyFont(
                    FontHelper.Font.OPENSANS_REGULAR, (TextView)findViewById(R.id.sponser));
        }

        if(!TextUtils.isEmpty(exhibitor.getExhibitorWebsite())){
            ((TextView)findViewById(R.id.website)).setText(exhibitor.getExhibitorWebsite());
            FontHelper.getInstance(this).applyFont(
                    FontHelper.Font.OPENSANS_REGULAR, (TextView)findViewById(R.id.website));
            ((TextView)findViewById(R.id.website)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured exhibitor is read at tap time, and a new Navigator is built for
                    // each click.
                    Navigator navigator=  new Navigator(ExhibitorDetailsActivity.this);
                    navigator.navigateToWeb(exhibitor.getExhibitorWebsite());
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
