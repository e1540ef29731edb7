/*
 * Holds the parameters and result fields of a payment order as strings. Gson maps each field from
 * a snake_case JSON key through its @SerializedName annotation, and the class also inherits
 * whatever BaseResult declares. Most getters return the field as stored, so a missing key reads
 * back as null; only prepay_id, prepay_result and timestamp read back as an empty string instead.
 * Those three setters return this so calls can be chained, while every other setter returns void.
 * timestamp is also public, so it can be read or written without the accessors.
 */
package com.valtara.faceapp.entity;

import com.google.gson.annotations.SerializedName;
import com.valtara.faceapp.net.BaseResult;

public class PayParamBean extends BaseResult {
    @SerializedName("appid")
    private String appid;//应用ID
    @SerializedName("sign")
    private String sign;//签名
    @SerializedName("mch_id")
    private String mchId;
    /**
     * The amount is kept as text and nothing here parses it, so its units and format are whatever
     * the sender supplied.
     */
    @SerializedName("total_fee")
    private String totalFee;//交易金额
    @SerializedName("out_trade_no")
    private String outTradeNo;//商品订单号
    @SerializedName("nonce_str")
    private String nonceStr;
    /**
     * Error and result codes are stored as received; no method in this class interprets them.
     */
    @SerializedName("err_code")
    private String errCode;
    @SerializedName("err_code_des")
    private String errCodeDes;
    @SerializedName("result_code")
    private String resultCode;
    @SerializedName("trade_type")
    private String tradeType;//交易类型
    @SerializedName("pay_type")
    private String payType;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("transaction_id")
    private String transactionId;
    @SerializedName("fee_type")
    private String feeType;
    /**
     * The start, expiry and end times are plain strings; nothing here parses or compares them.
     */
    @SerializedName("time_start")
    private String timeStart;
    @SerializedName("time_expire")
    private String timeExpire;
    @SerializedName("time_end")
    private String timeEnd;
    @SerializedName("client_type")
    private String clientType;
    @SerializedName("item_id")
    private String itemId;
    @SerializedName("body")
    private String body;
    @SerializedName("attach")
    private String attach;
    @SerializedName("detail")
    private String detail;
    @SerializedName("device_info")
    private String deviceInfo;
    @SerializedName("spbill_create_ip")
    private String spbillCreateIp;
    @SerializedName("id")
    private String id;
    /**
     * These two fields keep the snake_case key as their Java name, unlike the camelCase fields
     * above, and their getters never return null.
     */
    @SerializedName("prepay_id")
    private String prepay_id;
    @SerializedName("prepay_result")
    private String prepay_result;
    /**
     * Public, and uses the value= form of the annotation, which maps to a single key exactly as
     * the short form above does.
     */
    @SerializedName(value = "timestamp")
    public String timestamp;

    public String getAppid() {
        return appid;
    }

    public String getAttach() {
        return attach;
    }

    public String getBody() {
        return body;
    }

    public String getClientType() {
        return clientType;
    }

    public String getDetail() {
        return detail;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrCodeDes() {
        return errCodeDes;
    }

    public String getFeeType() {
        return feeType;
    }

    public String getId() {
        return id;
    }

    public String getItemId() {
        return itemId;
    }

    public String getMchId() {
        return mchId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getPayType() {
        return payType;
    }

    /**
     * Turns a missing or JSON-null prepay id into an empty string, so callers can test isEmpty()
     * without a null check. A stored empty string and a missing value therefore look the same to
     * callers.
     */
    public String getPrepay_id() {
        return prepay_id == null ? "" : prepay_id;
    }

    public String getPrepay_result() {
        return prepay_result == null ? "" : prepay_result;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getSign() {
        return sign;
    }

    public String getSpbillCreateIp() {
        return spbillCreateIp;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public String getTimeExpire() {
        return timeExpire;
    }

    public String getTimeStart() {
        return timeStart;
    }

    /**
     * Follows the same null-to-empty rule as getPrepay_id. Reading the public field directly skips
     * this rule and can still give null.
     */
    public String getTimestamp() {
        return timestamp == null ? "" : timestamp;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public String getTradeType() {
        return tradeType;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setErrCodeDes(String errCodeDes) {
        this.errCodeDes = errCodeDes;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    /**
     * Returns this so calls can be chained, for example new
     * PayParamBean().setPrepay_id(a).setPrepay_result(b).setTimestamp(c). Passing null is accepted
     * and later reads back as an empty string.
     */
    public PayParamBean setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
        return this;
    }

    public PayParamBean setPrepay_result(String prepay_result) {
        this.prepay_result = prepay_result;
        return this;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSpbillCreateIp(String spbillCreateIp) {
        this.spbillCreateIp = spbillCreateIp;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public void setTimeExpire(String timeExpire) {
        this.timeExpire = timeExpire;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public PayParamBean setTimestamp(String timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


}
