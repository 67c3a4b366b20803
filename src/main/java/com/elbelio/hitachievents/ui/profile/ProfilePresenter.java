/*
 * Loads and shows the signed-in user's attendee profile for the currently selected event, and
 * handles profile photo uploads. onRestServiceAvailable starts loadProfile, which runs on a worker
 * thread. loadProfile queries the attendee record with SOQL and then queues separate worker tasks
 * for the profile photo and the QR code record; each task posts its result back through
 * postOnUIThread. The QR record is kept in mQRCode, which handleConfirmationCode, handleScanQR and
 * handleMyInfo check before showing anything. Photo uploads compress the image first and count as
 * successful when the response carries a photo URL key.
 */
package com.elbelio.hitachievents.ui.profile;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.DataManager;
import com.elbelio.hitachievents.data.model.Attendee;
import com.elbelio.hitachievents.data.model.Event;
import com.elbelio.hitachievents.data.model.Photo;
import com.elbelio.hitachievents.data.model.QRCode;
import com.elbelio.hitachievents.data.model.RestApi;
import com.elbelio.hitachievents.data.model.SOQLQuery;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforcePresenter;
import com.elbelio.hitachievents.util.ImageUtil;
import com.elbelio.hitachievents.util.JsonHelper;
import com.salesforce.androidsdk.accounts.UserAccount;
import com.salesforce.androidsdk.app.SalesforceSDKManager;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfilePresenter extends SalesforcePresenter implements ProfileContract.Presenter {

    private static final String FILE_NAME = "profile_pic.jpg";

    /**
     * Last QR record fetched for the current event and user. It is written only inside the
     * UI-thread runnable of onQRCodeAvailable, and stays null until then or when no event is
     * selected. The three handle methods read it to decide whether the attendee is registered.
     */
    private QRCode mQRCode;

    @Override
    protected void onRestServiceAvailable() {
        // Starts the whole profile load chain once the REST service is reported available.
        this.loadProfile();
    }

    // Escapes a value for use inside a quoted SOQL string literal.
    private static String escapeSoql(String value) {
        // Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
        // not doubled again: O'Brien becomes O\'Brien.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
    }

    @Override
    public void loadProfile() {
        // All network work runs off the UI thread; results come back through postOnUIThread in
        // onProfileAvailable.
        this.postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Event event = DataManager.getInstance(getBaseView().getContext()).getEvent();
                    if (event != null) {
                        UserAccount user = SalesforceSDKManager.getInstance().getUserAccountManager().getCurrentUser();
                        if (user != null) {

                            // Event id and user email fill the query's two format placeholders in
                            // that order, each escaped first.
                            String query = String.format(SOQLQuery.PROFILE_QUERY, escapeSoql(event.getId()), escapeSoql(user.getEmail()));
                            final JSONArray result = query(query);
                            final List<Attendee> attendees = Arrays.asList(JsonHelper.fromJson(result, Attendee[].class));
                            // Only the first matching attendee is used; an empty result throws
                            // here, and the catch below reports it as no records.
                            onProfileAvailable(attendees.get(0));

                        } else {
                            // A missing user still reaches the UI thread, where a null attendee
                            // shows the no records message.
                            onProfileAvailable(null);
                        }
                    }

                    // Also reached when the event is null, so the QR path can report that no event
                    // is selected.
                    loadProfilePhoto();
                    loadQRCode();
                } catch (Exception e) {
                    // Any failure here, including an empty attendee result, skips the photo and QR
                    // loads because they come after the failing call.
                    onError(e);
                }
            }
        });
    }

    private void onProfileAvailable(final Attendee attendee) {
        this.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The loading indicator is hidden before either branch, so a null attendee also
                // ends loading.
                getBaseView().hideLoading();
                if (attendee != null) {
                    ProfileContract.View view = (ProfileContract.View) getBaseView();
                    // Each present part adds a trailing space, and trim drops the last one:
                    // salutation "Dr.", empty first name and last name "Lee" give "Dr. Lee".
                    StringBuilder fullname = new StringBuilder();
                    if (!TextUtils.isEmpty(attendee.getSalutation())) {
                        fullname.append(attendee.getSalutation() + " ");
                    }

                    if(!TextUtils.isEmpty(attendee.getFirstName())){
                        fullname.append(attendee.getFirstName() + " ");
                    }

                    if(!TextUtils.isEmpty(attendee.getLastName())){
                        fullname.append(attendee.getLastName());
                    }
                    view.setName(fullname.toString().trim());
                    view.setDesignation(attendee.getTitle());
                    view.setEmail(attendee.getEmail());

                    // Built the same way as the name: address1 "1 Main St", city "Austin" and
                    // country "US" give "1 Main St Austin US".
                    StringBuilder address = new StringBuilder();
                    if (!TextUtils.isEmpty(attendee.getCompanyAddress1())) {
                        address.append(attendee.getCompanyAddress1() + " ");
                    }

                    if (!TextUtils.isEmpty(attendee.getCompanyAddress2())) {
                        address.append(attendee.getCompanyAddress2() + " ");
                    }

                    if (!TextUtils.isEmpty(attendee.getCity())) {
                        address.append(attendee.getCity() + " ");
                    }

                    if (!TextUtils.isEmpty(attendee.getStateProvince())) {
                        address.append(attendee.getStateProvince() + " ");
                    }

                    if (!TextUtils.isEmpty(attendee.getZipPostalCode())) {
                        address.append(attendee.getZipPostalCode() + " ");
                    }

                    if(!TextUtils.isEmpty(attendee.getCountry())){
                        address.append(attendee.getCountry());

                    }
                    view.setCompanyAddress(address.toString().trim());
                } else {
                    getBaseView().showInlineMessage(getBaseView().getContext().getString(R.string.no_records));
                }
            }
        });

    }

    private void loadProfilePhoto() {
        this.postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // No parameters are sent, and the response is mapped onto Photo. Any failure
                    // is caught and dropped, so the view keeps whatever picture it already shows.
                    JSONObject response = sendGETRequest(RestApi.PROFILE_PIC_API, null);
                    Photo photo = JsonHelper.fromJson(response, Photo.class);
                    onProfilePhotoAvailable(photo);
                } catch (Exception e) {

                }
            }
        });
    }

    private void loadQRCode() {
        this.postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Event event = DataManager.getInstance(getBaseView().getContext()).getEvent();
                    if (event != null) {
                        UserAccount user = SalesforceSDKManager.getInstance().getUserAccountManager().getCurrentUser();
                        // Same query shape and escaping as the profile lookup, but it reads the QR
                        // code record.
                        String query = String.format(SOQLQuery.QRCODE_QUERY, escapeSoql(event.getId()), escapeSoql(user.getEmail()));
                        final JSONArray jsonArray = query(query);
                        final List<QRCode> qrCodes = Arrays.asList(JsonHelper.fromJson(jsonArray,QRCode[].class));
                        // As in loadProfile, an empty result throws and is reported, and mQRCode
                        // keeps its old value.
                        onQRCodeAvailable(qrCodes.get(0));
                    } else {
                        // Null here means no event is selected, and onQRCodeAvailable turns it
                        // into the no selected event message.
                        onQRCodeAvailable(null);
                    }
                } catch (Exception e) {
                    onError(e);
                }
            }
        });
    }

    private void onQRCodeAvailable(final QRCode qrCode) {
        this.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Stored before the checks, so the handle methods see the new value in every
                // branch.
                mQRCode = qrCode;

                // With no event there is no attendee, so loading ends and the name falls back to
                // the account's display name.
                if(mQRCode == null) {
                    getBaseView().hideLoading();
                    UserAccount user = SalesforceSDKManager.getInstance().getUserAccountManager().getCurrentUser();
                    ProfileContract.View view = (ProfileContract.View) getBaseView();
                    view.setName(user.getDisplayName());
                    getBaseView().showInfoView("Hitachi Events", getBaseView().getContext().getString(R.string.no_selected_event), getBaseView().getContext().getString(R.string.action_ok));
                }else if(!mQRCode.getRegistered()){
                    getBaseView().showInfoView("Hitachi Events", getBaseView().getContext().getString(R.string.not_registered), getBaseView().getContext().getString(R.string.action_ok));
                } else {
                    ProfileContract.View view = (ProfileContract.View) getBaseView();
                    // For a registered attendee the confirmation code is shown right away.
                    handleConfirmationCode();
                }
            }
        });
    }

    private String getQRCode() {
        String qrCodeValue = null;
        if (mQRCode != null) {
            // The lazy group takes the first quoted src value: an img tag with src="x?a=1" yields
            // x?a=1. If there is no src, the method returns null.
            Pattern srcPattern = Pattern.compile("src=\"(.*?)\"");
            Matcher m = srcPattern.matcher(mQRCode.getQrCode());
            if (m.find()) {
                // The QR field holds HTML whose src URL has "&" escaped as "&amp;"; stripping
                // "amp;" turns "a=1&amp;b=2" back into "a=1&b=2".
                qrCodeValue = m.group(1).replaceAll("amp;","");
            }
        }

        return qrCodeValue;
    }

    private String getConfirmationCode() {
        String preQRCode = "";
        if (mQRCode != null) {
            UserAccount user = SalesforceSDKManager.getInstance().getUserAccountManager().getCurrentUser();
            // Text encoded into the confirmation QR: confirmation code, display name and username
            // joined by pipes, for example "C1|Ann|ann_user".
            preQRCode = mQRCode.getConfirmationCode() + "|" + user.getDisplayName() + "|" + user.getUsername();
        }

        return preQRCode;
    }

    private void onProfilePhotoAvailable(final Photo photo) {
        // Hands the view the full photo URL from the fetched record.
        this.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                ((ProfileContract.View) getBaseView()).setProfilePic(photo.getFullEmailPhotoUrl());
            }
        });
    }

    @Override
    public void onImageChange() {
    }

    @Override
    public void saveProfilePhoto(final File file, final String mimeType) {
        // The loading indicator is shown on the calling thread before the worker starts. The
        // worker reports back through notifyResult or showError.
        getBaseView().showLoading();
        this.postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The compressed copy, not the picked file, is uploaded and later shown.
                    String path = ImageUtil.compressImage(getBaseView().getContext(), Uri.fromFile(file));
                    File compressedFile = new File(path);
                    JSONObject response = uploadFile(compressedFile, mimeType);
                    // Success is judged only by whether the fullEmailPhotoUrl key is present in
                    // the upload response; its value is not read.
                    if (response.has("fullEmailPhotoUrl")) {
                        notifyResult(compressedFile);
                    } else {
                        notifyResult(null);
                    }
                } catch (Exception e) {
                    showError(getBaseView().getContext().getString(R.string.profile_pic_update_fail));
                }
            }
        });
    }

    @Override
    public void saveProfilePhoto(final Uri uri, final String mimeType) {
        getBaseView().showLoading();
        this.postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String path = ImageUtil.compressImage(getBaseView().getContext(), uri);
                    File file = new File(path);
                    JSONObject response = uploadFile(file, mimeType);
                    if (response.has("fullEmailPhotoUrl")) {
                        notifyResult(file);
                    } else {
                        notifyResult(null);
                    }
                } catch (Exception e) {
                    showError(getBaseView().getContext().getString(R.string.profile_pic_update_fail));
                }
            }
        });
    }

    @Override
    public void handleConfirmationCode() {
        // Covers both a missing record and an unregistered attendee, and both get the same not
        // registered message.
        if(mQRCode!=null && mQRCode.getRegistered()) {
            String preQRCodeValue = getConfirmationCode();
            Bitmap confirmationCode = null;
            try {
                // A WriterException leaves the bitmap null, and the view still receives the
                // confirmation code text.
                confirmationCode = textToImageEncode(preQRCodeValue);
            } catch (WriterException e) {

            }
            ((ProfileContract.View) this.getBaseView()).showConfirmationCode(confirmationCode, mQRCode != null ? mQRCode.getConfirmationCode() : "");
        }else{
            getBaseView().showInfoView("Hitachi Events", getBaseView().getContext().getString(R.string.not_registered), getBaseView().getContext().getString(R.string.action_ok));
        }
    }

    private Bitmap textToImageEncode(String text) throws WriterException {

        Bitmap bitmap = null;
        BitMatrix bitMatrix;
        try {
            // Requests a 500 by 500 QR matrix with no hints. If the writer throws
            // IllegalArgumentException, the method returns a null bitmap instead of propagating
            // the error.
            bitMatrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 500, 500, null);
        } catch (IllegalArgumentException e) {
            return bitmap;
        }

        int bitMatrixWidth = bitMatrix.getWidth();
        int bitMatrixHeight = bitMatrix.getHeight();

        // Row-major buffer where pixel (x, y) is at index y * width + x, so with width 500 the
        // pixel (3, 2) is at index 1003.
        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];
        for (int y = 0; y < bitMatrixHeight; y++) {
            int offset = y * bitMatrixWidth;
            for (int x = 0; x < bitMatrixWidth; x++) {
                pixels[offset + x] = bitMatrix.get(x, y) ?
                        Color.BLACK : Color.WHITE;
            }
        }

        // ARGB_4444 uses two bytes per pixel, which is enough for pure black and white.
        bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_4444);
        bitmap.setPixels(pixels, 0, 500, 0, 0, bitMatrixWidth, bitMatrixHeight);

        return bitmap;
    }

    @Override
    public void handleScanQR() {
        // Passes on the URL taken from the HTML src attribute, which is null when no src was
        // found.
        if(mQRCode!=null && mQRCode.getRegistered()) {
            ((ProfileContract.View) this.getBaseView()).showQRCode(getQRCode());
        }else{
            getBaseView().showInfoView("Hitachi Events", getBaseView().getContext().getString(R.string.not_registered), getBaseView().getContext().getString(R.string.action_ok));
        }
    }

    @Override
    public void handleMyInfo() {
        // Hands the whole QR record to the view.
        if (mQRCode != null && mQRCode.getRegistered()) {
            ((ProfileContract.View) this.getBaseView()).showMyInfo(mQRCode);
        } else {
            getBaseView().showInfoView("Hitachi Events", getBaseView().getContext().getString(R.string.not_registered), getBaseView().getContext().getString(R.string.action_ok));
        }
    }

    /**
     * A null file means the upload response had no photo URL. Both outcomes are reported as
     * messages through showError; on success the new picture is set first.
     */
    private void notifyResult(final File file) {
        this.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (file != null) {
                    ((ProfileContract.View) getBaseView()).setProfilePic(file);
                    showError(getBaseView().getContext().getString(R.string.profile_pic_update_success));
                } else {
                    showError(getBaseView().getContext().getString(R.string.profile_pic_update_fail));
                }
            }
        });
    }

}
