/*
 * Holds one list-row name, stored by the constructor and returned unchanged by getName.
 */
package com.example.newap;

/**
 * One row of the song list. getName returns the very String it was given, since the row click
 * compares names with ==.
 */
public class ItemsModel {
    private String name;

    public ItemsModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
