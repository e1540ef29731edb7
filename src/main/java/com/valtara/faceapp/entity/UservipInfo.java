/*
 * Serializable model of a user's membership level, with a nested AuthorityDesc that holds the
 * opened time, remaining days and time, and an expiry flag. It only stores values through getters
 * and setters, with no conversion or checking, and keeps most values as strings.
 */
package com.valtara.faceapp.entity;

import java.io.Serializable;

public class UservipInfo implements Serializable {

    /**
     * NOMAL and isVip both hold 1, so comparing userLevel with either one gives the same result.
     */
    public static final int NOMAL = 1;
    public static final int isVip = 1;

    private int userLevel;
    private String userLevelDesc;
    private String userLevelId;
    private String levelMask;
    private String integral;
    /**
     * Stays null until setAuthorityDesc is called, so callers must check it before reading its
     * fields.
     */
    private AuthorityDesc authorityDesc;

    public AuthorityDesc getAuthorityDesc() {
        return authorityDesc;
    }

    public String getIntegral() {
        return integral;
    }

    public String getLevelMask() {
        return levelMask;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public String getUserLevelDesc() {
        return userLevelDesc;
    }

    public String getUserLevelId() {
        return userLevelId;
    }

    public void setAuthorityDesc(AuthorityDesc authorityDesc) {
        this.authorityDesc = authorityDesc;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public void setLevelMask(String levelMask) {
        this.levelMask = levelMask;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public void setUserLevelDesc(String userLevelDesc) {
        this.userLevelDesc = userLevelDesc;
    }

    public void setUserLevelId(String userLevelId) {
        this.userLevelId = userLevelId;
    }

    public static class AuthorityDesc implements Serializable {

        private String openedTime;
        private String remainDay;
        /**
         * A boxed Boolean, so getExpired returns null when no value was set, and unboxing that
         * result directly throws a NullPointerException.
         */
        private Boolean isExpired;
        private String remainTime;

        public Boolean getExpired() {
            return isExpired;
        }

        public String getOpenedTime() {
            return openedTime;
        }

        public String getRemainDay() {
            return remainDay;
        }

        public String getRemainTime() {
            return remainTime;
        }

        public void setExpired(Boolean expired) {
            isExpired = expired;
        }

        public void setOpenedTime(String openedTime) {
            this.openedTime = openedTime;
        }

        public void setRemainDay(String remainDay) {
            this.remainDay = remainDay;
        }

        public void setRemainTime(String remainTime) {
            this.remainTime = remainTime;
        }
    }
}
