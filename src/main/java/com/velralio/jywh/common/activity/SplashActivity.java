/*
 * Runs the launch screen. onCreate sends a first-time user to GuideActivity, and sends the user
 * straight to HomeActivity when one is already open; otherwise it fetches splash data. A valid
 * response fills jumpType, appSubJumpType and jumpKey and loads the splash image. Once the image
 * is shown, a timer counts down and then opens HomeActivity. Taps on the skip area or the image
 * read those three fields to pick a target. jumpToHome is the shared exit, and its isFinishing
 * guard lets the error path, the 3-second check, the countdown and the skip tap all call it
 * without starting HomeActivity twice.
 */
package com.velralio.jywh.common.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseActivity;
import com.velralio.jywh.circle.activity.CoffeeActivity;
import com.velralio.jywh.common.entity.SplashScreeInfo;
import com.velralio.jywh.glide.BaseObserver;
import com.velralio.jywh.glide.FirstLoginHelper;
import com.velralio.jywh.utils.CommonUtils;
import com.velralio.jywh.utils.WeakContextHandler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.iv_splash_bg)
    ImageView mIvSplashBg;
    @BindView(R.id.jump)
    TextView jump;
    @BindView(R.id.ll_splash_jump_time)
    LinearLayout mLlSplashJumpTime;
    @BindView(R.id.tv_splash_jump_time)
    TextView mTvSplashJumpTime;

   

    //jumpType 1 跳转H5，2 跳转文章
    private String jumpType;
    //appSubJumpType 0 跳转文章详情，2 跳转 CoffeeActivity
    private String appSubJumpType;
    private String jumpKey;


    /**
     * Shared by the jump methods; in onAdClick, the article branch sets it just before the common
     * putExtra lines run.
     */
    private Intent intent;


    private void initView() {
        // 注册监听
        registerListener();
    }

    /**
     * 加载闪屏数据
     */
    private void loadSplashData() {
        // 延迟3S 后 如果没有跳转页面
        WeakContextHandler.getInstance(this).postDelayed(this::skipIfNoJumpType,3000);
        MainApplication.apiService.Splashscreen()
                .subscribeOn(Schedulers.io())
                .filter(this::hasValidBody)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SplashScreeInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        jumpToHome();
                    }

                    @Override
                    public void onNext(SplashScreeInfo response) {

                        // A 505 code or that exact message means there is no splash to show, so
                        // the user goes straight home.
                        if (response.getRetCode() == 505 || response.getMessage().equals("数据不存在")) {
                            jumpToHome();
                        } else {
                            jumpType = response.getBody().getJumpType();
                            appSubJumpType = response.getBody().getAppSubJumpType();
                            jumpKey = response.getBody().getJumpKey();
                            // The image is loaded only while the activity is still alive and the
                            // URL is non-empty; every other case goes home at once.
                            if (CommonUtils.isActivityExist(SplashActivity.this) && !TextUtils.isEmpty(response.getBody().getImageUrl())) {
                                Glide.with(SplashActivity.this).load(response.getBody().getImageUrl())
                                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                                        .listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                jumpToHome();
                                                // Returning false lets Glide finish its normal
                                                // failure handling on the target after the jump has
                                                // started.
                                                return false;
                                            }
                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                // The task first runs at 0 ms and then every 1000
                                                // ms. The ticks show 3, 2 and 1. On the third tick
                                                // countdown drops to 0, so the screen goes home
                                                // about 2 s after the image appears.
                                                countdown = 3;
                                                timer = new Timer();
                                                timer.schedule(createCountdownTask(), 0, 1000);
                                                // Returning false lets Glide put the drawable into
                                                // mIvSplashBg itself.
                                                return false;
                                            }
                                        }).into(mIvSplashBg);
                            } else {
                                jumpToHome();
                            }

                        }
                    }
                });
    }

    private void jumpToHome() {
        // Several paths (error, empty body, the 3 s check, the countdown) can end here; only the
        // first one starts HomeActivity.
        if (isFinishing()) {
            return;
        }
        intent = new Intent(SplashActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    private void skipIfNoJumpType() {
        if (TextUtils.isEmpty(jumpType)) {
            jumpToHome();
        }
    }

    /**
     * Declared with throws Exception so it fits RxJava's Predicate as a method reference.
     */
    private boolean hasValidBody(SplashScreeInfo baseInfo) throws Exception {
        if (baseInfo != null && baseInfo.getBody() != null) {
            return true;
        }
        // The filter runs on the io thread, so the jump is handed to the UI thread.
        runOnUiThread(this::jumpToHome);
        return false;
    }

    private void onSkipClick(View v) {
        //快速点击
        if (!CommonUtils.isFastDoubleClick()) {
            // Stopping the timer keeps further ticks from updating the label after the jump.
            if (timer != null) {
                timer.cancel();
            }
            jumpToHome();
        }
    }
    
    private void onAdClick(View v) {
        if (!TextUtils.isEmpty(jumpType)) {
            switch (jumpType) {
                // jumpType "0", or any value other than "1" or "2", leaves the tap with no effect
                // while the countdown keeps running.
                case "0": {
                    break;
                }
                case "1": {
                    //加入了倒计时，所以需要停止 timer 任务
                    if (timer != null) {
                        timer.cancel();
                    }

                    // jumpKey is passed as the page URL. The splash is not finished here; with the
                    // timer stopped and jumpType set, nothing in this class moves it on
                    // afterwards.
                    intent = new Intent(SplashActivity.this, H5Activity.class);
                    intent.putExtra("messageUrl", jumpKey);
                    intent.putExtra("h5_titlebar_name", "星河资讯");
                    intent.putExtra("created_by_splash", true);
                    startActivity(intent);
                }
                break;
                case "2": {
                    if (timer != null) {
                        timer.cancel();
                    }
                    // For any appSubJumpType other than "0" or "2", including a missing one, the
                    // splash goes straight to HomeActivity.
                    switch (appSubJumpType == null ? "" : appSubJumpType) {
                        case "0": {
                            intent = new Intent(SplashActivity.this, ArticleActivity.class);
                        }
                        break;
                        case "2": {
                            // jumpKey must parse as a decimal int here, or parseInt throws
                            // NumberFormatException.
                            CoffeeActivity.start(this, Integer.parseInt(jumpKey));
                            return;
                        }
                        default: {
                            jumpToHome();
                            return;
                        }
                    }
                    // Reached only from sub-type "0", where intent was just set to open
                    // ArticleActivity; jumpKey is sent as the article id.
                    intent.putExtra("created_by_splash", true);
                    intent.putExtra("article_id", jumpKey);
                    startActivity(intent);
                }
                break;
            }
        }
    }

    private void registerListener() {
        mLlSplashJumpTime.setOnClickListener(this::onSkipClick);
        mIvSplashBg.setOnClickListener(this::onAdClick);
    }

    @Override
    public void onClickEvent(View v) {

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // On a first login the splash closes and hands over to the guide screen without loading
        // any splash data.
        if (FirstLoginHelper.isFirstLogin(this)) {
            finish();
            GuideActivity.start(this);
        }else {
            // An already-open HomeActivity means the app is running, so the splash is skipped.
            if (MainApplication.getApplication().getActivity(HomeActivity.class) != null) {
               jumpToHome();
            }else {
                MainApplication.getInstance().addActivity(this);
                loadSplashData();
                initView();
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is not passed to super.onKeyDown, so the default back handling is skipped while the
        // splash is up.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops ticks from posting UI work after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Seconds left on the label. It is set in onResourceReady and decremented only inside
     * updateCountdown on the UI thread.
     */
    private int countdown;
    private Timer timer;


    /**
     * run executes on the Timer's background thread, so all view and state changes are posted to
     * the UI thread.
     */
    TimerTask createCountdownTask() {
      return new TimerTask() {
          private void updateCountdown(){

              // The null checks cover ticks that arrive after the bindings have cleared these
              // fields.
              if (mLlSplashJumpTime!=null){
                  mLlSplashJumpTime.setVisibility(View.VISIBLE);
                  mTvSplashJumpTime.setText(String.valueOf(countdown));
              }
              if (jump!=null ){
                  jump.setText("跳过");
              }

              countdown--;
              try {
                  if (countdown <= 0) {
                      if (timer != null) {
                          timer.cancel();
                      }
                      jumpToHome();
                  }
              }catch (Exception e){
                  e.printStackTrace();
              }

          }
          @Override
          public void run() {
              runOnUiThread(()->updateCountdown());
          }
      };
    }
}
