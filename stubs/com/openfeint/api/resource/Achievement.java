package com.openfeint.api.resource;

import com.openfeint.api.OpenFeint;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for the OpenFeint SDK's achievements (no registry serves it): an in-memory service. */
public class Achievement {
    private static final Set<String> unlocked = new HashSet<String>();
    private final String id;

    public abstract static class UnlockCB {
        public abstract void onSuccess(boolean newUnlock);

        public abstract void onFailure(String exceptionMessage);
    }

    public Achievement(String id) {
        this.id = id;
    }

    public boolean isUnlocked() {
        return unlocked.contains(id);
    }

    public void unlock(UnlockCB cb) {
        if (!OpenFeint.isUserLoggedIn())
            cb.onFailure("No user is logged in");
        else
            cb.onSuccess(unlocked.add(id));
    }
}
