/*
 * Serializable order request with item, item type, pay type, client type and channel. The
 * four-argument constructor takes every value except channel from the caller and leaves channel
 * null. The three-argument constructor takes channel from the caller and fills pay_type and
 * client_type from AppConfig constants.
 */
package com.valtara.faceapp.entity.req;

import com.valtara.faceapp.util.AppConfig;

import java.io.Serializable;

public class ReqCreateOrder implements Serializable {
    String item_id;
    String item_type;
    String pay_type;
    String client_type;
    String channel;

    public ReqCreateOrder(String item_id, String item_type, String pay_type, String client_type) {
        this.item_id = item_id;
        this.item_type = item_type;
        this.pay_type = pay_type;
        this.client_type = client_type;
    }

    public ReqCreateOrder(String item_id, String item_type, String channel) {
        this.item_id = item_id;
        this.item_type = item_type;
        this.pay_type = AppConfig.loginTypeQq;
        this.client_type = AppConfig.loginTypeOther;
        this.channel = channel;
    }

}
