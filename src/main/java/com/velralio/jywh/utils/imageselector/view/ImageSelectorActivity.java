/*
 * Shows the device's JPEG and PNG images in a three-column grid and returns the user's choice, or
 * the path of a new camera photo, to the activity that launched it. Images are read from
 * MediaStore on an IO thread and handed to ImageListAdapter, which reports taps and selection
 * changes back through the listener methods here. Both the album path and the camera path end in
 * the same two-way split on purpose: head_pic goes on to ClipImageActivity, and anything else
 * comes back as a string list under "outputList". cameraPath is the one piece of state that must
 * outlive a camera round trip, so it is written to the saved-instance bundle.
 */
package com.velralio.jywh.utils.imageselector.view;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseActivity;
import com.velralio.jywh.utils.imageselector.adapter.ImageListAdapter;
import com.velralio.jywh.utils.photo.camera.CameraFileUtils;
import com.velralio.jywh.widgets.clipPicView.ClipImageActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择：列出本机相册图片（可带拍照入口），最多选maxSelectNum张。
 * 选头像（purpose为head_pic）时把图片交给ClipImageActivity裁剪上传，
 * 其它用途把选中的路径放在outputList里返回给调用者（requestCode 66）。
 */
public class ImageSelectorActivity extends BaseActivity implements ImageListAdapter.OnImageSelectChangedListener {

    /**
     * Callers match this request code in their own onActivityResult. The same value is also passed
     * to ClipImageActivity for album picks.
     */
    public static final int REQUEST_IMAGE = 66;
    public static final int REQUEST_CAMERA = 67;
    public static final String REQUEST_OUTPUT = "outputList";
    public static final String BUNDLE_CAMERA_PATH = "CameraPath";

    public static final String EXTRA_MAX_SELECT_NUM = "MaxSelectNum";
    public static final String EXTRA_SELECT_MODE = "SelectMode";
    public static final String EXTRA_SHOW_CAMERA = "ShowCamera";
    public static final String EXTRA_PURPOSE = "Purpose";
    public static final String EXTRA_ENTRY = "Entry";

    public static final int MODE_MULTIPLE = 1;
    public static final int MODE_SINGLE = 2;

    public static final String PURPOSE_HEAD_PIC = "head_pic";

    private int maxSelectNum;
    private int selectMode;
    private boolean showCamera;
    private String purpose;
    private String entry;
    /**
     * Set just before the camera starts and read back in onActivityResult. It stays null until the
     * camera is used.
     */
    private String cameraPath;

    private TextView doneText;
    private ImageListAdapter imageAdapter;

    /**
     * @param maxSelectNum  最多选几张
     * @param mode          MODE_MULTIPLE(1) 勾选后点完成；MODE_SINGLE(2) 点一张即选定
     * @param showCamera    第一格显示拍照入口
     * @param enablePreview 本页不带预览，点图片和点勾选框效果相同
     * @param enableCrop    裁剪只用于头像，由purpose决定
     * @param purpose       head_pic：选头像，交给ClipImageActivity；其它：返回路径
     * @param entry         头像入口标记，传给ClipImageActivity（enter_select_center）
     */
    public static void start(Activity activity, int maxSelectNum, int mode, boolean showCamera,
                             boolean enablePreview, boolean enableCrop, String purpose, String entry) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(EXTRA_MAX_SELECT_NUM, maxSelectNum);
        intent.putExtra(EXTRA_SELECT_MODE, mode);
        intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(EXTRA_PURPOSE, purpose);
        intent.putExtra(EXTRA_ENTRY, entry);
        // Only the five extras above go into the intent. The enablePreview and enableCrop
        // arguments are not stored.
        activity.startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selector);
        // 相机可能导致进程被回收，拍照路径需要恢复
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString(BUNDLE_CAMERA_PATH);
        }
        Intent intent = getIntent();
        // A missing, zero or negative extra becomes 1, so the adapter always has a limit of at
        // least one. For example, 0 becomes 1.
        maxSelectNum = Math.max(intent.getIntExtra(EXTRA_MAX_SELECT_NUM, 1), 1);
        // With no extra given, the page behaves as single select: a tap finishes at once and the
        // done button stays hidden.
        selectMode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_SINGLE);
        showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        purpose = intent.getStringExtra(EXTRA_PURPOSE);
        entry = intent.getStringExtra(EXTRA_ENTRY);
        initView();
        loadImages();
    }

    private void initView() {
        if (widget_toolbar != null) {
            toolbar_back_image.setVisibility(View.VISIBLE);
            v_line.setVisibility(View.VISIBLE);
            title_image.setVisibility(View.GONE);
            tv_Logo.setText("选择图片");
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_images);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter is told whether multi-select is on and whether the first cell is the camera
        // entry. Taps come back through onPictureClick and onTakePhoto.
        imageAdapter = new ImageListAdapter(this, maxSelectNum, selectMode == MODE_MULTIPLE, showCamera);
        imageAdapter.setOnImageSelectChangedListener(this);
        recyclerView.setAdapter(imageAdapter);

        doneText = (TextView) findViewById(R.id.tv_done);
        doneText.setOnClickListener(this);
        // 单选时点图片即完成，不需要完成按钮
        doneText.setVisibility(selectMode == MODE_MULTIPLE ? View.VISIBLE : View.GONE);
        // Runs onChange once by hand so that the done button's label and enabled state match the
        // adapter's selection before the user touches anything.
        onChange(imageAdapter.getSelectImages());
    }

    /**
     * 在io线程读取媒体库，按添加时间倒序
     */
    private void loadImages() {
        // The query runs on Schedulers.io, and the list is delivered on the main thread.
        // bindToLifecycle ties the stream to this activity. On error, the adapter keeps whatever
        // it had and the user sees a toast.
        Observable.fromCallable(() -> queryImages())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> imageAdapter.setImages(list), throwable -> {
                    Logger.e(throwable, "loadImages");
                    ToastUtils.showShort("读取相册失败");
                });
    }

    private List<String> queryImages() {
        List<String> list = new ArrayList<>();
        // Only the file path (DATA) and DATE_ADDED are requested, filtered to the two MIME types
        // and sorted newest first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor yields an empty grid, not an error.
        if (cursor == null) {
            return list;
        }
        try {
            int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataIndex);
                if (!TextUtils.isEmpty(path)) {
                    list.add(path);
                }
            }
        } finally {
            // Closing in finally also covers getColumnIndexOrThrow throwing when the DATA column
            // is absent.
            cursor.close();
        }
        return list;
    }

    @Override
    public void onClickEvent(View v) {
        if (v.getId() == R.id.tv_done) {
            List<String> selected = imageAdapter.getSelectImages();
            // An empty selection does nothing. The button is disabled in that state anyway by
            // onChange.
            if (!selected.isEmpty()) {
                // A copy is passed so that the returned list does not share the adapter's own
                // list.
                onSelectDone(new ArrayList<>(selected));
            }
        }
    }

    @Override
    public void onChange(List<String> selectImages) {
        doneText.setEnabled(!selectImages.isEmpty());
        // For example, 2 picked with a limit of 9 shows "完成(2/9)". Nothing picked shows the plain
        // "完成".
        doneText.setText(selectImages.isEmpty() ? "完成" : "完成(" + selectImages.size() + "/" + maxSelectNum + ")");
    }

    @Override
    public void onTakePhoto() {
        startCamera();
    }

    @Override
    public void onPictureClick(String path, int position) {
        // In single mode a tap ends the page with just that path. In multi mode the tap toggles
        // the image instead.
        if (selectMode == MODE_SINGLE) {
            ArrayList<String> result = new ArrayList<>();
            result.add(path);
            onSelectDone(result);
        } else if (!imageAdapter.toggleSelect(path)) {
            ToastUtils.showShort("最多选择" + maxSelectNum + "张图片");
        }
    }

    /**
     * 头像交给裁剪页面，其它用途返回选中的路径
     */
    private void onSelectDone(ArrayList<String> paths) {
        if (TextUtils.equals(purpose, PURPOSE_HEAD_PIC)) {
            // Only the first path is used for a head picture. No result is set here; the crop page
            // continues the flow with the album channel.
            ClipImageActivity.startActivity(this, paths.get(0), REQUEST_IMAGE, ClipImageActivity.CHANNEL_ALBUM, entry);
        } else {
            Intent data = new Intent();
            data.putStringArrayListExtra(REQUEST_OUTPUT, paths);
            setResult(RESULT_OK, data);
        }
        // Finishing in both branches removes the selector from the back stack.
        finish();
    }

    private void startCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app handles ACTION_IMAGE_CAPTURE, only a toast is shown and cameraPath is left as
        // it was.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            File cameraFile = CameraFileUtils.createCameraFile(this);
            // The path is kept before launching because the camera app writes to EXTRA_OUTPUT and
            // returns no path of its own.
            cameraPath = cameraFile.getAbsolutePath();
            // 7.0起不能把file:// Uri交给其它应用，改用FileProvider（xml/file_paths含DCIM/）
            Uri output;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority is the package name plus ".fileprovider", which must match a
                // FileProvider declared for the app. The write grant lets the camera app fill the
                // file.
                output = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile);
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                output = Uri.fromFile(cameraFile);
            }
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            startActivityForResult(cameraIntent, REQUEST_CAMERA);
        } else {
            ToastUtils.showShort("没有可用的相机");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful camera return with a known path goes on. A cancelled capture, or any
        // other request code, leaves the page open.
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || TextUtils.isEmpty(cameraPath)) {
            return;
        }
        // 让新照片出现在相册里
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(cameraPath))));
        if (TextUtils.equals(purpose, PURPOSE_HEAD_PIC)) {
            // Mirrors onSelectDone for a single photo, but with REQUEST_CAMERA and the capture
            // channel.
            ClipImageActivity.startActivity(this, cameraPath, REQUEST_CAMERA, ClipImageActivity.CHANNEL_CAPTURE, entry);
        } else {
            ArrayList<String> result = new ArrayList<>();
            result.add(cameraPath);
            Intent output = new Intent();
            output.putStringArrayListExtra(REQUEST_OUTPUT, result);
            setResult(RESULT_OK, output);
        }
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate, so a recreated page still knows where the photo was
        // written.
        outState.putString(BUNDLE_CAMERA_PATH, cameraPath);
    }
}
