package com.zalsario.upay.domain;

public class AppDataInfo {
    public String key;
    public String value;
    public String source;


    /**
     * Equal keys, ignoring case, whether obj is another AppDataInfo or a key itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AppDataInfo) {
            obj = ((AppDataInfo) obj).key;
        }
        return obj instanceof String && key.equalsIgnoreCase((String) obj);
    }

    /**
     * Folds each character as equalsIgnoreCase compares it, so keys equal ignoring case hash alike.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        for (char c : key.toCharArray()) {
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(c));
        }
        return hash;
    }
}
