package com.openfeint.api;

import com.openfeint.api.resource.CurrentUser;
import com.openfeint.api.resource.User;

/** Stand-in for the OpenFeint SDK (no registry serves it): what the game is told of sign-in and the dashboard. */
public abstract class OpenFeintDelegate {
    public void userLoggedIn(CurrentUser user) {
    }

    public void userLoggedOut(User formerCurrentUser) {
    }

    public void onDashboardAppear() {
    }

    public void onDashboardDisappear() {
    }
}
