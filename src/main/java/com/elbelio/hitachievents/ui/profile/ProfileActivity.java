package com.elbelio.hitachievents.ui.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.model.QRCode;
import com.elbelio.hitachievents.service.imageloader.ImageLoader;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforceAppCompatActivity;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforcePresenter;
import com.elbelio.hitachievents.ui.imageeditor.ImagePicker;
import com.elbelio.hitachievents.util.FontHelper;

import java.io.File;

/**
 * The bottom bar's Profile tab: the attendee of the stored event with photo, name, title, email
 * and address; the confirmation code (drawn as a QR image), the attendee's QR code and "my info"
 * on their buttons; and changing the photo (gallery or camera, crop, upload).
 */
public class ProfileActivity extends SalesforceAppCompatActivity implements ProfileContract.View {

    /**
     * The picked image is always handed on as the JPEG the crop step writes.
     */
    private static final String MIME_TYPE = "image/jpeg";

    private ProfileContract.Presenter presenter;
    private ImagePicker imagePicker;
    private ImageView photoView;
    private ImageView codeImageView;
    private TextView codeCaptionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // The title is the Profile tab's label, since this screen is that tab.
        setToolbar((Toolbar) findViewById(R.id.toolbar), R.string.bottom_menu_profile, true);

        // Registered before onAttach so the presenter gets the REST client on resume and loads
        // the profile.
        presenter = new ProfilePresenter();
        setSalesforcePresenter((SalesforcePresenter) presenter);
        presenter.onAttach(this);

        // The picker reports the cropped file; the presenter compresses and uploads it.
        imagePicker = new ImagePicker(this, new ImagePicker.ResultListener() {
            @Override
            public void onResult(File file) {
                presenter.saveProfilePhoto(file, MIME_TYPE);
            }
        });

        initView();
        // Hidden by the presenter once the attendee has been read.
        showLoading();
    }

    private void initView() {
        FontHelper fontHelper = FontHelper.getInstance(this);
        // Kept as fields because the presenter's callbacks update them later.
        photoView = (ImageView) findViewById(R.id.profile_photo);
        codeImageView = (ImageView) findViewById(R.id.code_image);
        codeCaptionView = (TextView) findViewById(R.id.code_caption);

        // Fonts are set once here; the setters below only change the text.
        fontHelper.applyFont(FontHelper.Font.OPENSANS_BOLD, (TextView) findViewById(R.id.profile_name), Typeface.BOLD);
        fontHelper.applyFont(FontHelper.Font.OPENSANS_SEMIBOLD, (TextView) findViewById(R.id.profile_designation));
        fontHelper.applyFont(FontHelper.Font.OPENSANS_REGULAR, (TextView) findViewById(R.id.profile_email));
        fontHelper.applyFont(FontHelper.Font.OPENSANS_REGULAR, (TextView) findViewById(R.id.profile_address));
        fontHelper.applyFont(FontHelper.Font.OPENSANS_REGULAR, codeCaptionView);

        TextView changePhotoButton = (TextView) findViewById(R.id.change_photo_button);
        fontHelper.applyFont(FontHelper.Font.OPENSANS_SEMIBOLD, changePhotoButton);
        changePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter is told first, then the chooser opens; the picked image comes back
                // through onActivityResult.
                presenter.onImageChange();
                imagePicker.showImagePicker();
            }
        });

        // The confirmation code and QR buttons share codeImageView and codeCaptionView, so
        // whichever answers last is shown.
        TextView confirmationCodeButton = (TextView) findViewById(R.id.confirmation_code_button);
        fontHelper.applyFont(FontHelper.Font.OPENSANS_SEMIBOLD, confirmationCodeButton);
        confirmationCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.handleConfirmationCode();
            }
        });

        TextView qrCodeButton = (TextView) findViewById(R.id.qr_code_button);
        fontHelper.applyFont(FontHelper.Font.OPENSANS_SEMIBOLD, qrCodeButton);
        qrCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.handleScanQR();
            }
        });

        TextView myInfoButton = (TextView) findViewById(R.id.my_info_button);
        fontHelper.applyFont(FontHelper.Font.OPENSANS_SEMIBOLD, myInfoButton);
        myInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.handleMyInfo();
            }
        });
    }

    /**
     * The camera, gallery and crop results belong to the image picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        imagePicker.handleResult(requestCode, resultCode, data);
    }

    @Override
    public void setName(String name) {
        ((TextView) findViewById(R.id.profile_name)).setText(name);
    }

    @Override
    public void setDesignation(String designation) {
        ((TextView) findViewById(R.id.profile_designation)).setText(designation);
    }

    @Override
    public void setEmail(String email) {
        ((TextView) findViewById(R.id.profile_email)).setText(email);
    }

    @Override
    public void setCompanyAddress(String address) {
        ((TextView) findViewById(R.id.profile_address)).setText(address);
    }

    @Override
    public void setProfilePic(String url) {
        ImageLoader.getInstance(this).loadImage(url, photoView, R.drawable.profile_ic);
    }

    /**
     * The uploaded file always has the same name, so it is decoded here rather than through the
     * image cache, which would show the previous picture again.
     */
    @Override
    public void setProfilePic(File file) {
        // Cleared first so a remote load still running for the old address cannot overwrite the
        // new bitmap.
        Glide.with(this).clear(photoView);
        // decodeFile gives null for a file it cannot read, which leaves the view empty.
        photoView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
    }

    @Override
    public void showConfirmationCode(Bitmap confirmationCode, String code) {
        // A QR picture still loading must not replace this one when it arrives.
        Glide.with(this).clear(codeImageView);
        // A null bitmap leaves the image empty while the code text below still shows.
        codeImageView.setImageBitmap(confirmationCode);
        codeCaptionView.setText(getString(R.string.confirmation_number, code));
    }

    @Override
    public void showQRCode(String url) {
        // The caption is set first so it changes even when there is no picture.
        codeCaptionView.setText(getString(R.string.qr_code));
        if (TextUtils.isEmpty(url)) {
            // The attendee's QR field held no picture address.
            Glide.with(this).clear(codeImageView);
            // Cleared so the confirmation code bitmap does not stay under the QR caption.
            codeImageView.setImageDrawable(null);
        } else {
            ImageLoader.getInstance(this).loadImage(url, codeImageView);
        }
    }

    /**
     * Lists the attendee's registration details, each line only when it has a value.
     */
    @Override
    public void showMyInfo(QRCode qrCode) {
        // Each line reads "label: value"; with no salutation but both names set, the name line is
        // the first and last name joined by a space.
        StringBuilder info = new StringBuilder();
        appendInfo(info, R.string.my_info_name, join(qrCode.getSalutation(), qrCode.getFirstName(), qrCode.getLastName()));
        appendInfo(info, R.string.my_info_title, qrCode.getTitle());
        appendInfo(info, R.string.my_info_company, qrCode.getCompanyName());
        appendInfo(info, R.string.my_info_email, qrCode.getEmail());
        appendInfo(info, R.string.my_info_address, join(qrCode.getCompanyAddress1(), qrCode.getCompanyAddress2(),
                qrCode.getCity(), qrCode.getStateProvince(), qrCode.getZipPostalCode(), qrCode.getCountry()));
        appendInfo(info, R.string.my_info_confirmation, qrCode.getConfirmationCode());
        // If every field is empty the text is empty, and the dialog still opens.
        showInfoView(getString(R.string.my_info), info.toString(), getString(R.string.action_ok));
    }

    private void appendInfo(StringBuilder info, int labelId, String value) {
        // Null or empty values add nothing, not even the label.
        if (!TextUtils.isEmpty(value)) {
            // A newline goes only between lines, so the text neither starts nor ends with one.
            if (info.length() > 0) {
                info.append('\n');
            }
            info.append(getString(labelId)).append(": ").append(value);
        }
    }

    /**
     * Joins the non-empty parts with single spaces.
     */
    private static String join(String... parts) {
        StringBuilder joined = new StringBuilder();
        for (String part : parts) {
            // Null and empty parts are skipped, so no double spaces appear; when all parts are
            // empty the result is empty and appendInfo drops that line.
            if (!TextUtils.isEmpty(part)) {
                if (joined.length() > 0) {
                    joined.append(' ');
                }
                joined.append(part);
            }
        }
        return joined.toString();
    }

    @Override
    public void onDestroy() {
        presenter.onDetach();
        super.onDestroy();
    }
}
