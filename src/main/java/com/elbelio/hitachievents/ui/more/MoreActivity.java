package com.elbelio.hitachievents.ui.more;

import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.ui.base.BaseActivity;
import com.elbelio.hitachievents.ui.home.navigation.Navigator;
import com.elbelio.hitachievents.ui.more.model.MoreItem;

import java.util.List;

/**
 * The bottom bar's More tab: lists what no other screen opens, notes and logout, and opens the
 * one the user taps.
 */
public class MoreActivity extends BaseActivity implements MoreContract.View, MoreAdapter.OnItemClickListener {

    private MoreContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        setToolbar((Toolbar) findViewById(R.id.toolbar), R.string.bottom_menu_more, true);
        // Attach must come before loadMoreItems, because the presenter sends the list straight
        // back to the attached view.
        presenter = new MorePresenter();
        presenter.onAttach(this);
        presenter.loadMoreItems();
    }

    @Override
    public void setMoreItems(List<MoreItem> items) {
        // A new adapter and layout manager are set on each call, so a later call replaces the
        // list.
        MoreAdapter adapter = new MoreAdapter(this, items, this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.more_list);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Logout opens AuthActivity, which asks for confirmation and signs out through AuthPresenter.
     */
    @Override
    public void showMoreItem(MoreItem item) {
        Navigator navigator = new Navigator(this);
        // Any other MoreItem falls through, and nothing opens.
        switch (item) {
            case NOTES:
                navigator.navigateToNotesList();
                break;
            case LOGOUT:
                navigator.navigateToAuth();
                break;
        }
    }

    @Override
    public void onItemClick(MoreItem item) {
        // The tap goes through the presenter, which calls back showMoreItem.
        presenter.onMoreItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Detach before super.onDestroy, so the presenter stops calling back into this view.
        presenter.onDetach();
        super.onDestroy();
    }
}
