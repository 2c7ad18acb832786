package com.openfeint.api.resource;

/** Stand-in for the OpenFeint SDK (no registry serves it): the user logged in on this device. */
public class CurrentUser extends User {
}
