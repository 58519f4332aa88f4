/*
 * Response entity for the version check: BodyBean carries a status code, the upgrade text and the
 * download URL, with getters only.
 */
package com.velralio.jywh.common.entity;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;

/**
 * 版本检查；status -1 停止服务，1 可选更新，2 强制更新
 */
public class CheckVersionInfo extends BaseResponseEntity {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * An int, so a missing status reads as 0, which is none of the listed values and needs its
         * own branch.
         */
        private int status;
        private String upgradeMessage;
        private String downloadUrl;

        public int getStatus() {
            return status;
        }

        public String getUpgradeMessage() {
            return upgradeMessage;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
