package com.torbelio.analytics.storage;

/**
 * The database module of the analytics tables (PageInfo), named when a Realm configuration is built.
 */
public class AnalyticsModule {
}
