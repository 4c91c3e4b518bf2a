package com.google.android.gms.games.multiplayer.realtime;

/** Play Games stand-in: what a room reports to the game. */
public abstract class RoomUpdateCallback {

    public abstract void onRoomCreated(int statusCode, Room room);

    public abstract void onRoomConnected(int statusCode, Room room);

    public abstract void onLeftRoom(int statusCode, String roomId);
}
