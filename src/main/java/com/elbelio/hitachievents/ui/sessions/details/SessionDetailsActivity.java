/*
 * Shows one session's details screen. It reads the Session passed in the intent, fills the date,
 * title, place, time and description labels with their fonts, and hands the same session to a
 * SessionDetailsPresenter. The presenter loads speakers and ratings in the background and calls
 * back through setSpeakerList and setSessionRatings. Touching the rating bar opens a dialog whose
 * submit button passes the chosen Ratings value and comment text to the presenter. The menu action
 * opens the session document through the presenter, and the presenter is detached in onDestroy.
 */
package com.elbelio.hitachievents.ui.sessions.details;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.model.Session;
import com.elbelio.hitachievents.data.model.SessionRating;
import com.elbelio.hitachievents.data.model.Speaker;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforceAppCompatActivity;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforcePresenter;
import com.elbelio.hitachievents.ui.sessions.model.Ratings;
import com.elbelio.hitachievents.util.FontHelper;
import com.elbelio.hitachievents.util.PermissionHelper;

import java.util.List;

public class SessionDetailsActivity extends SalesforceAppCompatActivity implements SessionDetailsContract.View {

    /**
     * Intent key under which callers must put a Serializable Session; onCreate casts the extra
     * directly and initView reads its fields, so the extra has to be present.
     */
    public static final String INTENT_EXTRA_SESSION = "session";
    private SessionDetailsContract.Presenter presenter;
    /**
     * Rating picked in the dialog spinner; it is reset to EXCELLENT each time the dialog is built
     * and replaced on every spinner selection.
     */
    private Ratings mSelectedRating;
    /**
     * Dialog last returned by showRatingPopup; both dialog buttons dismiss it through this field,
     * which is assigned by builder.show() before either button can be clicked.
     */
    private AlertDialog mRatingsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_details_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getSupportActionBar().setTitle(getString(R.string.session_details));
        // The one Session object feeds both the presenter, which queries speakers and ratings by
        // its id, and initView, which shows its text fields.
        Session session = (Session) getIntent().getSerializableExtra(INTENT_EXTRA_SESSION);
        presenter = new SessionDetailsPresenter(session);
        // The cast is needed because the contract's Presenter is an interface and
        // SalesforcePresenter is a class; SessionDetailsPresenter is both, so the cast succeeds.
        setSalesforcePresenter((SalesforcePresenter) presenter);
        presenter.onAttach(this);
        initView(session);
    }

    private void initView(Session session) {
        TextView startDateView=(TextView) findViewById(R.id.start_date);
        startDateView.setText(session.getDate());
        FontHelper.getInstance(this).applyFont(FontHelper.Font.OPENSANS_REGULAR, startDateView);
        
        ((TextView) findViewById(R.id.session_title)).setText(session.getName());
        FontHelper.getInstance(this).applyFont(FontHelper.Font.OPENSANS_BOLD, (TextView) findViewById(R.id.session_title), Typeface.BOLD);

        ((TextView) findViewById(R.id.place)).setText(session.getLocation());
        ((TextView) findViewById(R.id.date)).setText(session.getTimeSlot());
        FontHelper.getInstance(this).applyFont(FontHelper.Font.OPENSANS_REGULAR, (TextView) findViewById(R.id.place));
        FontHelper.getInstance(this).applyFont(FontHelper.Font.OPENSANS_REGULAR, (TextView) findViewById(R.id.date));
        FontHelper.getInstance(this).applyFont(FontHelper.Font.OPENSANS_BOLD, (TextView) findViewById(R.id.session_desc_header), Typeface.BOLD);
        // The description is only set when non-empty, so an empty or null description leaves
        // whatever text the layout defines.
        if (!TextUtils.isEmpty(session.getProgramDescription())) {
            ((TextView) findViewById(R.id.session_desc)).setText(session.getProgramDescription());
            FontHelper.getInstance(this).applyFont(FontHelper.Font.OPENSANS_REGULAR, (TextView) findViewById(R.id.session_desc));
        }
        FontHelper.getInstance(this).applyFont(FontHelper.Font.OPENSANS_BOLD, (TextView) findViewById(R.id.speakers_header), Typeface.BOLD);
        // The rating bar acts as a button: ACTION_DOWN opens the rating dialog and returns true to
        // consume that event, while every other action returns false.
        findViewById(R.id.rating_bar).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    showRatingPopup();
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Builds and shows a new rating dialog from dialog_ratings on each call, with a spinner of
     * Ratings.getNames() and a comment box. The spinner position indexes Ratings.values()
     * directly, so this relies on getNames() giving one name per constant in declaration order;
     * for example, position 2 selects Ratings.values()[2].
     */
    private void showRatingPopup() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);

        View dialogView = getLayoutInflater().inflate(R.layout.dialog_ratings, null);
        FontHelper fontHelper = FontHelper.getInstance(this);
        fontHelper.applyFont(FontHelper.Font.OPENSANS_BOLD, (TextView) dialogView.findViewById(R.id.rate_session_title), Typeface.BOLD);

        fontHelper.applyFont(FontHelper.Font.OPENSANS_REGULAR, (TextView) dialogView.findViewById(R.id.tell_us_title));
        builderSingle.setView(dialogView);

        final Spinner spinner = (Spinner)dialogView.findViewById(R.id.rate_spinner);
        List<String> ratingsStrings = Ratings.getNames();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ratingsStrings);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mSelectedRating = Ratings.values()[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Preselected so a rating is set even before any spinner selection callback arrives; the
        // spinner's listener then overwrites it with the item at the selected position.
        mSelectedRating = Ratings.EXCELLENT;
        final EditText comments = (EditText)dialogView.findViewById(R.id.comments);
        fontHelper.applyFont(FontHelper.Font.OPENSANS_REGULAR, (TextView) dialogView.findViewById(R.id.comments));
        dialogView.findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit sends the rating and the comment text to the presenter and closes the
                // dialog; if no rating is set the click does nothing and the dialog stays open.
                if (mSelectedRating != null) {
                    presenter.rateSession(mSelectedRating, comments.getEditableText().toString());
                    mRatingsDialog.dismiss();
                }
            }
        });
        dialogView.findViewById(R.id.dismiss_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRatingsDialog.dismiss();
            }
        });
        // Not cancelable, so back presses and taps outside don't close it; only the submit and
        // dismiss buttons do.
        builderSingle.setCancelable(false);

        // show() builds and displays the dialog at once; keeping the result is what lets the
        // button listeners dismiss it.
        mRatingsDialog = builderSingle.show();
    }

    /**
     * Shows the first rating's number on the bar. The presenter only calls this with a non-empty
     * list, which get(0) requires.
     */
    @Override
    public void setSessionRatings(List<SessionRating> sessionRatings) {
        ((RatingBar) findViewById(R.id.rating_bar)).setRating(sessionRatings.get(0).getRatingNumber());
    }

    @Override
    public void onDestroy() {
        presenter.onDetach();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.session_details_view, menu);
        return true;
    }

    /**
     * The view action asks the presenter for the session document only when PermissionHelper
     * reports storage permission; otherwise the item goes to the superclass and nothing is opened
     * here.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_view) {
            if(PermissionHelper.hasPermission(this, PermissionHelper.Permission.STORAGE)) {
                presenter.showSessionDocs();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Creates a new vertical LinearLayoutManager and SpeakersAdapter on each call, so a later call
     * replaces the earlier list instead of updating it.
     */
    @Override
    public void setSpeakerList(List<Speaker> speakersList) {
        RecyclerView speakersView = (RecyclerView) findViewById(R.id.speaker_list);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        speakersView.setLayoutManager(mLayoutManager);
        final SpeakersAdapter adapter = new SpeakersAdapter(this, speakersList);
        speakersView.setAdapter(adapter);
    }
}
