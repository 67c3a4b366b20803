/*
 * Shows one event passed in the launching intent: a collapsing header with the event's picture,
 * title, place and date range, a fixed row of four shortcut tabs that open other screens, and a
 * swipeable pager of per-event pages built from navigation menu items. onCreate binds the views
 * and then hands the event to EventDetailsPresenter, which calls back setEvent, setEventPic and
 * setMenuItems through the View contract. Selecting a pager tab resizes the header, updates the
 * title and reloads that page's fragment.
 */
package com.elbelio.hitachievents.ui.events.details;

import android.os.Bundle;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.model.Event;
import com.elbelio.hitachievents.service.imageloader.ImageLoader;
import com.elbelio.hitachievents.ui.base.BaseFragment;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforceAppCompatActivity;
import com.elbelio.hitachievents.ui.exhibitors.ExhibitorListFragment;
import com.elbelio.hitachievents.ui.guide.agenda.AgendaFragment;
import com.elbelio.hitachievents.ui.guide.model.Guide;
import com.elbelio.hitachievents.ui.home.navigation.NavMenuProvider;
import com.elbelio.hitachievents.ui.home.navigation.Navigator;
import com.elbelio.hitachievents.ui.home.navigation.model.NavMenuItem;
import com.elbelio.hitachievents.ui.poll.PollListFragment;
import com.elbelio.hitachievents.ui.post.PostListFragment;
import com.elbelio.hitachievents.ui.sessions.SessionListFragment;
import com.elbelio.hitachievents.ui.speakers.SpeakerListFragment;
import com.elbelio.hitachievents.util.AppUtil;
import com.elbelio.hitachievents.util.FontHelper;
import com.elbelio.hitachievents.util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventDetailsActivity extends SalesforceAppCompatActivity implements EventDetailsContract.View {

    /**
     * Intent extra key under which callers put the Serializable Event; it is read in onCreate and
     * again in setupViewPager.
     */
    public static final String INTENT_EXTRA_EVENT = "event";

    private EventDetailsPresenter presenter;
    private TabLayout tabLayout;
    /**
     * Assigned in setupViewPager, which runs before the pager tab listener is registered, so the
     * listener always finds it set.
     */
    private ViewPagerAdapter adapter;
    private Toolbar mToolbar;
    private ImageView mEventPicView;
    private View mDetailsContainer;
    private TextView mEventTitleView;
    private TextView mEventPlaceView;
    private TextView mEventDateView;
    private CollapsingToolbarLayout mCollapseToolbar;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before any findViewById, and the toolbar must become the
        // support action bar before setupViewPager and the tab listener call
        // getSupportActionBar().setTitle.
        setContentView(R.layout.activity_event_details);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // Views are bound before the presenter is attached, so the presenter's callbacks find
        // their TextViews and ImageView in place.
        initView();

        Event event = (Event) getIntent().getSerializableExtra(INTENT_EXTRA_EVENT);
        // The presenter keeps this Event; registering it with the base activity and then attaching
        // this view lets it push event data and menu items back through the View contract.
        presenter = new EventDetailsPresenter(event);
        setSalesforcePresenter(presenter);
        presenter.onAttach(this);

    }

    private void initView() {
        mCollapseToolbar = findViewById(R.id.htab_collapse_toolbar);
        mEventPicView = findViewById(R.id.event_pic);
        mDetailsContainer = findViewById(R.id.event_details_container);
        mEventTitleView = findViewById(R.id.event_title);
        mEventPlaceView = findViewById(R.id.place);
        mEventDateView = findViewById(R.id.date);
        FontHelper.getInstance(this).applyFont(FontHelper.Font.OPENSANS_SEMIBOLD, mEventTitleView);
        FontHelper.getInstance(this).applyFont(FontHelper.Font.OPENSANS_REGULAR, mEventPlaceView);
        FontHelper.getInstance(this).applyFont(FontHelper.Font.OPENSANS_REGULAR, mEventDateView);

        // These tabs are shortcuts rather than pages: the order they are added in fixes the
        // positions 0 to 3 that handleTab switches on, so adding or reordering tabs must be
        // mirrored there.
        TabLayout secondaryTabLayout = (TabLayout) findViewById(R.id.secondary_tabs);
        secondaryTabLayout.addTab(secondaryTabLayout.newTab().setText(getString(R.string.map)));
        secondaryTabLayout.addTab(secondaryTabLayout.newTab().setText(getString(R.string.information)));
        secondaryTabLayout.addTab(secondaryTabLayout.newTab().setText(getString(R.string.contact)));
        secondaryTabLayout.addTab(secondaryTabLayout.newTab().setText(getString(R.string.survey)));
        secondaryTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                handleTab(tab);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselection also navigates, so tapping the shortcut that is already selected
                // opens its screen again.
                handleTab(tab);
            }
        });
    }

    /**
     * Maps a shortcut tab position to one Navigator call; positions outside 0 to 3 do nothing.
     */
    private void handleTab(TabLayout.Tab tab) {
        Navigator navigator = new Navigator(this);
        switch (tab.getPosition()) {
            case 0:
                navigator.navigateToMap();
                break;
            case 1:
                navigator.navigate(Guide.ANNOUNCEMENTS);
                break;
            case 2:
                navigator.navigateToContact();
                break;
            case 3:
                navigator.navigateToSurvey();
                break;
        }
    }

    @Override
    public void setEvent(Event event) {
        mEventTitleView.setText(event.getName());
        // The place line joins location, city and country with ", " between them.
        mEventPlaceView.setText(event.getLocation() + ", " + event.getCity() + ", " + event.getCountry());
        // Both dates are parsed with the pattern yyyy-MM-dd; if anything in this block throws, the
        // date view keeps whatever text it already had.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date startDate = format.parse(event.getStartDate());
            Date endDate = format.parse(event.getEndDate());
            // Only the first and last entries of the returned list are shown, each in MMM dd form
            // and joined by " - ", giving a label of the shape "MMM dd - MMM dd".
            List<Date> dateList = AppUtil.getDatesBetweenUsingJava7(startDate, endDate);
            SimpleDateFormat formatter = new SimpleDateFormat("MMM dd");
            mEventDateView.setText(formatter.format(dateList.get(0)) + " - " + formatter.format(dateList.get(dateList.size() - 1)));
        } catch (Exception e) {
        }
    }

    @Override
    public void setEventPic(String url) {
        // Loading the picture into the header view is delegated to the shared ImageLoader.
        ImageLoader.getInstance(this).loadImage(url, mEventPicView);
    }

    @Override
    public void setMenuItems(List<NavMenuItem> menuItems) {
        // The pager and its adapter are built first, then setupWithViewPager fills this tab row
        // with one tab per page, labelled with the adapter's page titles.
        mViewPager = findViewById(R.id.viewpager);
        setupViewPager(menuItems);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The first tab shows the full header with the event picture; other tabs collapse it
                CollapsingToolbarLayout.LayoutParams lp = (CollapsingToolbarLayout.LayoutParams) mDetailsContainer.getLayoutParams();
                // Worked values: on page 0 the header is 300dp tall with the details block 220dp
                // down and filling the rest; on any other page the picture is gone, the block is
                // 90dp tall at a 90dp offset and the header shrinks to 200dp. Each dp value is
                // converted to pixels for the current screen.
                if (tab.getPosition() == 0) {
                    mCollapseToolbar.getLayoutParams().height = ViewUtils.getPixelsFromDPs(EventDetailsActivity.this, 300);
                    mEventPicView.setVisibility(View.VISIBLE);
                    lp.topMargin = ViewUtils.getPixelsFromDPs(EventDetailsActivity.this, 220);
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    mEventPicView.setVisibility(View.GONE);
                    lp.topMargin = ViewUtils.getPixelsFromDPs(EventDetailsActivity.this, 90);
                    lp.height = ViewUtils.getPixelsFromDPs(EventDetailsActivity.this, 90);
                    mCollapseToolbar.getLayoutParams().height = ViewUtils.getPixelsFromDPs(EventDetailsActivity.this, 200);
                }

                // The action bar title follows the text of the selected page's tab.
                getSupportActionBar().setTitle(tab.getText());
                // The floating action button is shown only on the page at index 4.
                if (tab.getPosition() == 4) {
                    findViewById(R.id.fab).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.fab).setVisibility(View.GONE);
                }
                // The fragment at the selected position is fetched back from the pager and
                // reloaded on every selection.
                BaseFragment baseFragment = (BaseFragment) getPageFragment(R.id.viewpager, adapter, tab.getPosition());
                baseFragment.reload();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Builds one fragment per menu item, choosing the fragment class by a case-insensitive id
     * match and passing each the event from the intent; pages keep the order of menuItems.
     */
    private void setupViewPager(List<NavMenuItem> menuItems) {
        Event event = (Event) getIntent().getSerializableExtra(INTENT_EXTRA_EVENT);
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        for (NavMenuItem navMenuItem : menuItems) {
            Fragment fragment = null;
            if (navMenuItem.getId().equalsIgnoreCase(NavMenuProvider.MENU_ITEM_OVERVIEW)) {
                fragment = AgendaFragment.newInstance(event);
                // The overview item also sets the action bar title to its own name.
                getSupportActionBar().setTitle(navMenuItem.getName());
            } else if (navMenuItem.getId().equalsIgnoreCase(NavMenuProvider.MENU_ITEM_SESSION)) {
                fragment = SessionListFragment.newInstance(event);
            } else if (navMenuItem.getId().equalsIgnoreCase(NavMenuProvider.MENU_ITEM_SPEAKERS)) {
                fragment = SpeakerListFragment.newInstance(event);
            } else if (navMenuItem.getId().equalsIgnoreCase(NavMenuProvider.MENU_ITEM_EXHIBITORS)) {
                fragment = ExhibitorListFragment.newInstance(event);
            } else if (navMenuItem.getId().equalsIgnoreCase(NavMenuProvider.MENU_ITEM_POST)) {
                fragment = PostListFragment.newInstance(event);
            } else if (navMenuItem.getId().equalsIgnoreCase(NavMenuProvider.MENU_ITEM_POLL)) {
                fragment = PollListFragment.newInstance(event);
            }
            // The item's name is stored with the fragment and becomes its pager tab label.
            adapter.addFrag(fragment, navMenuItem.getName());
        }
        mViewPager.setAdapter(adapter);


    }

    /**
     * Holds fragments created up front, with their titles in a parallel list so the same position
     * indexes both.
     */
    private static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance rather than creating one, so the pager's pages are
            // exactly those added in setupViewPager.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Appends to both lists together, keeping them equal in length; getCount relies on the
         * fragment list size.
         */
        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
