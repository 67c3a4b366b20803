/*
 * Loads the current event's contacts from Salesforce and sends a selected contact to the matching
 * view. Once the base presenter reports the REST service ready, the contact query is formatted
 * with the stored event's id and run synchronously on a worker thread. The parsed list then goes
 * to the UI thread, which shows either the list or an empty-list message. Any failure in the
 * worker step goes to onError instead.
 */
package com.elbelio.hitachievents.ui.contact;

import android.util.Log;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.DataManager;
import com.elbelio.hitachievents.data.model.Contact;
import com.elbelio.hitachievents.data.model.Event;
import com.elbelio.hitachievents.data.model.SOQLQuery;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforcePresenter;
import com.elbelio.hitachievents.util.JsonHelper;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class ContactsPresenter extends SalesforcePresenter implements
        ContactListContract.Presenter {

    public ContactsPresenter() {

    }


    /**
     * Runs when the base presenter takes its first client, and again each time the fragment's
     * reload finds a client, so contacts can be fetched more than once.
     */
    @Override
    protected void onRestServiceAvailable() {
        loadContacts();
    }

    private void loadContacts() {
        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If no event is stored, getId throws, and the catch below passes that to
                    // onError.
                    Event event = DataManager.getInstance(getBaseView().getContext()).getEvent();

                    String query = String.format(SOQLQuery.CONTACT_LIST_QUERY,
                            event.getId());

                    Log.d("HitachiRita", "getSOQLQuery : query = " + query);
                    JSONArray response = query(query);
                    // Arrays.asList gives a fixed-size list backed by the parsed array.
                    List<Contact> contactList = Arrays.asList(JsonHelper.fromJson(response, Contact[].class));

                    onContactsAvailable(contactList);
                } catch (Exception e) {
                    onError(e);
                }
            }
        });
    }

    /**
     * Final so the anonymous Runnable can capture it; the view calls below run on the UI thread.
     */
    private void onContactsAvailable(final List<Contact> contacts) {
        postOnUIThread(new Runnable() {
            @Override
            public void run() {
                getBaseView().hideLoading();
                if(contacts.size()>0) {
                    ((ContactListContract.View)getBaseView()).setContactList(contacts);
                } else {
                    getBaseView().showInlineMessage(getBaseView().getContext().getString(R.string.no_contact));
                }
            }
        });
    }

    @Override
    public void onContactSelected(Contact contact) {
        // Matching ignores case, and any unknown or empty type opens the info view.
        if("email".equalsIgnoreCase(contact.getContactType())){
            getBaseView().showEmailView(contact.getAgenda(), contact.getAnnouncementDetails());
        } else if("phone".equalsIgnoreCase(contact.getContactType())){
            getBaseView().showDialView(contact.getAgenda(), contact.getAnnouncementDetails());
        } else if("website".equalsIgnoreCase(contact.getContactType())){
            getBaseView().showWebView(contact.getAgenda(), contact.getAnnouncementDetails());
        } else {
            getBaseView().showInfoView(contact.getAgenda(), contact.getAnnouncementDetails(), null);
        }
    }
}
