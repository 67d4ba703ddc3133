/*
 * Wraps one ConsumerDetail, which Gson reads from a hyphenated JSON key.
 */
package com.zalsario.upay.domain;

import com.google.gson.annotations.SerializedName;

public class Response {
    @SerializedName("RAPDRP-Bhopal")
    public ConsumerDetail consumerDetail;

}
