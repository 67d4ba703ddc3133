package com.zalsario.upay.domain;

/**
 * A reply that carries only a code and a message.
 */
public class MessageCodeResponse {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
