/*
 * Lists the guide sections and opens the chosen one. GuidePresenter passes every Guide constant to
 * setGuideList, which builds the RecyclerView. A row click goes back through the presenter, which
 * calls showGuideDetails to hand that Guide to Navigator.
 */
package com.elbelio.hitachievents.ui.guide;

import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.ui.base.BaseActivity;
import com.elbelio.hitachievents.ui.guide.model.Guide;
import com.elbelio.hitachievents.ui.home.navigation.Navigator;

import java.util.List;

public class GuideActivity extends BaseActivity implements GuideContract.View, GuidesAdapter.OnItemClickListener {

    private GuideContract.Presenter presenter;

    private GuidesAdapter guidesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_view);
        setToolbar((Toolbar) findViewById(R.id.toolbar), R.string.guide, true);
        presenter = new GuidePresenter();
        presenter.onAttach(this);
        // Loading comes after onAttach because the presenter answers through getBaseView() within
        // this same call.
        presenter.loadGuideList();
    }


    @Override
    public void setGuideList(List<Guide> guideList) {
        // The adapter and layout manager are rebuilt on each call, and the activity passes itself
        // as the row click listener.
        guidesAdapter = new GuidesAdapter(this, guideList, this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.guide_list);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(guidesAdapter);
    }

    @Override
    public void showGuideDetails(Guide guide) {
        Navigator navigator = new Navigator(this);
        navigator.navigate(guide);
    }

    @Override
    public void onItemClick(Guide item) {
        // Clicks are routed through the presenter, which decides to call showGuideDetails.
        presenter.onGuideSelected(item);
    }
}
