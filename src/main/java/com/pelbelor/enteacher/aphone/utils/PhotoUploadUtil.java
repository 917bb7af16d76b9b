/*
 * Lets a screen take a photo with the camera or pick one from the gallery, then either shrinks it
 * into a local cache file for the listener or crops it square and uploads it as a base64 avatar.
 * The host starts the flow with showPickerDialog or openCameraWithPermission, which launch an
 * external activity through the fragment if one is set, else through the activity. The host must
 * forward its activity results to handleActivityResult and its permission results to
 * handlePermissionResult. The camera writes to the shared tempFile and the crop writes to
 * cropFile; the crop result sets avatarBitmap, which uploadAvatar sends and onRequestSuccess saves
 * to disk before calling onUploadSuccess. Static helpers fix EXIF rotation, downsample and
 * quality-compress images for callers outside this flow.
 */
package com.pelbelor.enteacher.aphone.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.config.AppConfig;
import com.pelbelor.enteacher.aphone.entity.SelectImageEntity;
import com.pelbelor.enteacher.aphone.entity.UploadPhotoEntity;
import com.pelbelor.enteacher.aphone.entity.me.SendUploadAvatarEntity;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.utils.DensityUtils;
import zhl.common.utils.Logger;

/**
 * Serves as its own request callback, so onFailure and onRequestSuccess below receive the outcome
 * of uploadAvatar.
 */
public class PhotoUploadUtil implements RequestCallback2 {
    /**
     * Request codes passed to startActivityForResult and matched in handleActivityResult; the host
     * must not use these values for its own requests, or their results will be handled here.
     */
    public static final int REQUEST_GALLERY = 1;// 相册
    public static final int REQUEST_CAMERA = 2;// 相机
    public static final int REQUEST_CROP = 3;// 裁剪

    /**
     * Values for pickType; only MODE_CROP_AVATAR is tested, so any other value takes the
     * compress-and-return path.
     */
    public static final int MODE_SELECT = 11;// 单纯的选择照片
    public static final int MODE_CROP_AVATAR = 12;// 选择并裁剪照片

    /**
     * Size limit in KB that cacheBitmap compresses toward.
     */
    public static final int MAX_COMPRESS_KB = 500;// 图片压缩的最大值

    private static final String LOG_TAG = "UploadPhotoUtil";
    private static final String SUFFIX_JPG = ".jpg";
    private static final String MODULE_NAME = "sculpture";
    private static final String TEMP_SUFFIX = "_temp";
    private static final int JPEG_QUALITY = 100;
    /**
     * 2 * 1024 = 2048 KB, the size limit used by saveCompressedBitmap.
     */
    private static final int MAX_FILE_SIZE_KB = 2 * 1024;// 图片缓存的最大值
    /**
     * Built once when the class loads, from DensityUtils.getRootPath(); every capture goes to the
     * single TEMP_PHOTO_PATH, so a new photo overwrites the last one.
     */
    private static final String CACHE_DIR = DensityUtils.getRootPath() + "/zhlenteacher//tempphoto/";
    private static final String TEMP_PHOTO_PATH = DensityUtils.getRootPath() + "/zhlenteacher//tempphoto.jpg";
    private static final String CROP_PHOTO_PATH = DensityUtils.getRootPath() + "/zhlenteacher//cropphoto";

    public static final String KTB_PICTURE_PATH = DensityUtils.getRootPath() + "/zhlenteacher/ktb_picture.jpg";
    public static final String ORC_PICTURE_PATH = DensityUtils.getRootPath() + "/zhlenteacher/orc_picture.jpg";

    /**
     * Set by handleCropResult and read by uploadAvatar and onRequestSuccess; it must hold the
     * cropped image before uploadAvatar runs.
     */
    private Bitmap avatarBitmap;
    /**
     * Chooses which upload request uploadAvatar sends.
     */
    private boolean classAvatar;
    private BaseActivity activity;
    /**
     * When non-null, external activities are started from the fragment, so the fragment's
     * onActivityResult receives the results.
     */
    private Fragment fragment;
    private PhotoCallback listener;
    private AlertDialog permissionDialog;
    private AlertDialog settingsDialog;
    private Context context;
    private int pickType;
    private String fileProviderAuthority;
    /**
     * Target file for camera output and for the rotated copy made by fixImageRotation; shared by
     * every capture of this instance.
     */
    private File tempFile = new File(TEMP_PHOTO_PATH);
    private File cropFile = new File(CROP_PHOTO_PATH);

    /**
     * @param fragment 需要获取结果的fragment
     * @param pickType 选取方式（MODE_SELECT 或 MODE_CROP_AVATAR）
     */
    public PhotoUploadUtil(Fragment fragment, int pickType) {
        //图片缓存文件夹
        File dirFile = new File(CACHE_DIR);
        // Creates the cache folder and an empty temp photo file; I/O failures are only logged, so
        // construction never fails on them.
        if (!dirFile.exists()) {
            Logger.log("创建文件夹" + dirFile.mkdirs());
        }
        if (!tempFile.exists()) {
            try {
                Logger.log("创建文件夹" + tempFile.createNewFile());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.fragment = fragment;
        this.pickType = pickType;
        // The fragment must be attached to a BaseActivity: a different activity type throws
        // ClassCastException here, and a detached fragment gives null, which fails on the next
        // line.
        this.activity = (BaseActivity) fragment.getActivity();
        // This authority must match a FileProvider declared by the app, or every getUriForFile
        // call in this class throws.
        this.fileProviderAuthority = this.activity.getPackageName() + ".fileprovider";
        initDialogs();
    }

    public PhotoUploadUtil(BaseActivity activity, int pickType) {
        //图片缓存文件夹
        File dirFile = new File(CACHE_DIR);
        if (!dirFile.exists()) {
            Logger.log("创建文件夹" + dirFile.mkdirs());
        }
        if (!tempFile.exists()) {
            try {
                Logger.log("创建文件夹" + tempFile.createNewFile());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.activity = activity;
        this.pickType = pickType;
        this.fileProviderAuthority = this.activity.getPackageName() + ".fileprovider";
        // With no fragment, every external activity is started from the activity and its results
        // arrive there.
        this.fragment = null;
        initDialogs();
    }

    // 如果是从相机返回来，照片需要修复角度
    private Uri fixImageRotation(Uri imageUri) {
        String imagePath = TEMP_PHOTO_PATH;
        int degree = PhotoUploadUtil.getExifRotation(imagePath);
        if (degree > 0) {
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // The bounds pass fills opts.outWidth and outHeight without decoding pixels; the
                // sample size set below is a fixed 4 whatever those sizes are.
                opts.inJustDecodeBounds = true;
                try (InputStream boundsStream = activity.getContentResolver().openInputStream(imageUri)) {
                    BitmapFactory.decodeStream(boundsStream, null, opts);
                }
                opts.inSampleSize = 4;
                opts.inJustDecodeBounds = false;
                Bitmap bitmap;
                try (InputStream imageStream = activity.getContentResolver().openInputStream(imageUri)) {
                    bitmap = BitmapFactory.decodeStream(imageStream, null, opts);
                }
                int rotate = PhotoUploadUtil.getExifRotation(imagePath);
                final Matrix m = new Matrix();
                m.postRotate(rotate);
                Bitmap nBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                try (FileOutputStream outputStream = new FileOutputStream(tempFile)) {
                    nBitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, outputStream);
                    outputStream.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Uri photoUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {/*针对7.0的版本判断*/
            photoUri = FileProvider.getUriForFile(activity, fileProviderAuthority, tempFile);
        } else {
            photoUri = Uri.fromFile(tempFile);
        }
        return photoUri;
    }

    // 解析裁剪照片的结果
    private void handleCropResult(Intent data, Uri outUri) {//头像
        Bundle bundle = data.getExtras();
        try {
            if (bundle != null) {
                if (bundle.getParcelable("data") != null) {
                    avatarBitmap = bundle.getParcelable("data");
                } else {
                    avatarBitmap = decodeBitmapFromUri(outUri);
                }
                uploadAvatar();// 编码并上传照片
            } else {
                if (outUri != null) {
                    avatarBitmap = decodeBitmapFromUri(outUri);
                    uploadAvatar();// 编码并上传照片
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * BitmapFactory returns null when the stream cannot be decoded, so callers can receive null
     * here.
     */
    private Bitmap decodeBitmapFromUri(Uri uri) throws IOException {
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    // 需要指定裁剪尺寸的时候（头像）
    private void startCrop(Uri inUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {/*针对7.0的版本判断*/
            Uri uri = Uri.fromFile(cropFile);
            intent.setDataAndType(inUri, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.putExtra("noFaceDetection", false);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 添加读权限
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);// 添加写权限
        } else {
            Uri uri = Uri.fromFile(cropFile);
            String realPath;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                realPath = UriPathResolver.getPathFromUri(activity, inUri);
                intent.setDataAndType(Uri.fromFile(new File(realPath)), "image/*");
            } else {
                intent.setDataAndType(inUri, "image/*");
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        intent.setDataAndType(inUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 240);
        intent.putExtra("outputY", 240);
        intent.putExtra("return-data", true);
        // Starting from the fragment sends REQUEST_CROP to the fragment's onActivityResult instead
        // of the activity's.
        if (fragment == null) {
            activity.startActivityForResult(intent, REQUEST_CROP);
        } else {
            fragment.startActivityForResult(intent, REQUEST_CROP);
        }
    }

    /**
     * Walks every camera the legacy Camera API reports and returns true on the first one facing
     * back; it returns false on a device with no cameras.
     */
    public static boolean hasBackCamera() {
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return true;
            }
        }
        return false;
    }

    // 压缩到2M以内并保存
    public static void saveCompressedBitmap(Bitmap bitmap, String cachePath) {
        if (bitmap != null) {
            try {
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, byteStream);
                int options = 100;
                byte[] bytes = byteStream.toByteArray();
                while (bytes.length / 1024 > MAX_FILE_SIZE_KB) { // 目标是小于等于2M，质量压缩至70时停止
                    byteStream.reset(); // 重置清空
                    bitmap.compress(Bitmap.CompressFormat.JPEG, options, byteStream);
                    options -= 10;
                    bytes = byteStream.toByteArray();
                    if (options <= 70) {
                        break;
                    }
                }
                FileOutputStream fos = new FileOutputStream(cachePath);
                fos.write(bytes);
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 清空本地保存的所有照片
    public static void clearCache() {
        File imageCacheFile = new File(CACHE_DIR);
        deleteFileRecursively(imageCacheFile);
    }

    /**
     * Recurses into directories but deletes only plain files, so the folder tree itself stays.
     */
    public static void deleteFileRecursively(File file) {
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteFileRecursively(child);
            }
            Log.e(LOG_TAG, "所有图片删除完毕");
        } else {
            if (file.exists()) {
                if (file.delete()) {
                    Log.e(LOG_TAG, "图片删除成功：" + file.getName());
                }
            }

        }
    }

    /**
     * Maps the EXIF orientation to 0, 90, 180 or 270 degrees. Missing tags, mirrored or transposed
     * values and IOException all give 0, so callers rotate only when the result is above 0.
     */
    public static int getExifRotation(String imagePath) {
        try {
            ExifInterface exifInterface = new ExifInterface(imagePath);
            // 读取图片中相机方向信息
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int degree = 0;
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
            return degree;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Tries the MediaStore DATA column for a file path and falls back to uri.getPath(). When the
     * column is absent on API 24+, it uses capturedFile's absolute path instead.
     */
    private String getPathFromUri(Uri uri, File capturedFile) {
        String path = uri.getPath();
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int pathColumnIndex = cursor.getColumnIndex(projection[0]);
            if (pathColumnIndex != -1) {
                path = cursor.getString(pathColumnIndex);
                cursor.close();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    path = capturedFile.getAbsolutePath();
                }
            }
        }
        return path;
    }

    /**
     * Made anew by each showPickerDialog call; startCamera and dismissPicker close it.
     */
    private Dialog pickerDialog;// 获取照片方式选择对话框

    /**
     * Builds both permission dialogs once, when the object is constructed. The first cannot be
     * cancelled and leads to the system CAMERA request; the second sends the user to the app's
     * settings page after a denial.
     */
    private void initDialogs() {
        AlertDialog.Builder permissionAlertBuilder = new AlertDialog.Builder(activity);
        permissionAlertBuilder.setCancelable(false);
        permissionAlertBuilder.setMessage(activity.getString(R.string.app_name) + "想要使用您的相机用于拍照，拒绝您将无法使用拍照功能");
        permissionAlertBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                permissionDialog.dismiss();
                // Request code 100 goes to the activity's onRequestPermissionsResult, which must
                // pass the result on to handlePermissionResult for the camera to start.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 100);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        permissionDialog = permissionAlertBuilder.create();

        AlertDialog.Builder settingsAlertBuilder = new AlertDialog.Builder(activity);
        settingsAlertBuilder.setCancelable(true);
        settingsAlertBuilder.setMessage("使用相机需要您到设置中点击权限，相机，允许");
        settingsAlertBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                settingsDialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        settingsAlertBuilder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                settingsDialog.dismiss();// 消除对话框
                // A package: uri with this app's package name opens this app's own details page in
                // system settings.
                Uri uri = Uri.parse("package:" + activity.getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                activity.startActivity(intent);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        settingsDialog = settingsAlertBuilder.create();
    }

    //************************************************业务相关公用方法************************************************



    /**
     * 压缩bitmap至1080*1920以下，再压缩至2M以内并保存
     *
     * @param imageData   图片数据，为空时从srcPath读取
     * @param srcPath     原图路径
     * @param destPath    保存路径
     * @param mOrientation 图片数据需要旋转的角度
     */
    public static void decodeAndSaveImage(byte[] imageData, String srcPath, String destPath, int mOrientation) {
        Bitmap tempBitmap;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            if (imageData != null) {
                BitmapFactory.decodeByteArray(imageData, 0, imageData.length, opts);
            } else {
                BitmapFactory.decodeFile(srcPath, opts);
            }

            opts.inJustDecodeBounds = false;
            int w = opts.outWidth;
            int h = opts.outHeight;
            int size = 1;
            if (w > h && w > 1080) {
                size = (int) (w / 1080f);
            } else if (w < h && h > 1920) {
                size = (int) (h / 1920f);
            }
            // A cast ratio below 1 or a failed bounds decode (outWidth of -1) would give 0 or
            // less; 1 means full size.
            if (size <= 0)
                size = 1;
            opts.inSampleSize = size;

            if (imageData != null) {
                tempBitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, opts);
                tempBitmap = rotateBitmap(tempBitmap, mOrientation);
            } else {
                int degree = PhotoUploadUtil.getExifRotation(srcPath);
                tempBitmap = BitmapFactory.decodeFile(srcPath, opts);
                if (degree > 0) {
                    final Matrix m = new Matrix();
                    m.postRotate(degree);
                    tempBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(), tempBitmap.getHeight(), m, true);
                }
            }

            saveCompressedBitmap(tempBitmap, destPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rotates by orientation degrees and recycles the source only when a new bitmap was produced.
     * If createBitmap gives back the source itself, that source is returned and is not recycled.
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (result == null) {
            result = bitmap;
        }
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    //************************************************外部访问的公共接口************************************************

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setClassAvatar(boolean classAvatar) {
        this.classAvatar = classAvatar;
    }

    // 回调
    public void setListener(PhotoCallback listener) {
        this.listener = listener;
    }

    /**
     * The camera writes the full-size photo to tempFile through EXTRA_OUTPUT rather than returning
     * it in the Intent, so handleActivityResult rebuilds the uri from tempFile. The read and write
     * grants let the camera app use the content uri.
     */
    public void startCamera(Activity activity) {
        if (pickerDialog != null) {
            pickerDialog.dismiss();
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(activity, fileProviderAuthority, tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 添加读权限
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);// 添加写权限
        } else {
            Uri outputUri = Uri.fromFile(tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        }
        if (fragment != null) {
            fragment.startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    // 编码并上传照片
    public void uploadAvatar() {
        String base64Str = DensityUtils.bitmapToBase64(avatarBitmap);
        SendUploadAvatarEntity avatarEntity = new SendUploadAvatarEntity();
        avatarEntity.module_name = MODULE_NAME;
        avatarEntity.suffix_name = SUFFIX_JPG;
        avatarEntity.base64_str = base64Str;
        if (classAvatar) {
            avatarEntity.subject_id = App.getUserInfo().subject_id;
            activity.sendRequestWithProgress(RequestFactory.create(591, avatarEntity), this);
        } else {
            activity.sendRequestWithProgress(RequestFactory.create(207, avatarEntity), this);
        }
    }

    // 显示照片获取方式选择对话框
    public void showPickerDialog(final Activity activity) {
        pickerDialog = new Dialog(activity, R.style.dim_dialog);
        pickerDialog.setContentView(R.layout.dialog_avatar_choose);
        pickerDialog.setCanceledOnTouchOutside(true);
        pickerDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pickerDialog.getWindow().setGravity(Gravity.BOTTOM);
        View decorView = pickerDialog.getWindow().getDecorView();
        Button btnCamera = decorView.findViewById(R.id.take_picture_btn);
        Button btnGallery = decorView.findViewById(R.id.choose_picture_btn);
        Button btnCancel = decorView.findViewById(R.id.cancel_btn);
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                //Android 6.0 及以上需要动态检查相机权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Same permission branch as openCameraWithPermission: with the grant it opens
                    // the camera; without it the explanation dialog shows first, and the system
                    // request follows when the user confirms.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        startCamera(activity);
                    } else {
                        if (permissionDialog != null) {
                            permissionDialog.show();
                        }
                    }
                } else {
                    startCamera(activity);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        btnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                pickerDialog.dismiss();
                // ACTION_PICK on the external images collection opens a gallery picker;
                // handleActivityResult reads the chosen image's uri from data.getData().
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                if (fragment != null) {
                    fragment.startActivityForResult(intent, REQUEST_GALLERY);
                } else {
                    activity.startActivityForResult(intent, REQUEST_GALLERY);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                pickerDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        pickerDialog.show();
    }

    //************************************************网络请求返回结果处理************************************************

    @Override
    public void onFailure(Request2 request2, String msg) {
        activity.hideProgressDialog();
        activity.showToast(msg);
    }

    // 压缩图片并缓存到本地，返回缓存路径
    public String cacheBitmap(Bitmap bitmap, String srcPath) {
        String cachePath = CACHE_DIR + srcPath.substring(srcPath.lastIndexOf("/"), srcPath.length()) + TEMP_SUFFIX;
        if (bitmap != null) {
            // 压缩用于存储
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, baos);
            int options = 100;
            // Trace: the loop writes at 100, 90 and on down to 20, then stops because options
            // reaches 10, so the lowest quality tried is 20 and the result can still be over 500
            // KB.
            while ((baos.toByteArray().length / 1024) > MAX_COMPRESS_KB && options > 10) { // 目标是小于等于500k，质量压缩至10时停止
                baos.reset(); // 重置清空
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                options -= 10;
            }
            File cacheDir = new File(CACHE_DIR);
            // A plain file that has the cache folder's name would make mkdirs fail, so it is
            // removed first.
            if (cacheDir.exists() && !cacheDir.isDirectory()) {
                cacheDir.delete();
            }
            cacheDir.mkdirs();
            File f = new File(cachePath);
            BufferedOutputStream bos;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(f));
                bos.write(baos.toByteArray());
                bos.flush();
                bos.close();
                Log.e(getClass().getSimpleName(), "图片缓存成功");
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return cachePath;
    }

    /**
     * On success it casts the payload to UploadPhotoEntity and saves avatarBitmap under the path
     * AppConfig gives for the returned image_id, so the new avatar exists locally before the
     * listener hears of it. The progress dialog is hidden in both branches.
     */
    @Override
    public void onRequestSuccess(Request2 request, AbsResult res) {
        if (res.getR()) {
            activity.showToast("上传头像成功");
            UploadPhotoEntity uploadPhotoEntity = (UploadPhotoEntity) res.getT();
            if (avatarBitmap != null) {
                File f = new File(AppConfig.imageFilePath(uploadPhotoEntity.image_id));
                try {
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
                    avatarBitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, bos);
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (listener != null) {
                listener.onUploadSuccess(avatarBitmap, uploadPhotoEntity);
            }
        } else {
            activity.showToast(res.getMsg());
        }
        activity.hideProgressDialog();
    }

    //************************************************Getter/Setter************************************************

    public void openCameraWithPermission(Activity activity) {
        //Android 6.0 及以上需要动态检查相机权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                startCamera(activity);
            } else {
                if (permissionDialog != null) {
                    permissionDialog.show();
                }
            }
        } else {
            startCamera(activity);
        }
    }

    public void dismissPicker() {
        if (pickerDialog != null) {
            pickerDialog.dismiss();
        }
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public Fragment getFragment() {
        return fragment;
    }

    /**
     * Copies the uri's content to a local file, then downsamples it toward 480 px wide for
     * landscape images or 800 px high for portrait ones. Example: 3000x4000 gives 4000/800 = 5,
     * which the decoder rounds down to 4, so 750x1000. The result is then compressed by
     * cacheBitmap. A failed copy shows a toast and returns null, which handleActivityResult treats
     * as empty.
     */
    public String getCompressedImagePath(Uri uri) {
        String sourcePath = UriPathResolver.copyUriToTempFile(activity, activity.getContentResolver(), uri);

        if (sourcePath == null) {
            ToastUtils.showTextToast("图片路径不存在");
            return null;
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sourcePath, opts);
        opts.inJustDecodeBounds = false;
        int w;
        int h;
        w = opts.outWidth;
        h = opts.outHeight;
        int size = 1;
        if (w > h && w > 480) {
            size = (int) (w / 480f);
        } else if (w < h && h > 800) {
            size = (int) (h / 800f);
        }
        if (size <= 0) {
            size = 1;
        }
        opts.inSampleSize = size;
        Bitmap bitmap = BitmapFactory.decodeFile(sourcePath, opts);
        //save image and return path
        return cacheBitmap(bitmap, sourcePath);
    }

    public File getCropFile() {
        return cropFile;
    }

    public String getFileProviderAuthority() {
        return fileProviderAuthority;
    }

    public boolean isClassAvatar() {
        return classAvatar;
    }

    //************************************************回调过程统一处理************************************************

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        List<SelectImageEntity> imageEntitys;
        switch (requestCode) {
            case PhotoUploadUtil.REQUEST_GALLERY:// 相册选择
                if (data != null) {
                    Uri imageUri = data.getData();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // On API 24+ the picked uri is turned into a file path and wrapped again
                        // through FileProvider; the provider's configured paths must cover that
                        // file, or getUriForFile throws IllegalArgumentException.
                        File capturedFile = new File(UriPathResolver.getPathFromUri(activity, data.getData()));
                        imageUri = FileProvider.getUriForFile(activity, fileProviderAuthority, capturedFile);
                    }
                    if (pickType == PhotoUploadUtil.MODE_CROP_AVATAR) {  // 如果是裁剪展示图片
                        startCrop(imageUri);
                    } else {
                        SelectImageEntity imageEntity = new SelectImageEntity();
                        imageEntity.compressedImagePath = getCompressedImagePath(imageUri);
                        imageEntity.imageUri = imageUri;
                        if (!TextUtils.isEmpty(imageEntity.compressedImagePath)) {
                            imageEntitys = new ArrayList<SelectImageEntity>();
                            imageEntitys.add(imageEntity);
                            if (listener != null) {
                                listener.onImagesSelected(imageEntitys);
                            }
                        } else {
                            ToastUtils.showTextToast("图片地址异常");
                        }
                    }
                }
                break;
            case PhotoUploadUtil.REQUEST_CAMERA: // 相机页面
                if (resultCode == Activity.RESULT_OK) {// 照相页面点击了确认
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {/*针对7.0的版本判断*/
                        uri = FileProvider.getUriForFile(activity, fileProviderAuthority, tempFile);
                    } else {
                        uri = Uri.fromFile(tempFile);
                    }
                    // The camera result is first rotated upright through fixImageRotation, so both
                    // the crop and the compressed copy see the corrected image.
                    Uri imageUri = fixImageRotation(uri);
                    if (pickType == PhotoUploadUtil.MODE_CROP_AVATAR) {// 如果需要裁剪照片
                        startCrop(imageUri);
                    } else {
                        SelectImageEntity imageEntity = new SelectImageEntity();
                        imageEntity.compressedImagePath = getCompressedImagePath(imageUri);
                        imageEntity.imageUri = imageUri;
                        if (!TextUtils.isEmpty(imageEntity.compressedImagePath)) {
                            imageEntitys = new ArrayList<SelectImageEntity>();
                            imageEntitys.add(imageEntity);
                            if (listener != null) {
                                listener.onImagesSelected(imageEntitys);
                            }
                        } else {
                            ToastUtils.showTextToast("图片地址异常");
                        }
                    }
                }
                break;
            // The cropped file's uri is built before data is checked; handleCropResult uses it
            // when the result carries no inline bitmap.
            case PhotoUploadUtil.REQUEST_CROP: // 裁剪页面
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {/*针对7.0的版本判断*/
                    uri = FileProvider.getUriForFile(activity, fileProviderAuthority, cropFile);
                } else {
                    uri = Uri.fromFile(cropFile);
                }
                if (data != null) {
                    handleCropResult(data, uri);
                }
                break;
        }
    }

    /**
     * Ignores requestCode and reads only grantResults[0], so it assumes the single CAMERA request
     * from the permission dialog; an empty array would throw. On a denial it closes the picker and
     * offers the settings dialog.
     */
    public void handlePermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {// 权限申请回调
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera(activity);
        } else {
            dismissPicker();
            //进入到这里代表没有权限.
            settingsDialog.show();
        }
    }

    /**
     * onUploadSuccess is called only after a crop-and-upload succeeds; onImagesSelected gets a
     * one-item list in select mode.
     */
    public interface PhotoCallback {
        void onUploadSuccess(Bitmap bitmap, UploadPhotoEntity uploadPhotoEntity);

        void onImagesSelected(List<SelectImageEntity> imageEntitys);// 当前选中的所有照片(仅限选取)
    }
}
