/*
 * Shows a logout confirmation dialog as soon as the activity is created, with no screen content of
 * its own. Cancel closes the dialog and the activity. Confirm asks the presenter to log out, then
 * closes the activity. The presenter is attached before the dialog is built, and onDestroy
 * dismisses the dialog stored in logoutDialog.
 */
package com.elbelio.hitachievents.ui.auth;

import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.ui.base.BaseActivity;

public class AuthActivity extends BaseActivity {

	private AuthContract.Presenter presenter;
	private AlertDialog logoutDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		presenter = new AuthPresenter();
		// BasePresenter.onAttach stores this activity as its view and calls setNavigationMenu.
		// That call returns early when the window has no navigation tab layout.
		presenter.onAttach(this);

		AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
		View view = getLayoutInflater().inflate(R.layout.dialog_default, null);
		builderSingle.setView(view);

		TextView titleView = (TextView)view.findViewById(R.id.title);
		titleView.setText(getString(R.string.app_name));

		TextView infoView = (TextView)view.findViewById(R.id.info);
		infoView.setText(getString(R.string.logout_warning));

		TextView leftButton = (TextView) view.findViewById(R.id.left_button);
		leftButton.setText(getString(R.string.action_cancel));
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logoutDialog.dismiss();
				finish();
			}
		});

		TextView rightButton = (TextView) view.findViewById(R.id.right_button);
		rightButton.setText(getString(R.string.logout));
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logoutDialog.dismiss();
				// logout runs before finish because it casts this activity's context to an
				// Activity and hands it to the SDK.
				presenter.logout();
				finish();

			}
		});

		// Back presses and outside taps are ignored, so only the two buttons close the dialog.
		builderSingle.setCancelable(false);
		// show() both creates and displays the dialog, and the result is kept so the click
		// handlers and onDestroy can dismiss it.
		logoutDialog = builderSingle.show();

	}

	@Override
	protected void onDestroy() {
		// A dialog still shown, e.g. when the activity is recreated, goes with its window.
		logoutDialog.dismiss();
		super.onDestroy();
	}



}
