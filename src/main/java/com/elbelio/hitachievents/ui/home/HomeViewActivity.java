/*
 * Home screen that lists events in a ViewPager and can jump straight to a previously chosen event.
 * onCreate sets up the toolbar and fonts, shows loading, then creates, registers and attaches a
 * HomePresenter. It then calls loadSelectedEvent, and if DataManager holds an event,
 * setSelectedEvent navigates to its details. The event list arrives through setEventList, either
 * from the presenter's cache or from its worker query. setEventList creates or updates the
 * EventsAdapter, and selecting a page reloads that page's EventFragment. setClientInfo fills the
 * greeting with the user's name.
 */
package com.elbelio.hitachievents.ui.home;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.widget.TextView;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.model.Event;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforceAppCompatActivity;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforcePresenter;
import com.elbelio.hitachievents.ui.events.EventFragment;
import com.elbelio.hitachievents.ui.home.navigation.Navigator;
import com.elbelio.hitachievents.util.FontHelper;
import com.salesforce.androidsdk.rest.RestClient;

import java.util.List;

public class HomeViewActivity extends SalesforceAppCompatActivity implements HomeViewContract.View {

	private HomeViewContract.Presenter presenter;

	private ViewPager mEventsViewPager;
	private EventsAdapter mEventsAdapter;

	private Toolbar mToolbar;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Initialize Content View
		setContentView(R.layout.activity_home_view);

		// Set a Toolbar to replace the ActionBar.
		mToolbar = findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);

		// The views must exist before the presenter is attached, because setEventList may write to
		// the pager.
		initView();
		// Show loading view to load let's user know something is being processed
		// as soon as the activity loads
		showLoading();

		presenter = new HomePresenter();
		setSalesforcePresenter((SalesforcePresenter) presenter);
		presenter.onAttach(this);
		// Runs synchronously right after onAttach, because it needs the attached view and its
		// context.
		presenter.loadSelectedEvent();
	}

	private void initView() {
		mEventsViewPager = findViewById(R.id.event_viewPager);
		// getDimension returns pixels as a float, so the cast truncates them, for example 20.5
		// becomes 20.
		mEventsViewPager.setPageMargin((int)getResources().getDimension(R.dimen.dimen_20));
		FontHelper.getInstance(this).applyFont(FontHelper.Font.OPENSANS_REGULAR, (TextView) findViewById(R.id.welcome));
		FontHelper.getInstance(this).applyFont(FontHelper.Font.OPENSANS_REGULAR, (TextView) findViewById(R.id.user_name));
		FontHelper.getInstance(this).applyFont(FontHelper.Font.OPENSANS_REGULAR, (TextView) findViewById(R.id.header));

	}

	@Override
	public void setEventList(List<Event> items) {
		// Hide Loading View as soon as we set Events
		hideLoading();
		if (items != null) {
			// The limit equals the event count, so pages stay alive instead of being destroyed;
			// for example, 5 events keeps up to 5 pages on each side. ViewPager raises any value
			// below 1, such as for an empty list, to 1.
			mEventsViewPager.setOffscreenPageLimit(items.size());
			// Only the first call creates the adapter; later calls swap in the new list, while
			// fragments the adapter already cached stay at their positions.
			if(mEventsAdapter == null){
				mEventsAdapter = new EventsAdapter(getSupportFragmentManager(), items);

				// Set the adapter into the pager
				mEventsViewPager.setAdapter(mEventsAdapter);

			}
			else
				mEventsAdapter.setEvents(items);

			// Needed so the pager reads the new count from getCount.
			mEventsAdapter.notifyDataSetChanged();

			mEventsViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {
					// The cast holds because EventsAdapter only creates EventFragment pages.
					EventFragment eventFragment =  (EventFragment) getPageFragment(R.id.event_viewPager, mEventsAdapter, position);
					eventFragment.reload();
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
		}
	}

	@Override
	public void setSelectedEvent(Event event) {
		// A null event means none has been chosen yet, so the user stays on the home list.
		if (event != null) {
			Navigator navigator = new Navigator(this);
			navigator.navigateToEventDetails(event);
		}
	}

	@Override
	public void setClientInfo(RestClient.ClientInfo clientInfo) {
		// The leading space and trailing "!" make the name follow the welcome text as a greeting,
		// for example " Ana!".
		String userName = clientInfo.displayName;
		((TextView) findViewById(R.id.user_name)).setText(" " + userName + "!");
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// The presenter is detached before the base class tears down the activity.
		presenter.onDetach();
		super.onDestroy();
	}

}
