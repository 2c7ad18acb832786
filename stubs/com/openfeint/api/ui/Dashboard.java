package com.openfeint.api.ui;

import com.openfeint.api.OpenFeint;

/** Stand-in for the OpenFeint SDK's dashboard (no registry serves it): opening it makes it appear to the delegate. */
public class Dashboard {
    public static void open() {
        OpenFeint.getDelegate().onDashboardAppear();
    }
}
