// Stand-in for Google Play Games: what the game sends is kept here for a run to read.
package com.google.android.gms.games;

import android.content.*;

import com.google.android.gms.common.api.*;

import java.util.*;

public class Games {
    public static final Object API = "Games.API";
    public static final Object SCOPE_GAMES = "games";

    public static class Leaderboards {
        public static final Map<String, Long> scores = new HashMap<>();

        public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
        }

        public static void submitScore(GoogleApiClient client, String id, long score) {
            // Keeps the last score even if lower; leaderboards keep the best.
            scores.put(id, score);
        }
    }

    public static class Achievements {
        public static final Set<String> unlocked = new HashSet<>();
        public static final Map<String, Integer> steps = new HashMap<>();

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }

        public static void unlock(GoogleApiClient client, String id) {
            unlocked.add(id);
        }

        public static void setSteps(GoogleApiClient client, String id, int steps) {
            // Overwrites, even lowering; Play Games never lowers steps.
            Achievements.steps.put(id, steps);
        }
    }
}
