package com.openfeint.api.resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the OpenFeint SDK's leaderboards (no registry serves it): an in-memory service. */
public class Leaderboard {
    private static final Map<String, List<Long>> posted = new HashMap<String, List<Long>>();
    private final String id;

    public Leaderboard(String id) {
        this.id = id;
    }

    /** The scores posted to this leaderboard, oldest first. */
    public List<Long> getScores() {
        if (!posted.containsKey(id))
            posted.put(id, new ArrayList<Long>());
        return posted.get(id);
    }
}
