/*
 * Tests the profile screen against a stored event and a local server rule. openProfile stores an
 * event, then waits for the confirmation caption to show that loading is done. The first test
 * reads the attendee fields and decodes the QR image's pixels back to text. The second covers the
 * three states without a code: no stored event, not registered, and not an attendee. pickAndCrop
 * goes through change photo, gallery pick and crop, and returns the crop request with its result.
 * Delivering that result to the profile uploads the photo, or shows a failure when the server is
 * stopped. overlayShown walks the view tree for any visible ProgressBar.
 */
package com.elbelio.hitachievents;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elbelio.hitachievents.data.DataManager;
import com.elbelio.hitachievents.data.model.Event;
import com.elbelio.hitachievents.ui.home.HomeViewActivity;
import com.elbelio.hitachievents.ui.imageeditor.CropImageActivity;
import com.elbelio.hitachievents.ui.profile.ProfileActivity;
import com.elbelio.hitachievents.ui.widget.PanImageView;
import com.elbelio.hitachievents.util.JsonHelper;
import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Profile (bottom tab): the attendee of the stored event, the confirmation code as a QR image, the
 * dialogs when there is nothing to show, and changing the photo.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Rule
    public final AppHarness.Server server = new AppHarness.Server();

    @Test
    public void aRegisteredAttendeeSeesNameTitleAddressAndTheConfirmationQrCode() throws Exception {
        ProfileActivity profile = openProfile("a00Qy0000000A01IAE");

        assertEquals("Mr. Alex Morgan", text(profile, R.id.profile_name));
        assertEquals("Solutions Architect", text(profile, R.id.profile_designation));
        assertEquals("alex.morgan@example.com", text(profile, R.id.profile_email));
        assertEquals("12 Market Street Floor 3 Dublin Leinster D02 XY45 Ireland", text(profile, R.id.profile_address));
        assertEquals("Confirmation number: IS27-0001", text(profile, R.id.code_caption));
        // The image's pixels are handed to ZXing as an RGB luminance source and decoded. The text
        // joins the code, name and an email-based value with "|".
        Bitmap code = ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.code_image)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        assertEquals("IS27-0001|Alex Morgan|alex.morgan@example.com.events", new QRCodeReader().decode(new BinaryBitmap(
                new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText());
        // Once loaded, no spinner may remain over the screen.
        assertFalse(overlayShown(profile));
    }

    @Test
    public void withoutAStoredEventOrARegistrationTheScreenSaysWhy() throws Exception {
        // No stored event: opened from the home screen's bottom bar.
        HomeViewActivity home = Robolectric.buildActivity(HomeViewActivity.class).setup().get();
        ((TabLayout) home.findViewById(R.id.navigation)).getTabAt(1).select();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, next).setup().get();
        Dialog dialog = shownDialog();
        assertEquals(profile.getString(R.string.no_selected_event), text(dialog, R.id.info));
        // The user's name is still filled in even when there is no stored event.
        assertEquals("Alex Morgan", text(profile, R.id.profile_name));
        dialog.findViewById(R.id.button).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(overlayShown(profile));

        // Alex is an attendee of the forum but not registered.
        storeEvent("a00Qy0000000A02IAE");
        profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals(profile.getString(R.string.not_registered), text(shownDialog(), R.id.info));
        // Without a registration the caption stays empty, since there is no code to show.
        assertEquals("", text(profile, R.id.code_caption));
        assertFalse(overlayShown(profile));

        // Alex is no attendee of the kick-off at all.
        storeEvent("a00Qy0000000A03IAE");
        ProfileActivity none = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // An event the user does not attend shows an inline message rather than a dialog.
        assertEquals(none.getString(R.string.no_records), AppHarness.inlineMessage(none));
        assertFalse(overlayShown(none));
    }

    @Test
    public void aPickedPictureIsCroppedCompressedAndBecomesTheUsersPhoto() throws Exception {
        ProfileActivity profile = openProfile("a00Qy0000000A01IAE");
        Intent[] crop = pickAndCrop(profile);
        // Delivering the crop result to the profile is what starts the compress and upload.
        shadowOf(profile).receiveResult(crop[0], Activity.RESULT_OK, crop[1]);

        AppHarness.waitFor(() -> AppHarness.shownTexts(profile.getWindow().getDecorView())
                .contains(profile.getString(R.string.profile_pic_update_success)));
        String photoId = AppHarness.query("SELECT PhotoDocId FROM User WHERE Id = '005Qy0000000A01IAE'")
                .getJSONObject(0).getString("PhotoDocId");
        // A changed document id shows that a new upload was linked to the user.
        assertNotEquals("015Qy0000000A09IAE", photoId);
        // The compressed JPEG is uploaded, not the crop step's image.jpg.
        JSONObject photo = AppHarness.query("SELECT Name, ContentType FROM Document WHERE Id = '" + photoId + "'").getJSONObject(0);
        assertEquals("profile_pic.jpg", photo.getString("Name"));
        assertEquals("image/jpeg", photo.getString("ContentType"));
    }

    @Test
    public void aFailedUploadShowsTheFailureMessage() throws Exception {
        ProfileActivity profile = openProfile("a00Qy0000000A01IAE");
        Intent[] crop = pickAndCrop(profile);
        // The server is stopped after the crop and before the result is delivered, so only the
        // upload fails.
        server.stop();
        shadowOf(profile).receiveResult(crop[0], Activity.RESULT_OK, crop[1]);

        AppHarness.waitFor(() -> AppHarness.shownTexts(profile.getWindow().getDecorView())
                .contains(profile.getString(R.string.profile_pic_update_fail)));
        assertFalse(overlayShown(profile));
    }

    @Test
    public void aPhotoTakenWhileTheProfileWasRecreatedGoesToTheCrop() throws Exception {
        storeEvent("a00Qy0000000A01IAE");
        ActivityController<ProfileActivity> profile = Robolectric.buildActivity(ProfileActivity.class).setup();
        // The camera path needs the camera and storage permissions granted before the button is
        // tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        profile.get().findViewById(R.id.change_photo_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHarness.waitFor(() -> shadowOf(profile.get()).peekNextStartedActivityForResult() != null);
        Intent camera = shadowOf(profile.get()).getNextStartedActivityForResult().intent;
        // The output file URI is kept to check that the crop request still points at it after
        // recreation.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // Recreate replaces the activity instance before the camera result arrives, so the photo
        // path must survive in saved state for the crop to receive it.
        profile.recreate();
        shadowOf(profile.get()).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(profile.get()).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // The crop extra is a path string, so only the file names are compared.
        assertEquals(output.getLastPathSegment(), Uri.parse(crop.getStringExtra(CropImageActivity.INTENT_EXTRA_IMAGE_PATH)).getLastPathSegment());
    }

    private static void storeEvent(String id) {
        DataManager.getInstance(RuntimeEnvironment.getApplication())
                .setEvent(JsonHelper.fromJson("{\"Event_ID__c\":\"" + id + "\"}", Event.class));
    }

    /**
     * Opens the profile of a stored event and waits until the confirmation code is shown.
     */
    private static ProfileActivity openProfile(String eventId) throws Exception {
        storeEvent(eventId);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // A non-empty confirmation caption means the attendee and code have loaded.
        AppHarness.waitFor(() -> !text(profile, R.id.code_caption).isEmpty());
        return profile;
    }

    /**
     * Change photo, gallery, a picked picture, crop: gives the crop request and its result.
     */
    private static Intent[] pickAndCrop(ProfileActivity profile) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        profile.findViewById(R.id.change_photo_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.waitFor(() -> shadowOf(profile).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult gallery = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        File picture = new File(profile.getCacheDir(), "picked.png");
        // A classpath picture is copied into the cache directory, so the picker result points at a
        // real readable file.
        try (InputStream in = ProfileTest.class.getClassLoader().getResourceAsStream("standin/documents/sample-picture.png")) {
            Files.copy(in, picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The picked file's URI is returned as the gallery result, and the profile answers by
        // starting the crop activity.
        shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent request = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), request.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, request).setup().get();
        PanImageView image = cropper.findViewById(R.id.crop_image_view);
        // Done is tapped only after the crop view has its bitmap; a tap before that would have no
        // image to crop.
        AppHarness.waitFor(() -> image.getBitmap() != null);
        cropper.findViewById(R.id.crop_image_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // Callers rely on the array order: the request first, then the crop result.
        return new Intent[]{request, shadowOf(cropper).getResultIntent()};
    }

    private static Dialog shownDialog() throws Exception {
        // The dialog may be shown after setup returns, so the wait requires one that is both
        // present and showing.
        AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Whether a loading spinner is shown over the screen.
     */
    private static boolean overlayShown(Activity activity) {
        return spinnerShown(activity.getWindow().getDecorView());
    }

    /**
     * Any view that is not VISIBLE hides its whole subtree, so the search returns false there
     * without looking at its children.
     */
    private static boolean spinnerShown(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof ProgressBar) {
            return true;
        }
        // Depth-first search that stops at the first visible ProgressBar; only visibility flags
        // are checked, not size or position.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (spinnerShown(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
