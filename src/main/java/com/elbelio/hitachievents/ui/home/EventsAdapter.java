package com.elbelio.hitachievents.ui.home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.elbelio.hitachievents.data.model.Event;
import com.elbelio.hitachievents.ui.events.EventFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One EventFragment per event, created lazily and cached in mFragments.
 */
public class EventsAdapter extends FragmentPagerAdapter {

	private List<Event> events;
	// region Member Variables
	private List<Fragment> mFragments;
	// endregion

	public EventsAdapter(final FragmentManager fm, List<Event> items) {
		super(fm);
		this.events = items;

		mFragments = new ArrayList<Fragment>();
	}

	@Override
	public int getCount() {
		return events.size();
	}

	@Override
	public Fragment getItem(int position) {

		// First look thru all the created fragments to see if one matches the position
		Fragment result = null;
		// The cache is indexed by position, in whatever order pages are first requested.
		if(position < mFragments.size()) {
			result = mFragments.get(position);
		}

		// If not already created, then create a new fragment using the proper
		// position.
		if (result == null) {
			result = EventFragment.newInstance(events.get(position));

			// Placed at its index; setEvents does not clear this cache, so old fragments stay for
			// their positions.
			while (mFragments.size() <= position) {
				mFragments.add(null);
			}
			mFragments.set(position, result);
		}

		return result;

	}

	/**
	 * Returns a placeholder label built from the index, for example "Page 2".
	 */
	public CharSequence getPageTitle(int position) {
		return "Page " + position;
	}

	public void setEvents(List<Event> events) {

		this.events = events;
	}
}
