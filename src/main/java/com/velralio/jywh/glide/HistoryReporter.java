/*
 * Sends report calls to the app's API service through one shared instance. report passes a zero,
 * the IMEI read by PhoneUtils2, an ad id and one of the REPORT_WAY codes. The call runs on the io
 * scheduler and is observed on the main thread; responses are ignored and errors are only logged.
 */
package com.velralio.jywh.glide;

import com.velralio.jinrong.common.utils.PhoneUtils2;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.common.entity.ResponseEntity;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HistoryReporter {
    public static final int REPORT_WAY_0 = 0;
    public static final int REPORT_WAY_1 = 1;
    public static final int REPORT_WAY_2 = 2;
    public static final int REPORT_WAY_3 = 3;
    public static final int REPORT_WAY_4 = 4;
    public static final int REPORT_WAY_5 = 5;

    private HistoryReporter() {

    }

    private static HistoryReporter instance;

    /**
     * The unlocked check skips synchronization once the instance is set; the locked recheck stops
     * a thread that waited on the lock from creating a second instance.
     */
    public static HistoryReporter newInstance() {
        if ( instance == null ) {
            synchronized ( HistoryReporter.class ) {
                if ( instance == null ) {
                    instance = new HistoryReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Returns before the request completes, and returns this so several reports can be chained.
     */
    public HistoryReporter report(int ads_id, int report_way) {
        MainApplication.apiService.reportHistory(0, PhoneUtils2.getSpIMEI(), ads_id, report_way)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResponseEntity>() {
                    @Override
                    public void onNext(ResponseEntity responseEntity) {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.e(throwable, "report");
                    }
                });
        return this;
    }
}
