/*
 * Carries a response made of a string payload, a code and a message, plus a nested holder of seven
 * string values. Every getter in both classes maps a null field to the empty string. No field of
 * the outer class refers to the nested class, so whoever builds a nested instance has to fill it.
 */
package com.zalterix.guesong.entity;

import com.google.gson.annotations.SerializedName;

public class PayConfigEntity {

    /**
     * The payload is kept as raw text, and nothing in this class parses it.
     */
    private String data;
    private String respCode;
    private String respMsg;

    public static class WechatPayEntity {

        /**
         * Gson reads and writes this field under the JSON key package, which cannot be a Java
         * field name because it is a reserved word.
         */
        @SerializedName("package")
        private String packageValue;
        private String appid;
        private String sign;
        private String prepayid;
        private String partnerid;
        private String noncestr;
        /**
         * Kept as a String rather than a number, so the value passes through exactly as received.
         */
        private String timestamp;

        public String getPackageValue() {
            return packageValue == null ? "" : packageValue;
        }

        public void setPackageValue(String packageValue) {
            this.packageValue = packageValue;
        }

        public String getAppid() {
            return appid == null ? "" : appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getSign() {
            return sign == null ? "" : sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getPrepayid() {
            return prepayid == null ? "" : prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getPartnerid() {
            return partnerid == null ? "" : partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getNoncestr() {
            return noncestr == null ? "" : noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp == null ? "" : timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }

    public String getData() {
        return data == null ? "" : data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getRespCode() {
        return respCode == null ? "" : respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public String getRespMsg() {
        return respMsg == null ? "" : respMsg;
    }

    public void setRespMsg(String respMsg) {
        this.respMsg = respMsg;
    }
}
