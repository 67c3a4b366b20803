/*
 * Gives activities a shared implementation of BaseView for presenters: dialogs, snackbars, intents
 * for email, dial and web, and bottom navigation tabs. The content view is recorded when it is
 * set, and the progress and inline-message overlays are inflated on first use and laid over it
 * with addContentView. After that they are only toggled between VISIBLE and GONE. Tab selection is
 * chosen through setSelectedBottomMenu, which must run before setNavigationMenu builds the tabs.
 */
package com.elbelio.hitachievents.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import androidx.annotation.RequiresApi;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.ui.events.details.EventDetailsActivity;
import com.elbelio.hitachievents.ui.home.HomeViewActivity;
import com.elbelio.hitachievents.ui.home.navigation.Navigator;
import com.elbelio.hitachievents.ui.home.navigation.model.BottomMenu;
import com.elbelio.hitachievents.util.FontHelper;
import com.elbelio.hitachievents.util.PermissionHelper;

import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    private ProgressDialog progress;
    /**
     * Full-screen progress overlay; null until the first showLoading.
     */
    private View progressView;
    /**
     * Recorded by setContentView(View) and used as the Snackbar anchor, so showSnackbar relies on
     * a content view having been set.
     */
    private View contentView;
    /**
     * Full-screen inline-message overlay; null until the first showInlineMessage.
     */
    private View inlineMessageView;
    /**
     * Built by showMoreOptions; its cancel button dismisses it.
     */
    private PopupWindow popupWindow;
    /**
     * Holds only the most recent info dialog from showInfoView.
     */
    private AlertDialog mAlertDialog;
    /**
     * Compared by identity in setNavigationMenu to choose which tab starts selected.
     */
    private BottomMenu selectedBottomMenu;

    @Override
    public void setContentView(int id) {
        LayoutInflater inflater = getLayoutInflater();
        setContentView(inflater.inflate(id, null));

    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        contentView = view;
    }

    /**
     * Pass -1 as id to keep the current title; any other value is treated as a string resource for
     * the title.
     */
    protected void setToolbar(Toolbar toolbar, int id, boolean backButton) {
        setSupportActionBar(toolbar);

        // This relies on setSupportActionBar having just installed the toolbar, so
        // getSupportActionBar is not null here.
        if (id > -1)
            getSupportActionBar().setTitle(id);

        if (backButton) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The navigation (up) icon finishes the activity instead of using parent navigation.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    @Override
    public void showLoading() {
        if (progressView == null) {
            progressView = LayoutInflater.from(this).inflate(R.layout.progress_view, null
            );
            addContentView(progressView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            progressView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void hideLoading() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessage(String msg) {
        hideLoading();
        AlertDialog alertDialog;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void showErrorMessage(String msg) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    /*
     * Email Intent
     * */
    @Override
    public void showEmailView(String emailSub, String emailId) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:" + emailId)); // only email apps should handle this
        startActivity(emailIntent);
    }

    /*
     * DIAL Intent
     * */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void showDialView(String title, String number) {
        // The number is trimmed before the tel: URI is built, e.g. " 555 " becomes "tel:555".
        String uri = "tel:" + number.trim();
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse(uri));
        // The call is started only when the call permission is already held; otherwise this method
        // does nothing.
        if (PermissionHelper.hasPermission(this, PermissionHelper.Permission.CALL)) {
            startActivity(intent);
        }
    }


    @Override
    public void showInlineMessage(String msg) {

        if (inlineMessageView == null) {
            inlineMessageView = LayoutInflater.from(this).inflate(R.layout.inline_message_view, null
            );
            addContentView(inlineMessageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            inlineMessageView.setVisibility(View.VISIBLE);
        }
        TextView msgTV = (TextView) inlineMessageView.findViewById(R.id.message_view);
        msgTV.setText(msg);
        FontHelper.getInstance(this).applyFont(FontHelper.Font.OPENSANS_REGULAR, msgTV);
    }

    @Override
    public void hideInlineMessage() {
        if (inlineMessageView != null) {
            inlineMessageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSnackbar(String msg) {
        Snackbar.make(contentView, msg, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * The fragment shown on a pager's page: the one the fragment manager holds for it, e.g. one
     * restored after a recreate, or else the adapter's own.
     */
    protected Fragment getPageFragment(int pagerId, FragmentPagerAdapter adapter, int position) {
        // FragmentPagerAdapter tags the fragments it adds as
        // "android:switcher:<pagerId>:<position>". For example, pager id 7 at position 2 is looked
        // up as "android:switcher:7:2".
        Fragment shown = getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + position);
        return shown != null ? shown : adapter.getItem(position);
    }

    @Override
    public void showSubmenu(List<String> item) {

    }

    /**
     * Receives the results of permission requests; no action is taken on them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case PermissionHelper.REQUEST_CODE_PERMISSION_CALL: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) ;

                break;
            }
            case PermissionHelper.REQUEST_CODE_PERMISSION_CAMERA: {
                if (grantResults.length > 0) {
                    for (int result : grantResults) {

                    }
                }

                break;
            }
            case PermissionHelper.REQUEST_CODE_PERMISSION_STORAGE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    ;

                break;
            }
        }
    }

    @Override
    public void showInfoView(String title, String info, String btnTitle) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_single_button, null);
        builderSingle.setView(view);

        TextView titleTV = (TextView) view.findViewById(R.id.title);
        TextView infoTV = (TextView) view.findViewById(R.id.info);
        infoTV.setMovementMethod(new ScrollingMovementMethod());
        FontHelper.getInstance(this).applyFont(FontHelper.Font.OPENSANS_SEMIBOLD, titleTV, Typeface.BOLD);
        FontHelper.getInstance(this).applyFont(FontHelper.Font.OPENSANS_REGULAR, infoTV);
        titleTV.setText(title);
        infoTV.setText(info);

        TextView rightBtn = (TextView) view.findViewById(R.id.button);
        FontHelper.getInstance(this).applyFont(FontHelper.Font.OPENSANS_REGULAR, rightBtn);

        if (!TextUtils.isEmpty(btnTitle)) {
            rightBtn.setText(btnTitle);
        }

        builderSingle.setCancelable(false);
        // create is used instead of show so the final reference exists before the button listener
        // that dismisses it is attached.
        final AlertDialog dialog = builderSingle.create();
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button dismisses its own dialog; mAlertDialog holds only the newest one.
                dialog.dismiss();
            }
        });

        mAlertDialog = dialog;
        dialog.show();
    }

    @Override
    public void setNavigationMenu(BottomMenu[] bottomMenu) {
        final TabLayout navigationTabLayout = (TabLayout) findViewById(R.id.navigation);
        if (navigationTabLayout == null) return;
        for (int i = 0; i < bottomMenu.length; i++) {

            View view = getLayoutInflater().inflate(R.layout.widget_tab, null);
            TabLayout.Tab tab = navigationTabLayout.newTab();
            ImageView tabIcon = (ImageView) view.findViewById(R.id.tab_icon);
            tabIcon.setImageResource(bottomMenu[i].getIcon());
            TextView titleView = (TextView) view.findViewById(R.id.tab_title);
            titleView.setText(bottomMenu[i].getTitle());
            FontHelper.getInstance(this).applyFont(FontHelper.Font.OPENSANS_REGULAR, titleView);
            if (selectedBottomMenu != null && selectedBottomMenu == bottomMenu[i]) {
                navigationTabLayout.addTab(tab.setCustomView(view), true);
            } else
                navigationTabLayout.addTab(tab.setCustomView(view));
        }

        // The listener is added after the tabs, so the initial selection does not trigger
        // navigation.
        navigationTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Navigator navigator = new Navigator(BaseActivity.this);
                // Position 0 closes any activity that is not a home activity. Positions 1 and 2
                // open profile and more, then close a non-home activity. In a home activity they
                // instead select tab 0 again after 1000 ms. That reselection runs the case 0
                // branch, which does nothing in a home activity. Any other position does nothing.
                switch (tab.getPosition()) {
                    case 0:
                        if (!isHomeActivity())
                            finish();
                        break;
                    case 1:
                        navigator.navigateToProfile();
                        if (!isHomeActivity())
                            finish();
                        else
                            navigationTabLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    navigationTabLayout.getTabAt(0).select();
                                }
                            }, 1000);
                        break;
                    case 2:
                        navigator.navigateToMore();
                        if (!isHomeActivity())
                            finish();
                        else
                            navigationTabLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    navigationTabLayout.getTabAt(0).select();
                                }
                            }, 1000);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private boolean isHomeActivity() {
        // Both EventDetailsActivity and HomeViewActivity count as home, so in them the tabs never
        // finish the activity.
        return this instanceof EventDetailsActivity || this instanceof HomeViewActivity;
    }

    /**
     * Builds a full-screen popup from popup_menu with a bold title and a vertical,
     * divider-separated list, and stores it in popupWindow.
     */
    protected void showMoreOptions() {

        // inflate the custom popup layout
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        View customView = inflater.inflate(R.layout.popup_menu, null);

        TextView label = (TextView) customView.findViewById(R.id.label);
        label.setText("More Options");
        FontHelper.getInstance(this).applyFont(FontHelper.Font.OPENSANS_BOLD, label, Typeface.BOLD);

        RecyclerView recyclerView = (RecyclerView) customView.findViewById(R.id.sub_menu_list);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // instantiate popup window
        popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // close the popup window on button click
        customView.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Only read when setNavigationMenu builds the tabs. BasePresenter.onAttach calls
     * setNavigationMenu, so set this before attaching a presenter.
     */
    public void setSelectedBottomMenu(BottomMenu bottomMenu) {
        this.selectedBottomMenu = bottomMenu;
    }

    @Override
    public void showWebView(String title, String url) {

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }
}
