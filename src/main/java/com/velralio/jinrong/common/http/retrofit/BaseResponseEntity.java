/*
 * Base shape of a parsed server reply: the server code, an optional custom return code, a message,
 * the request code the network layer stamps on it, and two success flags. NetWorkRequest treats a
 * reply as a business success only when getRetCode() returns 200.
 */
package com.velralio.jinrong.common.http.retrofit;

public class BaseResponseEntity {
    /**
     * -1 marks "not received"; Gson leaves it in place when the JSON has no code field.
     */
    private int code = -1;//服务器返回的code
    /**
     * -1 is the sentinel that getRetCode checks before it falls back to code.
     */
    private int retCode = -1;//自定义返回的code，未设置时取code
    private String message = "";
    private int requestCode; // 请求码
    private boolean suc;
    private boolean success;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getRetCode() {
        // Falls back to code on first read and stores it. For example, with code 200 and retCode
        // never set, the first call copies 200 into retCode and returns 200. Setting retCode back
        // to -1 turns the fallback on again.
        if (retCode == -1) {
            setRetCode(getCode());
        }
        return retCode;
    }

    public boolean isSuc() {
        return suc;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
