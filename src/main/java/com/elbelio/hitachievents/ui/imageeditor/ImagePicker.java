/*
 * Lets the user take a picture with the camera or choose one from the gallery, sends it through
 * CropImageActivity, and gives the cropped file to a ResultListener. Every step calls
 * startActivityForResult on the Context cast to Activity, so the Context must be an Activity. That
 * Activity must also forward onActivityResult to handleResult. The three request codes tell
 * handleResult which step has returned: camera and gallery results start the crop, and the crop
 * result reaches the listener. For the camera path, the output file's path is also saved in
 * private shared preferences.
 */
package com.elbelio.hitachievents.ui.imageeditor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;
import androidx.appcompat.app.AlertDialog;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.util.FileUtil;
import com.elbelio.hitachievents.util.PermissionHelper;

import java.io.File;

public class ImagePicker {
    /**
     * The codes 1, 2 and 3 are claimed by this picker. A host request that uses any of them would
     * be handled by handleResult as if it were a picker step.
     */
    private static final int GALLERY_REQUEST_CODE=2;
    private static final int CAMERA_REQUEST_CODE=1;
    private static final String FILE_NAME="profile_pic.jpg";
    private static final int CROP_IMAGE_REQUEST_CODE=3;
    private static final String PREFS_NAME="image_picker";
    private final Context context;
    /**
     * Set in showCamera and read in handleResult when the camera returns.
     */
    private File photo;
    private Uri mImageUri;

    private final ResultListener resultListener;

    public ImagePicker(Context context, ResultListener resultListener){
        this.context=context;
        this.resultListener=resultListener;
    }

    /**
     * Receives the cropped image file once the crop step succeeds.
     */
    public interface ResultListener {
        void onResult(File file);
    }

    public void showImagePicker(){
        final AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setIcon(R.drawable.app_icon);
        builderSingle.setTitle(context.getString(R.string.select_img));

        builderSingle.setPositiveButton(context.getString(R.string.gallery), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showGallery();
            }
        });


        builderSingle.setNegativeButton(context.getString(R.string.camera), new DialogInterface.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showCamera();
            }
        });

        builderSingle.setNeutralButton(context.getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The back key and taps outside do not close the dialog, so only the three buttons do.
        builderSingle.setCancelable(false);
        builderSingle.show();
    }

    private void showCamera() {
        boolean canOpen=true;
        // Runtime permissions are checked only from Android 6.0 (API 23) on. When hasPermission
        // returns false, nothing is started and the user has to choose again.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            canOpen=PermissionHelper.hasPermission((Activity) context, PermissionHelper.Permission.CAMERA);
        }
        if(canOpen){
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The timestamp prefix gives each capture its own name, in the form
            // <millis>_profile_pic.jpg, so an earlier photo is not overwritten.
            photo = FileUtil.getFile(context, System.currentTimeMillis()+"_"+FILE_NAME);

            // The camera app writes to this content URI; photo keeps the matching File for the
            // result step, and its path is kept on the device for a picker of a recreated host.
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(FILE_NAME, photo.getPath()).apply();
            mImageUri = FileProvider.getUriForFile(context,context.getPackageName()+ ".provider", photo);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
            ((Activity) context).startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
        }
    }

    private void showGallery() {

        boolean canOpen=true;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            canOpen = PermissionHelper.hasPermission((Activity) context, PermissionHelper.Permission.STORAGE);
        }
        if(canOpen) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            ((Activity) context).startActivityForResult(intent, GALLERY_REQUEST_CODE);
        }
    }

    /**
     * Returns true when the result belonged to one of this picker's steps and was acted on. It
     * returns false for a cancelled step or an unknown code, so the host can handle the result
     * itself.
     */
    public boolean handleResult(int requestCode, int resultCode, Intent data){
        boolean returnResult=false;
        switch (requestCode){
            case CAMERA_REQUEST_CODE:
                if(resultCode==Activity.RESULT_OK) {
                    // Uses the photo field set in showCamera; a picker made since, for a recreated
                    // host activity, reads the path showCamera kept on the device.
                    if (photo == null) {
                        photo = new File(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(FILE_NAME, ""));
                    }
                    // Crop gets a file: URI built from the File, not the content URI given to the
                    // camera.
                    performCrop(Uri.fromFile(photo));
                    returnResult=true;
                }
                break;
                        case GALLERY_REQUEST_CODE:
                            // The gallery gives the chosen image's URI through data.getData(), so
                            // data must be present.
                            if (data != null && resultCode == Activity.RESULT_OK) {
                                Uri selectedImage = data.getData();
                                if (selectedImage != null){
                                    try {
                                        final int takeFlags = data.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION;
                                        performCrop(selectedImage);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Returns true whenever the gallery came back OK, even if no URI
                                // was found.
                                returnResult=true;
                            }
                            break;


                case CROP_IMAGE_REQUEST_CODE:
                    if (data != null && resultCode == Activity.RESULT_OK ) {
                        // The crop step returns a directory path. The cropped image is the file
                        // named RESULT_FILE_NAME inside that directory.
                        String filePath = data.getStringExtra(CropImageActivity.INTENT_EXTRA_IMAGE_PATH);
                        File file=new File(filePath,CropImageActivity.RESULT_FILE_NAME);
                        resultListener.onResult(file);
                        returnResult=true;

                    }
                    break;

            }

        return returnResult;
    }

    /**
     * The URI is passed as a string, and the crop is started for result, so its outcome comes back
     * to handleResult under CROP_IMAGE_REQUEST_CODE.
     */
    private void performCrop(Uri imageUri){
        Intent intent = new Intent ( context, CropImageActivity.class );
        intent.putExtra (CropImageActivity.INTENT_EXTRA_IMAGE_PATH, imageUri.toString () );

        ((Activity)context).startActivityForResult ( intent, CROP_IMAGE_REQUEST_CODE );
    }

}
