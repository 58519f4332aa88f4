// Stand-in for StarrySky's SongInfo (com.lzx:StarrySkyJava), which no registry serves under this
// package: one entry of the player's playlist, with only the fields the app sets and reads.
package com.lzx.starrysky.model;

/**
 * One song: the id identifies it in the playlist, the url is what the player plays.
 */
public class SongInfo {
    private String songId = "";
    private String songName = "";
    private String artist = "";
    private String songUrl = "";

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }
}
