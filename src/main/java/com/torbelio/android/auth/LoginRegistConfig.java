package com.torbelio.android.auth;

/**
 * Marks the registration pages of the sign-in module.
 */
public interface LoginRegistConfig {
}
