/*
 * Wraps a single InfoBean under the info field and extends BaseResult, sharing whatever that base
 * declares. The nested InfoBean keeps every value as a string, including the is_ flags and
 * order_num, and offers one getter and setter each with no conversion or checks. info stays null
 * until it is set, so callers must null-check getInfo() before reading from it.
 */
package com.valtara.faceapp.entity;

import com.valtara.faceapp.net.BaseResult;

import java.io.Serializable;

public class QQGroupInfo extends BaseResult {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Static nested and Serializable, so it can be created and passed on its own without an outer
     * QQGroupInfo.
     */
    public static class InfoBean implements Serializable {
        private String id;
        private String group_key;
        private String group_num;
        /**
         * Kept as text, so sorting by it compares strings unless the caller parses it first.
         */
        private String order_num;
        /**
         * The VIP group key and number sit beside the plain ones; nothing in this class chooses
         * between the two pairs.
         */
        private String vip_group_key;
        private String vip_group_num;
        /**
         * These is_ values are strings, not booleans. Unlike SourceMaterial.getIs_vip, their
         * getters return the raw text, so callers decide which values count as true.
         */
        private String is_android;
        private String is_ios;
        private String is_member;

        public String getGroup_key() {
            return group_key;
        }

        public String getGroup_num() {
            return group_num;
        }

        public String getId() {
            return id;
        }

        public String getIs_android() {
            return is_android;
        }

        public String getIs_ios() {
            return is_ios;
        }

        public String getIs_member() {
            return is_member;
        }

        public String getOrder_num() {
            return order_num;
        }

        public String getVip_group_key() {
            return vip_group_key;
        }

        public String getVip_group_num() {
            return vip_group_num;
        }

        public void setGroup_key(String group_key) {
            this.group_key = group_key;
        }

        public void setGroup_num(String group_num) {
            this.group_num = group_num;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_android(String is_android) {
            this.is_android = is_android;
        }

        public void setIs_ios(String is_ios) {
            this.is_ios = is_ios;
        }

        public void setIs_member(String is_member) {
            this.is_member = is_member;
        }

        public void setOrder_num(String order_num) {
            this.order_num = order_num;
        }

        public void setVip_group_key(String vip_group_key) {
            this.vip_group_key = vip_group_key;
        }

        public void setVip_group_num(String vip_group_num) {
            this.vip_group_num = vip_group_num;
        }

    }
}
