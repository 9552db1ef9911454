package com.zalterix.guesong.bean;

import com.zalterix.guesong.base.util.AESECB;

/**
 * 接口返回的外层数据。data 由服务端以 AESECB.encryptAndEncode 加密后下发（含 "<p>" 的富文本不加密），
 * getData() 返回解密后的 json 文本，data 为空时返回 null。
 */
public class BaseBean<T> {

    private int code;//	int	状态码（200：成功，401：未登录）
    private String msg;//	String	提示信息
    private String data;//	String	加密后的数据

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @SuppressWarnings("unchecked")
    public T getData() {
        return data == null ? null : (T) AESECB.decryptAndDecode(data);
    }
}
