/*
 * Reply holder: code, message, token strings plus untyped list and error.
 */
package com.zalsario.upay.domain;

public class CommonResponse {
    public String code, message, token;
    public Object list, error;
}
