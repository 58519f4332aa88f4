/*
 * Bundles a tag, a request code and a NetworkResponse callback, all set by the constructor. Tag
 * and request code can be changed later, but the callback can only be read back.
 */
package com.velralio.jinrong.common.http.retrofit;

public class BaseRequestEntity {
    private int requestCode;
    private NetworkResponse networkResponse;
    private String tag;

    public BaseRequestEntity(String tag, int requestCode, NetworkResponse networkResponse) {
        this.tag = tag;
        this.requestCode = requestCode;
        this.networkResponse = networkResponse;
    }


    public int getRequestCode() {
        return requestCode;
    }

    public String getTag() {
        return tag;
    }

    public NetworkResponse getnetworkResponse() {
        return networkResponse;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
