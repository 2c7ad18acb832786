package com.openfeint.api.resource;

/** Stand-in for the OpenFeint SDK (no registry serves it): a user of the game network. */
public class User {
}
