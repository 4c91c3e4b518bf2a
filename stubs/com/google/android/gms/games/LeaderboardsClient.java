/*
 * This stub always keeps the higher score, whatever order the board sorts in.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

/** Play Games stand-in: a leaderboard keeps the best score submitted. */
public class LeaderboardsClient {

    private final Map<String, Long> scores = new HashMap<>();

    public void submitScore(String id, long score) {
        scores.merge(id, score, Math::max);
        Log.i("PlayGames", "score " + score + " on " + id + ", best " + scores.get(id));
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return new Task<>(new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS"), true);
    }
}
