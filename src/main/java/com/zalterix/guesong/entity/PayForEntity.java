package com.zalterix.guesong.entity;

/**
 * 商城网页发起支付时传来的参数（目前没有读取的字段）
 */
public class PayForEntity {
}
