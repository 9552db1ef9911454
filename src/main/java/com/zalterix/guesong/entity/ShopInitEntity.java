/*
 * Pairs a user id string with an int count, both given at construction since the only constructor
 * takes both; getUserId maps null to the empty string.
 */
package com.zalterix.guesong.entity;

public class ShopInitEntity {

    private String userId;
    private int bean;

    public ShopInitEntity(String userId, int bean) {
        this.userId = userId;
        this.bean = bean;
    }

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getBean() {
        return bean;
    }

    public void setBean(int bean) {
        this.bean = bean;
    }
}
