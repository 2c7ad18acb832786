package com.openfeint.api;

import java.util.Map;

/** Stand-in for the OpenFeint SDK (no registry serves it): the settings the game starts it with, unused here. */
public class OpenFeintSettings {
    public OpenFeintSettings(String name, String key, String secret, String id, Map<String, Object> options) {
    }
}
