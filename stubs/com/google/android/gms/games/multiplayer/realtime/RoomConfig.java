/*
 * This builder hands back the very config it fills, and keeps only the callback and the auto-match
 * criteria.
 */
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

/** Play Games stand-in: how a room is made. */
public final class RoomConfig {

    private final RoomUpdateCallback callback;
    private Bundle autoMatchCriteria;

    private RoomConfig(RoomUpdateCallback callback) {
        this.callback = callback;
    }

    public static Builder builder(RoomUpdateCallback callback) {
        return new Builder(new RoomConfig(callback));
    }

    public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask) {
        Bundle criteria = new Bundle();
        criteria.putInt("min_automatch_players", minAutoMatchPlayers);
        criteria.putInt("max_automatch_players", maxAutoMatchPlayers);
        criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
        return criteria;
    }

    public RoomUpdateCallback getRoomUpdateCallback() {
        return callback;
    }

    public Bundle getAutoMatchCriteria() {
        return autoMatchCriteria;
    }

    public static final class Builder {

        private final RoomConfig config;

        private Builder(RoomConfig config) {
            this.config = config;
        }

        public Builder setAutoMatchCriteria(Bundle autoMatchCriteria) {
            config.autoMatchCriteria = autoMatchCriteria;
            return this;
        }

        public RoomConfig build() {
            return config;
        }
    }
}
