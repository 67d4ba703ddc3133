package com.zalsario.upay.domain;

public class AppDataInfo {
    public String key;
    public String value;
    public String source;


    @Override
    public boolean equals(Object obj) {
        return key.equalsIgnoreCase((String) obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
