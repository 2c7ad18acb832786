package com.openfeint.api;

import android.content.Context;

import com.openfeint.api.resource.CurrentUser;

/**
 * Stand-in for the OpenFeint SDK's sign-in (no registry serves it; no network). Nobody is logged
 * in until a test's own call to logIn.
 */
public class OpenFeint {
    private static OpenFeintDelegate delegate;
    private static CurrentUser currentUser;

    public static void initializeWithoutLoggingIn(Context context, OpenFeintSettings settings, OpenFeintDelegate delegate) {
        OpenFeint.delegate = delegate;
        currentUser = null;
    }

    public static boolean isUserLoggedIn() {
        return currentUser != null;
    }

    public static OpenFeintDelegate getDelegate() {
        return delegate;
    }

    /** For tests only. */
    public static void logIn(CurrentUser user) {
        currentUser = user;
        delegate.userLoggedIn(user);
    }
}
