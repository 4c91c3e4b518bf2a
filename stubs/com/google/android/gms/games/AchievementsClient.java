/*
 * Increments here only add up steps with no total, so nothing ever unlocks by steps, unlike Play
 * Games.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Play Games stand-in: achievements keep their steps, reveals and unlocks. */
public class AchievementsClient {

    private final Map<String, Integer> steps = new HashMap<>();
    private final Set<String> revealed = new HashSet<>();
    private final Set<String> unlocked = new HashSet<>();

    public void increment(String id, int numSteps) {
        steps.merge(id, numSteps, Integer::sum);
        Log.i("PlayGames", "increment " + id + " by " + numSteps + ", steps " + steps.get(id));
    }

    public void reveal(String id) {
        if (revealed.add(id)) Log.i("PlayGames", "reveal " + id);
    }

    public void unlock(String id) {
        if (unlocked.add(id)) Log.i("PlayGames", "unlock " + id);
    }

    public Task<Intent> getAchievementsIntent() {
        return new Task<>(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"), true);
    }
}
