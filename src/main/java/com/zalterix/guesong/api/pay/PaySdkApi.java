/*
 * Builds the payment request: the constructor fills the order fields, and getApi and getHost
 * together form the address. Because the class also implements the server interface, this request
 * goes to a host of its own. getBodyType makes the library send the fields as a JSON body.
 */
package com.zalterix.guesong.api.pay;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.model.BodyType;

public class PaySdkApi implements IRequestApi, IRequestServer{
    /**
     * The amount is stored as the given text, with no parsing or checks. payType is not a
     * parameter and stays fixed at APP.
     */
    public PaySdkApi(String orderNo, String clientUid, int type, String amount, String subject, String body, String attach, String notify) {
        this.orderNo = orderNo;
        this.clientUid = clientUid;
        this.type = type;
        this.amount = amount;
        this.subject = subject;
        this.body = body;
        this.attach = attach;
        this.notify = notify;
    }

    /**
     * 订单号
     */
    private String orderNo;
    /**
     * 客户端ID
     */
    private String clientUid;
    /**
     * 支付方式
     */
    private int type;
    /**
     * 支付总金额
     */
    private String amount;
    /**
     * 订单标题
     */
    private String subject;
    /**
     * 订单说明
     */
    private String body;
    /**
     * 透传参数
     */
    private String attach;
    /**
     * 支付结果异步通知url（回调）
     */
    private String notify;
    /**
     * 支付类型
     */
    private String payType = "APP";

    @Override
    public String getApi() {
        return "/api/pay/sdk";
    }

    @Override
    public String getHost() {
        return "http://203.0.113.1:3206";
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
