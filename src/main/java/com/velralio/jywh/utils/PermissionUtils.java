/*
 * Requests Android runtime permissions through RxPermissions and reports the outcome through a
 * three-method callback. Already granted permissions are filtered out first; the rest are
 * requested together and their results are sorted into ordinary and never-ask-again denials.
 */
package com.velralio.jywh.utils;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请
 */
public class PermissionUtils {

    public interface PermissionCallback {
        /** 全部权限已授予 */
        void onRequestPermissionSuccess();

        /** 被拒绝的权限（下次还能再申请） */
        void onRequestPermissionFailure(List<String> deniedPermissions);

        /** 被拒绝且勾选了"不再询问"的权限 */
        void onRequestPermissionFailureWithAskNeverAgain(List<String> deniedPermissions);
    }

    /**
     * 只申请尚未授予的权限。全部已授予时直接回调成功；否则等所有结果返回后，
     * 按拒绝类型分别回调，没有被拒绝的才回调成功。
     */
    public static void requestPermission(final PermissionCallback callback, RxPermissions rxPermissions,
                                         String... permissions) {
        if (permissions == null || permissions.length == 0) {
            // A null or empty list counts as success; callback must be non-null on every path.
            callback.onRequestPermissionSuccess();
            return;
        }
        List<String> needRequest = new ArrayList<>();
        for (String permission : permissions) {
            if (!rxPermissions.isGranted(permission)) {
                needRequest.add(permission);
            }
        }
        if (needRequest.isEmpty()) {
            callback.onRequestPermissionSuccess();
            return;
        }
        // toList gathers one result per requested permission, so the callbacks run once, after the
        // last answer; a stream error is only printed and no callback runs.
        rxPermissions.requestEach(needRequest.toArray(new String[0]))
                .toList()
                .subscribe(results -> {
                    List<String> denied = new ArrayList<>();
                    List<String> askNeverAgain = new ArrayList<>();
                    for (Permission permission : results) {
                        if (permission.granted) {
                            continue;
                        }
                        // A denial whose rationale may still be shown can be asked again; without
                        // it the user chose never to be asked.
                        if (permission.shouldShowRequestPermissionRationale) {
                            denied.add(permission.name);
                        } else {
                            askNeverAgain.add(permission.name);
                        }
                    }
                    // Both failure callbacks can fire for one request: with camera denied plainly
                    // and storage denied for good, the first gets [camera], the second [storage],
                    // and success is not called.
                    if (!denied.isEmpty()) {
                        callback.onRequestPermissionFailure(denied);
                    }
                    if (!askNeverAgain.isEmpty()) {
                        callback.onRequestPermissionFailureWithAskNeverAgain(askNeverAgain);
                    }
                    if (denied.isEmpty() && askNeverAgain.isEmpty()) {
                        callback.onRequestPermissionSuccess();
                    }
                }, Throwable::printStackTrace);
    }
}
