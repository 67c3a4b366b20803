package com.elbelio.hitachievents.ui.profile;

import android.graphics.Bitmap;
import android.net.Uri;

import com.elbelio.hitachievents.data.model.QRCode;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforceView;

import java.io.File;

/**
 * Contract between the profile screen and its presenter.
 */
public interface ProfileContract {
    /**
     * A {@link SalesforceView}, since ProfilePresenter reads the profile through the REST client
     * the screen hands over.
     */
    interface View extends SalesforceView {
        /**
         * Plain setters; null or empty text clears the field.
         */
        void setName(String name);

        void setDesignation(String designation);

        void setEmail(String email);

        void setCompanyAddress(String address);

        /**
         * Remote photo address, loaded with the user's token.
         */
        void setProfilePic(String url);

        /**
         * The photo just uploaded, shown from the local file.
         */
        void setProfilePic(File file);

        /**
         * The bitmap may be null when encoding failed; the code text is shown either way.
         */
        void showConfirmationCode(Bitmap confirmationCode, String code);

        /**
         * Receives the image address taken from the attendee's QR field, or null if it held none.
         */
        void showQRCode(String url);

        /**
         * The QRCode holds the registration fields, and any of them may be null or empty.
         */
        void showMyInfo(QRCode qrCode);
    }

    interface Presenter extends com.elbelio.hitachievents.ui.base.Presenter {
        /**
         * Loads the attendee of the stored event, then the photo and the QR data.
         */
        void loadProfile();

        /**
         * Called just before the image chooser opens.
         */
        void onImageChange();

        /**
         * Compresses the image and uploads it as the user's photo.
         */
        void saveProfilePhoto(File file, String mimeType);

        /**
         * The same upload as the File form, starting from a content Uri.
         */
        void saveProfilePhoto(Uri uri, String mimeType);

        void handleConfirmationCode();

        void handleScanQR();

        void handleMyInfo();
    }
}
