package com.google.android.gms.games.multiplayer.realtime;

/** Play Games stand-in: a room of an online match. */
public class Room {

    private final String roomId;

    public Room(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }
}
