package com.valtara.faceapp.entity;

import java.io.Serializable;

/**
 * A coin package from pay/coinItems. select is local list state, not sent by the server.
 */
public class CoinItem implements Serializable {

    private String id;
    private float amount;
    private String price;
    private String promotion_desc;
    private boolean select;

    public String getId() {
        return id;
    }

    public float getAmount() {
        return amount;
    }

    public String getPrice() {
        return price;
    }

    public String getPromotion_desc() {
        return promotion_desc;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
