/*
 * Pairs the contact list view, which is given the loaded contacts, with its presenter, which acts
 * on a selected contact.
 */
package com.elbelio.hitachievents.ui.contact;

import com.elbelio.hitachievents.data.model.Contact;
import com.elbelio.hitachievents.ui.base.BaseView;

import java.util.List;

public interface ContactListContract {

    interface View extends BaseView{
        void setContactList(List<Contact> contacts);
    }

    interface Presenter extends com.elbelio.hitachievents.ui.base.Presenter{
        void onContactSelected(Contact contact);
    }
}
