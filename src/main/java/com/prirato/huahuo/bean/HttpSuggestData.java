/*
 * Parsed feedback reply; reqStatus stays 0 when the reply omits it.
 */
package com.prirato.huahuo.bean;

/**
 * 描述:反馈的返回结果, reqStatus为1表示成功
 */
public class HttpSuggestData {

    private int reqStatus;

    public int getReqStatus() {
        return reqStatus;
    }
}
