/*
 * Rooms here are created, connected and left inside the call with no other player, whereas the
 * real client calls back later.
 */
package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.tasks.Task;

import java.util.Arrays;

/** Play Games stand-in: a room auto-matches at once and reports what is sent in it. */
public class RealTimeMultiplayerClient {

    private int rooms;

    public Task<Void> create(RoomConfig config) {
        Room room = new Room("room" + ++rooms);
        Log.i("PlayGames", "created " + room.getRoomId() + " for " + config.getAutoMatchCriteria());
        config.getRoomUpdateCallback().onRoomCreated(0, room);
        config.getRoomUpdateCallback().onRoomConnected(0, room);
        return new Task<>(null, true);
    }

    public Task<Void> leave(RoomConfig config, String roomId) {
        Log.i("PlayGames", "left " + roomId);
        config.getRoomUpdateCallback().onLeftRoom(0, roomId);
        return new Task<>(null, true);
    }

    public Task<Void> sendUnreliableMessageToOthers(byte[] messageData, String roomId) {
        Log.i("PlayGames", "sent " + Arrays.toString(messageData) + " to " + roomId);
        return new Task<>(null, true);
    }
}
