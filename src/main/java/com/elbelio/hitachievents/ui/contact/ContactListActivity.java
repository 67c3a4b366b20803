package com.elbelio.hitachievents.ui.contact;

import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.model.Contact;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforceAppCompatActivity;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforcePresenter;

import java.util.List;

/**
 * Screen listing the active contacts of the stored event, loaded by ContactsPresenter once the
 * REST service is available. Tapping a contact lets the presenter open the mail app, the dialer,
 * the browser or an info dialog, by the contact's type.
 */
public class ContactListActivity extends SalesforceAppCompatActivity implements ContactListContract.View,
        ContactsAdapter.OnItemClickListener {

    /**
     * Whatever is assigned here must also be a SalesforcePresenter, or the cast in onCreate throws
     * ClassCastException.
     */
    private ContactListContract.Presenter presenter;
    private ContactsAdapter contactsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first: setToolbar and every later findViewById need the inflated layout.
        setContentView(R.layout.activity_contact_list);
        setToolbar((Toolbar) findViewById(R.id.toolbar), R.string.contact, true);

        // The presenter must be registered with the base activity before onAttach so it can get a
        // REST client.
        presenter = new ContactsPresenter();
        setSalesforcePresenter((SalesforcePresenter) presenter);
        presenter.onAttach(this);

        // Loading stays visible until the presenter calls hideLoading with results or an empty
        // message.
        showLoading();
    }

    /**
     * Builds a new adapter on every call, so a repeated load replaces the list rather than
     * appending.
     */
    @Override
    public void setContactList(List<Contact> contacts) {
        contactsAdapter = new ContactsAdapter(this, contacts, this);
        // Looked up again on each call.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.contact_list);
        // A fresh layout manager on each load starts the list at the top again. The application
        // context holds no reference to this activity.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(contactsAdapter);
    }

    @Override
    public void onItemClick(Contact item) {
        // Only forwards the tap; the presenter picks the action by contact type.
        presenter.onContactSelected(item);
    }

    @Override
    public void onDestroy() {
        // Detach before super.onDestroy so no later presenter callback reaches a destroyed view.
        presenter.onDetach();
        super.onDestroy();
    }
}
