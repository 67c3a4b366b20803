/*
 * Logs the user out by deleting the stored event through DataManager and then calling the
 * Salesforce SDK logout; login does nothing.
 */
package com.elbelio.hitachievents.ui.auth;

import android.app.Activity;

import com.elbelio.hitachievents.data.DataManager;
import com.elbelio.hitachievents.ui.base.BasePresenter;
import com.salesforce.androidsdk.app.SalesforceSDKManager;

public class AuthPresenter extends BasePresenter implements AuthContract.Presenter {


	@Override
	public void login() {

	}

	@Override
	public void logout() {
		DataManager.getInstance(getBaseView().getContext()).deleteEvent();
		// Requires an attached view whose context is an Activity, as BaseActivity.getContext
		// returns itself.
		SalesforceSDKManager.getInstance().logout((Activity) getBaseView().getContext(), true);
	}
}
