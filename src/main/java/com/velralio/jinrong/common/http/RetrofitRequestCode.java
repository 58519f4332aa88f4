/*
 * Holds nine consecutive int request codes as public static constants, RequestA as 0 up to
 * RequestI as 8.
 */
package com.velralio.jinrong.common.http;

public class RetrofitRequestCode {

    public final static int RequestA = 0;

    public final static int RequestB = 1;

    public final static int RequestC = 2;

    public final static int RequestD = 3;

    public final static int RequestE = 4;

    public final static int RequestF = 5;

    public final static int RequestG = 6;

    public final static int RequestH = 7;

    public final static int RequestI = 8;

}
