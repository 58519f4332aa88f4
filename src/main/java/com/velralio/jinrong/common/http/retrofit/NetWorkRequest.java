/*
 * Singleton that builds a Retrofit service over a configured OkHttp client and runs its calls,
 * either blocking or enqueued, reporting to a per-request NetworkResponse. Each running call is
 * registered in a two-level map by tag and request code, so callers can cancel one code or a whole
 * tag. A finished call's entry is removed through cancelCall. init must run before any request,
 * because it sets the context used to build the client and to look up error text. A reply succeeds
 * only when the HTTP status is successful, the body parses to non-null and getRetCode() is 200.
 */
package com.velralio.jinrong.common.http.retrofit;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;

import com.velralio.jinrong.common.Sentry.SentryUtils;
import com.velralio.jinrong.common.http.config.AddCookiesInterceptor;
import com.velralio.jinrong.common.http.config.CommonInterceptor;
import com.velralio.jinrong.common.http.config.LoggingInterceptor;
import com.velralio.jinrong.common.http.config.SaveCookiesInterceptor;
import com.blankj.utilcode.util.ToastUtils;
import com.facebook.stetho.okhttp3.StethoInterceptor;

import com.orhanobut.logger.Logger;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NetWorkRequest {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static NetWorkRequest Instance = new NetWorkRequest();
    /**
     * Null until init runs. initService and every error-text lookup dereference it.
     */
    public Context mContext;
    /**
     * Holds one call per tag and code pair. A new call with the same pair replaces the stored one
     * without cancelling it.
     */
    private Map<String, Map<Integer, Call>> mRequestMap = new ConcurrentHashMap<>(); // tag->code->call

    /**
     * Optional global observer, notified only from the enqueued path.
     */
    AllListener allListener;

    public static NetWorkRequest getInstance() {
        return Instance;
    }

    public interface AllListener {
        /**
         * 错误
         */
        void onDataError(int requestCode, int retCode, String errorMsg);

        /**
         * 成功
         */
        void onDataReady(int code, int retCode);
    }


    private NetWorkRequest() {
    }

    private void addCall(String TAG, Integer requestCode, Call call) {
        // A null tag leaves the call untracked, so cancelCall cannot reach it.
        if (TAG == null) {
            return;
        }
        if (mRequestMap.get(TAG) == null) {
            Map<Integer, Call> integerCallMap = new ConcurrentHashMap<>();
            integerCallMap.put(requestCode, call);
            mRequestMap.put(TAG, integerCallMap);
        } else {
            mRequestMap.get(TAG).put(requestCode, call);
        }
    }

    private void removeCall(String TAG, Integer requestCode, Call call) {
        // The identity check keeps an older call that finishes late from removing a newer call
        // stored under the same tag and code. Removal goes through cancelCall, so the finished
        // call also gets cancel() and an emptied tag entry is dropped.
        Map<Integer, Call> integerCallMap = TAG == null ? null : mRequestMap.get(TAG);
        if (integerCallMap != null && integerCallMap.get(requestCode) == call) {
            cancelCall(TAG, requestCode);
        }
    }


    /**
     * 初始化接口
     */
    public <T> T init(Context context, String baseUrl, Class<T> serviceClass) {
        // Every later request relies on this context for the cache directory, cookie interceptors
        // and error strings. Each init call builds a new OkHttpClient and service instance.
        mContext = context;
        return initService(baseUrl, serviceClass);
    }


    private <T> T initService(String baseUrl, Class<T> serviceClass) {
        // The 100 * 1024 * 1024 cache is 104,857,600 bytes under http_cache. The three timeouts
        // are 10 seconds each. Full body logging is on only when the app is debuggable. Stetho is
        // a network interceptor, so it sees requests as they go on the wire.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cache(new Cache(new File(mContext.getExternalCacheDir(),
                        "http_cache"), 100 * 1024 * 1024))
                .readTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .writeTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new CommonInterceptor())
                .addInterceptor(new LoggingInterceptor())
                .addInterceptor(new AddCookiesInterceptor(mContext))
                .addInterceptor(new SaveCookiesInterceptor(mContext))
                .addInterceptor(new HttpLoggingInterceptor().setLevel((mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                        ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE))
                .addNetworkInterceptor(new StethoInterceptor())
                .build();


        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post) // 回调在主线程
                .client(okHttpClient)
                .build()
                .create(serviceClass);
    }

    /**
     * 同步加载
     */
    public <T extends BaseResponseEntity> void syncNetWork(final String TAG, final int requestCode, String preLoadingTxt,
                                                           Call<T> call, final NetworkResponse<T> responseListener) {
        // With no listener, the call is never executed.
        if (responseListener == null) {
            return;
        }
        try {

            // A Retrofit Call can run only once, so a used call is cloned to allow reuse.
            if (call.isExecuted()) {
                call = call.clone();
            }
            // Blocks the calling thread. addCall runs only after this returns, and the finally
            // block removes the call again, so the map holds it just while listeners run.
            Response<T> execute = call.execute();
            addCall(TAG, requestCode, call);
            if (!execute.isSuccessful()) {
                // The HTTP status becomes errCode. For example, 404 passes the err404 text, while
                // 401 passes "".
                responseListener.onDataError(requestCode, execute.code(), NetErrCodeConfig.getErrString(mContext, execute.code()));
            } else {
                T rlt = execute.body();
                if (rlt != null) {
                    // Stamped before dispatch so listeners can tell which request the body belongs
                    // to.
                    rlt.setRequestCode(requestCode);
                    // A business code other than 200 shows a toast and reaches onDataError.
                    if (rlt.getRetCode() == 200) {
                        responseListener.onDataReady(rlt);
                    } else {
                        ToastUtils.showShort(rlt.getMessage());
                        responseListener.onDataError(requestCode, rlt.getRetCode(), rlt.getMessage());
                    }
                } else {
                    // A null body with a success status is reported as ParsingExceptions (11110).
                    responseListener.onDataError(requestCode, NetErrCodeConfig.ParsingExceptions, "解析异常");
                }
            }
        } catch (IOException e) {
            // Only IOException is caught. Anything else propagates after the finally block removes
            // the call.
            responseListener.onDataError(requestCode, NetErrCodeConfig.Failure, NetErrCodeConfig.getErrString(mContext, e));
        } finally {
            removeCall(TAG, requestCode, call);
        }
    }


    /**
     * 异步加载
     */
    public <T extends BaseResponseEntity> void asyncNetWork(final String TAG, final int requestCode, Call<T> call, final NetworkResponse<T> responseListener) {
        // With no listener, nothing is enqueued.
        if (responseListener == null) {
            return;
        }

        if (call.isExecuted()) {
            call = call.clone();
        }
        // Registered before enqueue so cancelCall can stop it while it is in flight.
        addCall(TAG, requestCode, call);
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // The call is untracked before any listener runs, so a listener that starts a new
                // call with the same tag and code is not affected.
                removeCall(TAG, requestCode, call);
                if (response.isSuccessful()) {
                    //request success
                    T t = response.body();
                    if (t == null) {//解析出错
                        // Returns before AllListener, which is not told about parse failures.
                        responseListener.onDataError(requestCode, NetErrCodeConfig.ParsingExceptions, "解析异常");
                        return;
                    }
                    t.setRequestCode(requestCode);//设置上请求码
                    if (allListener != null) {
                        // AllListener sees every parsed body before the per-request listener. For
                        // example, code 200 with retCode unset gives onDataReady(200, 200), then
                        // responseListener.onDataReady.
                        allListener.onDataReady(t.getCode(), t.getRetCode());
                    }
                    if (t.getRetCode() == 200) {
                        responseListener.onDataReady(t);
                    } else {//业务码错误
                        responseListener.onDataError(requestCode, t.getRetCode(), t.getMessage());
                    }
                } else {
                    // HTTP error statuses reach only the per-request listener, not AllListener.
                    responseListener.onDataError(requestCode, response.code(), NetErrCodeConfig.getErrString(mContext, response.code()));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Every failure, cancellations included, is sent to Sentry.
                SentryUtils.sendSentryExcepiton(t);
                // Read before removeCall, which cancels the call it removes.
                boolean canceled = call.isCanceled();
                removeCall(TAG, requestCode, call);
                if (allListener != null) {
                    // AllListener is told about cancelled and uncancelled failures alike.
                    allListener.onDataError(requestCode, NetErrCodeConfig.Failure, NetErrCodeConfig.getErrString(mContext, t));
                }
                if (canceled) {
                    // A cancelled call only logs; the caller's listener never hears about it.
                    Logger.e(TAG, "request is canceled");
                } else {
                    responseListener.onDataError(requestCode, NetErrCodeConfig.Failure, NetErrCodeConfig.getErrString(mContext, t));
                    ToastUtils.showShort(NetErrCodeConfig.getErrString(mContext, t));
                }
            }

        });
    }

    /**
     * 异步加载，activity 与 preLoadingTxt 不使用
     */
    public <T extends BaseResponseEntity> void asyncNetWork(Activity activity, final String TAG, final int requestCode, String preLoadingTxt,
                                                            Call<T> call, final NetworkResponse<T> responseListener) {
        // Activity and preLoadingTxt are dropped, so behavior matches the four-argument overload.
        asyncNetWork(TAG, requestCode, call, responseListener);
    }


    /**
     * 根据tag和请求码取消请求，code为null时取消该tag下所有请求 <br/>
     * 返回该tag下是否仍有请求
     */
    public boolean cancelCall(String TAG, Integer code) {
        // Returns whether the tag still has tracked calls afterwards. A null or unknown tag
        // returns false.
        if (TAG == null) {
            return false;
        }
        Map<Integer, Call> integerCallMap = mRequestMap.get(TAG);//tag对应的所有call

        if (integerCallMap == null) {
            return false;
        }
        if (code == null) {//取消该tag下所有的请求
            // ConcurrentHashMap iteration tolerates other threads adding or removing codes
            // meanwhile.
            for (Integer i : integerCallMap.keySet()) {
                Call call = integerCallMap.get(i);
                if (call == null) {
                    continue;
                }
                call.cancel();
            }
            mRequestMap.remove(TAG);
            return false;
        } else {
            // With tag A holding codes 1 and 2, cancelCall(A, 1) leaves one entry and returns
            // true. A later cancelCall(A, 2) empties it, drops A and returns false.
            if (integerCallMap.containsKey(code)) {
                Call call = integerCallMap.get(code);
                if (call != null) {
                    call.cancel();
                }
                integerCallMap.remove(code);
            }
            if (integerCallMap.size() == 0) {
                mRequestMap.remove(TAG);
                return false;
            } else {
                return true;
            }
        }
    }


    /**
     * 根据tag 取消请求
     */
    public void cancelTagCall(String TAG) {
        // Cancels every call under the tag and forgets the tag.
        cancelCall(TAG, null);
    }


    public void setAllListener(AllListener allListener) {
        // Only one global listener is kept; null switches notification off.
        this.allListener = allListener;
    }


}
