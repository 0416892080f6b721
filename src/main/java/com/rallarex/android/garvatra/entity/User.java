package com.rallarex.android.garvatra.entity;

/**
 * 登录用户, bound from the user.login data and cached as JSON (UserCache).
 */
public class User {
    private String partner;     // 用户id
    private String privateKey;  // 签名密钥

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }
}
