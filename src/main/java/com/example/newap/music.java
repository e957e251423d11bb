/*
 * Holds a song's title and raw resource id, both set only by the constructor and returned
 * unchanged by the getters.
 */
package com.example.newap;

/**
 * One song of the playlist: its title and the id of its raw audio resource.
 */
public class music {
    private String name;
    private int rawId;

    public music(String name, int rawId) {
        this.name = name;
        this.rawId = rawId;
    }

    public String getName() {
        return name;
    }

    public int getRawId() {
        return rawId;
    }
}
