package com.zalsario.htupay.MainActivityAdapterUI;

/**
 * One tile of the home grid: its name (which also routes the click), a number, and the drawable
 * shown on it.
 */
public class getterSetterMainAct {

    private String name;
    private int number;
    private int thumbnail;

    public getterSetterMainAct(String name, int number, int thumbnail) {
        this.name = name;
        this.number = number;
        this.thumbnail = thumbnail;
    }

    public String getName() {
        return name;
    }

    public int getThumbnail() {
        return thumbnail;
    }
}
