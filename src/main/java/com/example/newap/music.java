package com.example.newap;

/**
 * One song of the playlist: its title and the id of its raw audio resource.
 */
public class music {
    private String name;
    private int songs;

    public music(String name, int songs) {
        this.name = name;
        this.songs = songs;
    }

    public String getName() {
        return name;
    }

    public int getSongs() {
        return songs;
    }
}
