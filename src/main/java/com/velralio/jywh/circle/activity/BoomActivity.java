/*
 * Lets the user compose a text post with inline pictures and publish it. Each picked picture is
 * scaled to the editor width and inserted into the EditText as a LinkSpan carrying its file path.
 * On send, login and phone binding are checked first. submitPost then collects the span paths in
 * text order into imagePaths and numbers each "<img>" marker as [IMG#n]. A text-only post is
 * published directly; otherwise every picture is scanned for a QR code, the pictures are uploaded,
 * and the post is published with their URLs in the same order. imagePaths is the state shared by
 * the scan, upload and URL steps, so it must not change while a submission runs.
 */
package com.velralio.jywh.circle.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.analytics.AnalyticsEvents;
import com.velralio.jywh.base.BaseActivity;
import com.velralio.jywh.callback.ResultCallback;
import com.velralio.jywh.circle.helper.ImageHelper;
import com.velralio.jywh.common.activity.AgreementActivity;
import com.velralio.jywh.common.activity.LoginActivity;
import com.velralio.jywh.common.activity.bind.BindPhoneActivity;
import com.velralio.jywh.common.entity.ResponseEntity;
import com.velralio.jywh.config.AppConfig;
import com.velralio.jywh.glide.BaseObserver;
import com.velralio.jywh.utils.AppPrefs;
import com.velralio.jywh.utils.CommonUtils;
import com.velralio.jywh.utils.SpanUtils;
import com.velralio.jywh.utils.SystemInfoUtils;
import com.velralio.jywh.utils.dialog.LoadingDialog;
import com.velralio.jywh.utils.imageselector.view.ImageSelectorActivity;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;

import com.orhanobut.logger.Logger;
import external.upload.storage.client.FileUploader;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Exchanger;

import org.simple.eventbus.EventBus;

public class BoomActivity extends BaseActivity {
    /**
     * Caps the editor length in afterTextChanged and stops image insertion once the editor reaches
     * it.
     */
    private static final int MAX_TEXT_LENGTH = 1000;
    /**
     * Computed once, when the class loads, from available memory; it is not re-read later.
     */
    private static final int maxImageCount = computeMaxImageCount();
    /**
     * Local file paths of inserted images, sorted by position in the text. submitPost rebuilds it
     * on every send, and decodeQrCodes, uploadAllImages and replaceImageUrls read it.
     */
    private List<String> imagePaths;
    @BindView(R.id.et_content)
    EditText mEdtContent;
    @BindView(R.id.tv_sum)
    TextView mTvSum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resizes the window above the soft keyboard so the editor and counter stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        MainApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_boom);
        // Starts empty; it is filled only when a post is sent.
        imagePaths = new ArrayList<>();

    }

    /**
     * 登录验证
     */
    private void checkLogin() {
        // Submission continues only through this callback; a failed phone check in
        // checkMobileThenSubmit clears stored prefs and comes back here.
        LoginActivity.loginCheck(this, () -> checkMobileThenSubmit());
    }

    @OnTextChanged(value = R.id.et_content, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable editable) {
        // Truncates overflow, e.g. a paste that reaches 1005 characters loses its last 5. The
        // setText call re-enters this watcher, but the text is then within the limit, so it does
        // not loop.
        if (editable.length() > MAX_TEXT_LENGTH) {
            editable.delete(MAX_TEXT_LENGTH, editable.length());
            mEdtContent.setText(editable);
            mEdtContent.setSelection(editable.length());
        }
        // Subtracts 4 for every image span, floored at 0 on the next line. For example, 20
        // characters holding 2 spans shows 12.
        int length = editable.length() - editable.getSpans(0, editable.length(), SpanUtils.LinkSpan.class).length * 4;
        length = Math.max(length, 0);
        mTvSum.setText(String.format(getString(R.string.boom_text_num), length, MAX_TEXT_LENGTH));
    }

    @OnClick({R.id.tv_cancel, R.id.tv_send, R.id.agreement, R.id.iv_pic_insert})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_pic_insert:
                Editable editText = mEdtContent.getText();
                SpanUtils.LinkSpan[] spans = editText.getSpans(0, editText.length(), SpanUtils.LinkSpan.class);
                // Counts the image spans already in the text; the picker opens only while there
                // are fewer than maxImageCount.
                if (spans.length < maxImageCount) {
                    ImageSelectorActivity.start(this, 1, 2, true, false, true, "boom_pic", null);
                } else {
                    ToastUtils.showLong(R.string.boom_insert_num, maxImageCount);
                }
                break;
            case R.id.tv_cancel:
                AnalyticsEvents.sendEvent("SubmitGossip_Back");
                // Only non-blank text triggers the discard dialog; whitespace-only content closes
                // at once.
                if (!TextUtils.isEmpty(mEdtContent.getText().toString().trim())) {
                    CommonUtils.editExitDialog(this);
                } else {
                    this.finish();
                }
                break;
            case R.id.tv_send:
                AnalyticsEvents.sendEvent("SubmitGossip_Submit");
                checkLogin();
                break;
            case R.id.agreement://跳转到协议条款
                AnalyticsEvents.sendEvent("SubmitGossip_Protocol");
                Intent intent = new Intent(this, AgreementActivity.class);
                intent.putExtra("protocolType", "1");
                startActivity(intent);
                break;
        }
    }

    private static int computeMaxImageCount() {
        // Picks a limit from the value getAvailMemory returns: below 200 gives 9, below 400 gives
        // 12, below 700 gives 15, otherwise 20. For example, 350 yields 12.
        long memory = SystemInfoUtils.getAvailMemory();
        if (memory < 200) {
            return 9;
        } else if (memory < 400) {
            return 12;
        } else if (memory < 700) {
            return 15;
        } else if (memory >= 700) {
            return 20;
        } else {
            return 9;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == ImageSelectorActivity.REQUEST_IMAGE) {/*从相册回来*/
                // Paths chosen in the selector, read from its "outputList" extra.
                ArrayList<String> result = data.getStringArrayListExtra("outputList");
                for (int i = 0; i < result.size(); i++) {
                    try {
                        Bitmap bitmap = ImageHelper.revitionImageSize(result.get(i));
                        // Target width is the screen width minus two boom_marginleft margins;
                        // height keeps the aspect ratio. For example, width 1000 and a 2000x3000
                        // bitmap give a height of 1500.
                        int width = ScreenUtils.getScreenWidth() - (int) this.getResources().getDimension(R.dimen.boom_marginleft) * 2;
                        int height = width * bitmap.getHeight() / bitmap.getWidth();
                        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                        // Once the editor holds MAX_TEXT_LENGTH characters, later images are still
                        // loaded and scaled but not inserted.
                        if (this.mEdtContent.length() < MAX_TEXT_LENGTH) {
                            insertImageSpan(result.get(i), bitmap);
                        }
                    } catch (IOException e) {
                        // An IOException skips only that image; the loop continues with the rest.
                        Logger.e(e, "onActivityResult");
                    }
                }
            }
        }
        // Runs after every result, including a cancelled picker: it refocuses the editor, moves
        // the caret to the end and shows the keyboard.
        mEdtContent.requestFocus();
        mEdtContent.setFocusable(true);
        mEdtContent.setFocusableInTouchMode(true);
        mEdtContent.setSelection(mEdtContent.getText().toString().length());
        KeyboardUtils.showSoftInput(mEdtContent);
    }

    @Override
    public void onBackPressed() {
        if (!TextUtils.isEmpty(mEdtContent.getText().toString().trim())) {
            CommonUtils.editExitDialog(this);
        } else {
            super.onBackPressed();
        }
    }

    //由时间戳、文件MD5与扩展名生成上传文件名
    private String buildUploadFileName(String imagePath) {
        // Builds the name as millis + file MD5 + "." + extension, so the same file uploaded twice
        // still gets distinct names.
        return System.currentTimeMillis() + FileUtils.getFileMD5ToString(imagePath) + "." + FileUtils.getFileExtension(imagePath);
    }

    //插入图片
    private void insertImageSpan(String imagePath, Bitmap bitmap) {
        // Splits the text at the selection start and rebuilds it as before + newline + image span
        // + after. setText replaces the whole content and triggers afterTextChanged.
        CharSequence subSequence1 = mEdtContent.getText().subSequence(0, mEdtContent.getSelectionStart());
        CharSequence subSequence2 = mEdtContent.getText().subSequence(mEdtContent.getSelectionStart(), mEdtContent.getText().length());
        mEdtContent.setText(new SpanUtils().append(subSequence1).append("\n").appendImage(bitmap, imagePath).append(subSequence2).create());

    }

    //判断手机号是否绑定
    private void checkMobileThenSubmit() {
        // onSuccess submits the post; onFail clears all stored prefs and restarts the login check.
        BindPhoneActivity.mobileCheck(this, activityName, new ResultCallback() {
            @Override
            public void onSuccess() {
                submitPost();
                Logger.e("submit-------------------------->");
            }

            @Override
            public void onFail() {
                AppPrefs.removeAll(BoomActivity.this);
                checkLogin();
                Logger.e("onFail-------------------------->");
            }
        });
    }

    //提交内容
    private void submitPost() {
        AnalyticsEvents.sendEvent("GossipSubmitButton");
        String content = mEdtContent.getText().toString().trim();
        // Cleared on each send so a retry does not keep paths from an earlier attempt.
        imagePaths.clear();
        Editable editable = mEdtContent.getText();
        int length = editable.length();
        int i = 0;
        //按图片在文本中的位置收集图片路径
        SpanUtils.LinkSpan[] spans = editable.getSpans(0, length, SpanUtils.LinkSpan.class);
        // Sorts the spans by start offset so imagePaths, and later the URL list, follows the
        // pictures' order in the text.
        Arrays.sort(spans, (o1, o2) -> {
            int p1 = editable.getSpanStart(o1);
            int p2 = editable.getSpanStart(o2);
            return Integer.compare(p1, p2);
        });
        for (SpanUtils.LinkSpan span : spans) {
            imagePaths.add(span.getTag());
        }
        //有图片则替换成[IMG#n]，n从1开始
        while (content.contains("<img>")) {
            i++;
            content = content.replaceFirst("<img>", "[IMG#" + i + "]");
        }
        // Checked after the replacement, so content made only of images still counts as non-empty.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showLong(R.string.boom_no_content);
            return;
        }
        if (imagePaths.size() > maxImageCount) {
            ToastUtils.showLong(R.string.boom_pic_max);
            return;
        }
        // The handlers below dismiss this dialog with the same activityName and 2 pair.
        LoadingDialog.showDialog(this, activityName, 2, getString(R.string.boom_uploading));
        if (imagePaths.size() == 0) {
            //纯文本
            publishNews(content, null);
        } else {//图文
            // Images go through the QR scan first; uploading starts only when the scan completes.
            checkImages(content);
        }
    }

    private void checkImages(String content) {
        // Decoding runs on an io thread and the result is delivered on the main thread.
        Observable
                .create((ObservableEmitter<String> emitter) -> decodeQrCodes(emitter))
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String qr) {
                        // A QR code in any picture blocks the post. No completion follows the
                        // emitted value, so uploading never starts.
                        ToastUtils.showShort("图片不符合规范");
                        LoadingDialog.dismissDialog(activityName, 2);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog.dismissDialog(activityName, 2);
                    }

                    @Override
                    public void onComplete() {
                        // Reached only when no image decoded to a non-empty QR string.
                        uploadAllImages(content);
                    }
                });
    }

    //含二维码的图片发出解码结果，否则直接结束
    private void decodeQrCodes(ObservableEmitter<String> emitter) throws Exception {
        // Stops decoding after the first hit, so at most one value is emitted; completion is
        // signalled only when none was found.
        boolean emitted = false;
        for (String imagePath : imagePaths) {
            if (!emitted) {
                String result = QRCodeDecoder.syncDecodeQRCode(imagePath);
                if (!TextUtils.isEmpty(result)) {
                    emitted = true;
                    emitter.onNext(result);
                }
            }
        }
        if (!emitted) {
            emitter.onComplete();
        }
    }

    private Observable<Map<String, String>> uploadImageWithToken(String path) {
        // Requests a fresh token for each image, then runs the blocking upload on an io thread.
        return MainApplication.apiService.getQiniuToken().subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(Schedulers.io())//在io线程中上传
                .map(responseEntity -> uploadImage(path, responseEntity));
    }

    private Map uploadImage(String path, ResponseEntity responseEntity) throws Exception {
        //上传图片，等待回调结果
        String uploadFileName = buildUploadFileName(path);
        // The Exchanger turns the upload callback into a blocking wait. This thread parks at
        // exchange(true) until the callback hands over response.isOK(); the value the callback
        // receives back is ignored.
        Exchanger<Boolean> exchanger = new Exchanger<>();
        FileUploader fileUploader = new FileUploader();
        fileUploader.put(path, uploadFileName, (String) responseEntity.getBody(), (key, response, extra) -> {
            try {
                exchanger.exchange(response.isOK());
            } catch (Exception e) {
                Logger.e(e, "uploadImage");
            }
        }, null);
        boolean uploadResult = exchanger.exchange(true);
        if (!uploadResult) {
            // Throwing inside map turns a failed upload into a stream error, which uploadAllImages
            // reports.
            throw new RuntimeException("上传失败");
        }
        Map<String, String> map = new HashMap<>();
        // Maps the local path to STATIC_BASE_URL + the upload name, so results arriving in any
        // order can be matched back to their paths.
        map.put(path, AppConfig.STATIC_BASE_URL + uploadFileName);
        return map;
    }

    private void uploadAllImages(String content) {
        // flatMap may finish the uploads in any order, and toList gathers all result maps into one
        // list. One failed image sends the whole batch to the error handler.
        Observable.fromIterable(imagePaths)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(Schedulers.io())//在io线程中上传
                .flatMap(path -> uploadImageObservable(path))
                .toList()
                .subscribe(list -> replaceImageUrls(content, list), throwable -> {
                    Logger.e(throwable, "uploadImageList");
                    LoadingDialog.dismissDialog(activityName, 2);
                    ToastUtils.showLong("发布失败,请重试!");
                });
    }

    private ObservableSource<Map<String, String>> uploadImageObservable(String imagePath) throws Exception {
        return uploadImageWithToken(imagePath);
    }

    private void replaceImageUrls(String content, List list) throws Exception {
        Map<String, String> urlMap = new HashMap<>();
        // Merges the single-entry maps. Two spans with the same path share one entry, and both get
        // whichever URL was stored last.
        for (Object m : list) {
            urlMap.putAll((Map<String, String>) m);
        }
        List<String> imageUrls = new ArrayList<>();
        // Rebuilds the URLs in imagePaths order so the nth URL lines up with the nth image.
        for (String imagePath : imagePaths) {
            imageUrls.add(urlMap.get(imagePath));
        }
        // Strips the brackets from Arrays.toString, e.g. [u1, u2] becomes "u1, u2".
        String urlText = Arrays.toString(imageUrls.toArray());
        publishNews(content, urlText.substring(1, urlText.length() - 1));
    }

    private void publishNews(String finalContent, String filePaths) {
        // filePaths is null for a text-only post; "current" is passed as given.
        MainApplication.apiService.addNewsBroke("current", finalContent, filePaths)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResponseEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog.dismissDialog(activityName, 2);
                        ToastUtils.showLong("发布失败,请重试!");
                    }

                    @Override
                    public void onNext(ResponseEntity responseEntity) {
                        // Posts "REFRESH_DISCLOSE_LIST" as both event and tag for subscribers,
                        // then closes the dialog and the screen.
                        EventBus.getDefault().post("REFRESH_DISCLOSE_LIST", "REFRESH_DISCLOSE_LIST");
                        LoadingDialog.dismissDialog(activityName, 2);
                        finish();
                    }
                });
    }
}
