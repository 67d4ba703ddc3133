package com.zalsario.upay.domain;

/**
 * The body of mUpdateConsumerDetails: the new name and email of the user with that mobile number.
 */
public class ProfileUpdate {
    private String email;
    private String name;
    private String userId;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
