/*
 * Shows a picture inside a square crop frame, lets the user crop it and uploads the crop as the
 * user's avatar. onCreate reads the image path, source channel and picker tag from the intent,
 * shrinks the image, turns it upright by its EXIF angle and hands it to ClipImageLayout. The left
 * button goes back to the album picker or takes a new photo, depending on the channel; a new photo
 * restarts this screen on the captured file. The right button saves the crop as a JPEG, fetches an
 * upload token, uploads the file, then posts the resulting URL to the avatar endpoint and closes.
 * The clickEnabled flag blocks repeat taps while the camera is open or an upload runs.
 */
package com.velralio.jywh.widgets.clipPicView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;
import com.velralio.jinrong.common.http.retrofit.NetWorkRequest;
import com.velralio.jinrong.common.http.retrofit.NetworkResponse;
import com.velralio.jinrong.common.utils.BitmapUtils;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseActivity;
import com.velralio.jywh.common.entity.CreateUserIndo;
import com.velralio.jywh.config.AppConfig;
import com.velralio.jywh.utils.AppPrefs;
import com.velralio.jywh.utils.CommonUtils;
import com.velralio.jywh.utils.dialog.LoadingDialog;
import com.velralio.jywh.utils.imageselector.view.ImageSelectorActivity;
import com.velralio.jywh.utils.photo.camera.CameraFileUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;

import cloud.upload.sdk.http.UploadResponseInfo;
import cloud.upload.sdk.storage.FileUploader;
import cloud.upload.sdk.storage.UploadCompletionHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 裁剪图片界面
 */
public class ClipImageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Source of the picture, read from the intent in onCreate; initView sets button labels for
     * ALBUM and CAPTURE, while CROP gets no labels of its own.
     */
    public static final int CHANNEL_ALBUM = 1;
    public static final int CHANNEL_CAPTURE = 2;
    public static final int CHANNEL_CROP = 3;

    public static final int REQUEST_ALBUM = 66;
    /**
     * Passed to startActivityForResult in startCamera and matched in onActivityResult.
     */
    public static final int REQUEST_CAMERA = 67;
    public static final String OUTPUT_LIST_KEY = "outputList";
    public static final String CAMERA_PATH_KEY = "CameraPath";
    public static final String CLIP_TEMP_FILE_NAME = "clip_temp.jpg";

    private Button leftButton;
    private Button rightButton;
    private ClipImageLayout clipLayout = null;
    private String clipImagePath;   // 待裁剪或待裁减的原图片路径
    /**
     * Static, so every instance of this activity sees the value written by the latest onCreate.
     */
    private static int clipChannel; // 裁剪图片来源
    /**
     * Set by startCamera and carried across recreation by onSaveInstanceState, so the result
     * handler still knows which file the camera wrote.
     */
    private String cameraPath;  // 拍照temp文件的地址
    /**
     * Shrunk, unrotated image from onCreate; onDestroy recycles it together with clippedBitmap.
     */
    private Bitmap originalBitmap;
    private Bitmap clippedBitmap;
    private String clipSavedPath;
    private boolean initialized = false;

    /**
     * Tag handed on to ImageSelectorActivity; when it is empty, neither the album button nor Back
     * returns to the picker.
     */
    private String  selectCenter;

    /**
     * False while the camera is open or an upload is running; each failure path and a cancelled
     * capture set it back to true.
     */
    private boolean clickEnabled = true;

    private File avatarDir;
    private String fileName;
    private File clippedFile;


    /**
     * The extras written here are read back in onCreate under the same keys.
     */
    public static void startActivity(Activity activity, String clipimagePath, int requestCode, int channel,String select_center) {
        Intent intent = new Intent(activity,ClipImageActivity.class);
        intent.putExtra("clipimage_path", clipimagePath);
        intent.putExtra("clipimage_channel", channel);
        intent.putExtra("enter_select_center",select_center);
        activity.startActivity(intent);
    }

    /**
     * Decodes the file at full size through its file descriptor; returns null for a null path or
     * when opening or decoding fails, and closes the stream in every case.
     */
    private Bitmap loadBitmap(String imagePath) {
        if (imagePath == null) return null;
        Bitmap resultBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inDither = false;

        FileInputStream in = null;
        try {
            in = new FileInputStream(imagePath);
            resultBitmap = BitmapFactory.decodeFileDescriptor(in.getFD(), null, options);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return resultBitmap;
    }

    /**
     * Does nothing when the file is missing; the result of delete is not checked.
     */
    private void deleteImageFile(String imagePath) {
        File file = new File(imagePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Maps the EXIF orientation tag to a clockwise angle of 90, 180 or 270; normal, mirrored or
     * unknown values, and a file that cannot be read, all give 0.
     */
    private int readExifRotation(String imagePath) {
        int orientation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(imagePath);
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return orientation;
    }

    /**
     * Null-safe and skips bitmaps that are already recycled; asks for a garbage collection on
     * every call.
     */
    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        System.gc();
    }

    // 根据选择角度，更新显示的图片
    private Bitmap rotateBitmap(int angle, Bitmap bitmapToRotate) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);  // 按照顺时针旋转角度

        // 根据matrix，创建一张新的位图（bitmapToRotate仍为源位图）
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmapToRotate, 0, 0, bitmapToRotate.getWidth(), bitmapToRotate.getHeight(), matrix, false);
        // For 90 or 270 degrees the width and height swap, so a 400x300 source comes back as
        // 300x400.
        return rotatedBitmap;
    }

    /**
     * 更新头像
     */
    private  void uploadAvatarImage(final String filePath){
        // Dialog id 2 is closed on each failure path and after a successful upload, before
        // setAvatarUrl runs.
        LoadingDialog.showDialog(this,activityName,2,getString(R.string.avatar_upload_notice));
        // First of two requests: task 0 fetches an upload token, whose body is given to
        // FileUploader; a successful upload then goes on to setAvatarUrl.
        NetWorkRequest.getInstance().asyncNetWork(activityName,0,
                MainApplication.apiService.uploadtoken(),new NetworkResponse<CreateUserIndo>() {
                    @Override
                    public void onDataError(int taskCode, int errorCode, String description) {
                        ToastUtils.showShort(description);
                        LoadingDialog.dismissDialog(activityName,2);
                        // Re-enables the confirm button so the user can retry.
                        clickEnabled = true;
                    }

                    @Override
                    public void onDataReady(CreateUserIndo data) {
                        String token = data.getBody();
                        FileUploader fileUploader=new FileUploader();
                        // A null key is passed, so the stored name is read from the upload
                        // response below.
                        fileUploader.put(filePath, null, token, new UploadCompletionHandler() {
                            @Override
                            public void complete(String key, UploadResponseInfo ret, JSONObject response) {
                                // When the response has no "key", the dialog is never dismissed
                                // and no message is shown.
                                if(ret.isOK()){
                                    try {
                                        // The public address is the static base URL followed by
                                        // the returned key.
                                        String url= com.velralio.jywh.config.AppConfig.STATIC_BASE_URL+response.getString("key");
                                        LoadingDialog.dismissDialog(activityName,2);
                                        setAvatarUrl(url);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    // 上传失败：关掉提示框并告知用户
                                    LoadingDialog.dismissDialog(activityName,2);
                                    ToastUtils.showShort("头像上传失败");
                                    clickEnabled = true;
                                }
                            }
                        }, null);
                    }
                });
    }

    private  void setAvatarUrl(final String avatarUrl){
        // Task 1 records the new avatar URL on the server; the loading dialog is already closed by
        // the time this runs.
        NetWorkRequest.getInstance().asyncNetWork(activityName,1,
                MainApplication.apiService.user_setAvatar(avatarUrl),
                new NetworkResponse<BaseResponseEntity>() {
                    @Override
                    public void onDataError(int taskCode, int errorCode, String description) {
                        ToastUtils.showShort(description);
                        clickEnabled = true;
                    }

                    @Override
                    public void onDataReady(BaseResponseEntity data) {
                        // Caches the URL locally and posts false under the user-info event tag
                        // before the screen closes.
                        AppPrefs.saveHeadImgurl(ClipImageActivity.this,avatarUrl);
                        EventBus.getDefault().post(false,"com.velralio.jywh.common.modify.user_info");
                        finish();
                    }
                });

    }


    private void initView() {
        clipLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
        leftButton = (Button)findViewById(R.id.btn1);
        leftButton.setOnClickListener(this);
        rightButton = (Button)findViewById(R.id.btn2);
        rightButton.setOnClickListener(this);
        // CHANNEL_CROP or a missing channel (0) keeps the labels from the layout file.
        switch(clipChannel) {
            case CHANNEL_ALBUM:
                leftButton.setText(getString(R.string.album_left_btn));
                rightButton.setText(getString(R.string.album_right_btn));
                break;
            case CHANNEL_CAPTURE:
                leftButton.setText(getString(R.string.capture_left_btn));
                rightButton.setText(getString(R.string.capture_right_btn));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful capture restarts this screen on the new photo as CHANNEL_CAPTURE and closes
        // this one; the previous image is deleted unless it is the same file.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CAMERA) {
            if (clipImagePath != null && !clipImagePath.equals(cameraPath)) {
                deleteImageFile(clipImagePath);
            }
            ClipImageActivity.startActivity(this, cameraPath, CHANNEL_CROP, ClipImageActivity.CHANNEL_CAPTURE,selectCenter);
            finish();
        } else if (requestCode == REQUEST_CAMERA) {
            clickEnabled = true;
        }
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn1:
                // Taps that come too quickly after the last one are dropped before any channel
                // logic runs.
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                switch (clipChannel) {
                    case CHANNEL_ALBUM:
                        if(!TextUtils.isEmpty(selectCenter) && clickEnabled){
                            // Reopens the picker and closes this screen; ignored when selectCenter
                            // is empty or the camera or an upload is in progress.
                            ImageSelectorActivity.start(ClipImageActivity.this,1,2,true,true,false,"head_pic",selectCenter);
                            overridePendingTransition(R.anim.activity_in_from_left,0);
                            finish();
                        }
                        break;
                    case CHANNEL_CAPTURE:
                        // Starts the camera; the old capture is deleted only after a new photo
                        // is taken. clickEnabled stops a second tap while the camera is open.
                        if(clickEnabled){
                            startCamera();
                        }
                        break;
                }
                break;
            case R.id.btn2:
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                if(clickEnabled){
                    // The raw crop is compressed into clippedBitmap and recycled at once, since
                    // only the compressed copy is saved.
                    Bitmap bitmap = clipLayout.clip();
                    clippedBitmap = BitmapUtils.getCompressBitmap(bitmap,null,false);
                    recycleBitmap(bitmap);
                    // 删除上一张已经裁剪过的文件
                    if(AppPrefs.getCLipHeadImgurl(this)!=null){
                        deleteImageFile(AppPrefs.getCLipHeadImgurl(this));
                    }
                    avatarDir = new File(AppConfig.PICTURES_DIR, "头像");
                    // The name is the current time in milliseconds, so each save makes a new file
                    // that can be found again only through prefs.
                    fileName = System.currentTimeMillis() + ".jpg";
                    clippedFile = new File(avatarDir,fileName);

                    CommonUtils.saveImageToGallery(clippedBitmap,avatarDir,clippedFile);

                    clipSavedPath = clippedFile.toString();
                    AppPrefs.saveClipHeadImgurl(this,clipSavedPath);

                    // With no connection the file stays saved and the button stays enabled; only a
                    // dialog is shown.
                    if(NetworkUtils.isConnected()){
                        // Disabled while the upload runs; failures enable it again for a retry.
                        clickEnabled = false;
                        uploadAvatarImage(clipSavedPath);
                    }
                    else
                        CommonUtils.showNoNetworkDialog(this);
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        // Restores the camera file path when the activity is recreated, for example while the
        // camera app was in front.
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString(CAMERA_PATH_KEY);
        }
        clipImagePath = getIntent().getStringExtra("clipimage_path");
        // Defaults to 0 when no channel is given, which matches none of the channel constants.
        clipChannel = getIntent().getIntExtra("clipimage_channel",0);
        selectCenter = getIntent().getStringExtra("enter_select_center");
        initView();
        //压缩图片
        originalBitmap = BitmapUtils.getCompressBitmap(null,clipImagePath,false);
        // For example, ORIENTATION_ROTATE_90 gives 90, so a clockwise-rotated copy is shown while
        // originalBitmap stays unrotated.
        int angle = readExifRotation(clipImagePath);
        if (originalBitmap != null) {
            // 向ClipImageLayout（裁剪框布局）导入图片
            if (angle == 0) {
                // 显示图片（用于解析EXIF旋转角度为0的图片）
                clipLayout.setImageBitmap(originalBitmap);
            }
            else {
                // 调整图片旋转角度后，显示
                clipLayout.setImageBitmap(rotateBitmap(angle, originalBitmap));
            }
        }
        else {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the shrunk original and the compressed crop are recycled here.
        recycleBitmap(originalBitmap);
        recycleBitmap(clippedBitmap);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is always consumed; it returns to the picker only when selectCenter is set and
        // otherwise does nothing.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(!TextUtils.isEmpty(selectCenter)){
                ImageSelectorActivity.start(ClipImageActivity.this,1,2,true,true,false,"head_pic",selectCenter);
                overridePendingTransition(R.anim.activity_in_from_left,0);
                finish();
            }
            return true;
        }
        else
            return super.onKeyDown(keyCode,event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Read back in onCreate, so a capture in progress can still be found after recreation.
        outState.putString(CAMERA_PATH_KEY, cameraPath);
    }

    public void startCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without an app that handles image capture, nothing happens and the buttons stay enabled.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            File cameraFile = CameraFileUtils.createCameraFile(this);
            cameraPath = cameraFile.getAbsolutePath();
            // The camera writes the full image to this file, and onActivityResult opens it through
            // cameraPath.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            startActivityForResult(cameraIntent, REQUEST_CAMERA);
            // Keeps the buttons blocked until onActivityResult.
            clickEnabled = false;
            overridePendingTransition(R.anim.activity_in_from_left,0);
        }
    }


}
