/*
 * Holds the fields of an authorization result as plain strings, each with a getter and setter
 * named after its snake_case field. Every value, including ret and expires_in, is kept as a
 * String, and nothing here converts or checks them. A caller that needs a number must parse the
 * value itself and handle null or non-numeric text. No field is initialised, so anything not set
 * reads back as null.
 */
package com.valtara.faceapp.entity;

public class QQAuthBean {

    private String ret;
    private String pay_token;
    private String pf;
    private String query_authority_cost;
    private String authority_cost;
    private String pfkey;
    private String msg;
    private String login_cost;
    private String openid;
    /**
     * Stored as received; nothing here checks it against expires_in or against any clock.
     */
    private String access_token;
    private String expires_in;

    public String getRet() {
        return ret;
    }

    public String getPay_token() {
        return pay_token;
    }

    public String getPf() {
        return pf;
    }

    public String getQuery_authority_cost() {
        return query_authority_cost;
    }

    public String getAuthority_cost() {
        return authority_cost;
    }

    public String getPfkey() {
        return pfkey;
    }

    public String getMsg() {
        return msg;
    }

    public String getLogin_cost() {
        return login_cost;
    }

    public String getOpenid() {
        return openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public void setPay_token(String pay_token) {
        this.pay_token = pay_token;
    }

    public void setPf(String pf) {
        this.pf = pf;
    }

    public void setQuery_authority_cost(String query_authority_cost) {
        this.query_authority_cost = query_authority_cost;
    }

    public void setAuthority_cost(String authority_cost) {
        this.authority_cost = authority_cost;
    }

    public void setPfkey(String pfkey) {
        this.pfkey = pfkey;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setLogin_cost(String login_cost) {
        this.login_cost = login_cost;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }
}
