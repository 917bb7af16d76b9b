/*
 * Runs one camera capture. onCreate creates a timestamped file and launches the camera app with
 * that file as output, and onSaveInstanceState keeps the path across a restart. onActivityResult
 * opens MergePhotoActivity when the file holds data. The screen closes after any camera result,
 * and also when no camera app exists.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

import zhl.common.base.BaseActivity;

/**
 * Takes the question photo with the camera app into a file of this app, then opens
 * MergePhotoActivity with it. Cancelling the camera closes this screen.
 */
public class TakePhotoActivity extends BaseActivity {

    /**
     * Request code checked in onActivityResult; results with other codes are passed to super only.
     */
    private static final int REQUEST_TAKE_PHOTO = 0x5101;
    private static final String PHOTO_PATH_KEY = "KEY_PHOTO_PATH";

    private String photoPath;

    public static void start(Context context) {
        context.startActivity(new Intent(context, TakePhotoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a restart the camera is already open; its result arrives in onActivityResult.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString(PHOTO_PATH_KEY);
            return;
        }
        takePhoto();
    }

    private void takePhoto() {
        // getExternalFilesDir returns null when shared storage is unavailable; internal files are
        // used in that case.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getFilesDir();
        }
        // The millisecond timestamp gives each capture its own file.
        File file = new File(dir, "qk_photo_" + System.currentTimeMillis() + ".jpg");
        photoPath = file.getAbsolutePath();
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file)
                : Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            showToast("没有可用的相机");
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The activity may be destroyed while the camera is in front. Without this line the result
        // would arrive with no path.
        outState.putString(PHOTO_PATH_KEY, photoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TAKE_PHOTO) {
            // A length of 0, which means the file is absent or empty, counts as no photo even with
            // RESULT_OK.
            if (resultCode == RESULT_OK && photoPath != null && new File(photoPath).length() > 0) {
                MergePhotoActivity.start(this, photoPath);
            }
            finish();
        }
    }
}
