package com.openfeint.api.resource;

import com.openfeint.api.OpenFeint;

import java.util.Collections;
import java.util.List;

/** Stand-in for the OpenFeint SDK's scores (no registry serves it): posts to the in-memory Leaderboard. */
public class Score {
    private final long score;

    public abstract static class SubmitToCB {
        public abstract void onSuccess(boolean newHighScore);

        public abstract void onFailure(String exceptionMessage);
    }

    public Score(long score) {
        this.score = score;
    }

    public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
        if (!OpenFeint.isUserLoggedIn()) {
            cb.onFailure("No user is logged in");
            return;
        }
        List<Long> scores = leaderboard.getScores();
        boolean newHighScore = scores.isEmpty() || score > Collections.max(scores);
        scores.add(score);
        cb.onSuccess(newHighScore);
    }
}
