/*
 * Turns failures into user-facing text for NetWorkRequest, and defines two custom error codes that
 * sit outside the HTTP range. The code-based lookup returns a localized string only for 404, 500,
 * 502 and 504. The exception-based lookup returns an empty string on every path.
 */
package com.velralio.jinrong.common.http.retrofit;

import android.content.Context;

import com.velralio.jinrong.common.R;

import java.net.SocketTimeoutException;

public class NetErrCodeConfig {
    private static final int ERR_404 = 404;
    private static final int ERR_500 = 500;
    private static final int ERR_502 = 502;
    private static final int ERR_504 = 504;


    /**
     * Sent as errCode when a call fails with an exception instead of an HTTP response.
     */
    public static final int Failure = 11111;
    /**
     * Sent as errCode when an HTTP success comes back with a null parsed body.
     */
    public static final int ParsingExceptions = 11110;


    public static String getErrString(Context context, int code) {
        String errString = "";
        // Only these four statuses have text. For example, 401 or 503 reaches default and yields
        // "".
        switch (code) {
            case ERR_404:
                errString = context.getString(R.string.err404);
                break;
            case ERR_500:
                errString = context.getString(R.string.err500);
                break;
            case ERR_502:
                errString = context.getString(R.string.err502);
                break;
            case ERR_504:
                errString = context.getString(R.string.err504);
                break;

            default:
                // 其他错误码不返回提示文字
                context.getString(R.string.errDefault);
                // Callers pass this empty string straight to onDataError and toasts.
                errString = "";
                break;
        }
        return errString;
    }


    public static String getErrString(Context context, Throwable throwable) {
        // 异常情况下均不返回提示文字
        if (throwable instanceof SocketTimeoutException) {
            context.getString(R.string.errTimeout);
            return "";
        } else if (throwable != null && throwable.getMessage() != null && throwable.getMessage().equalsIgnoreCase("canceled")) {
            // Matches a message of "canceled" in any letter case. The null checks let a null
            // throwable or a null message fall through to the last branch without throwing.
            return "";
        } else {
            context.getString(R.string.errDefault);
            return "";
        }
    }

}
