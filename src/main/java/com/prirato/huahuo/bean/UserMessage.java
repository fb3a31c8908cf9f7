/*
 * Feedback payload. Its two fields serialize under their own names, content and imei, as
 * FeedbackTest checks.
 */
package com.prirato.huahuo.bean;

/**
 * 描述:反馈内容, 以JSON发送
 */
public class UserMessage {

    private String content;
    private String imei;

    public void setContent(String content) {
        this.content = content;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
