package com.torbelio.android.jinnang.event;

/**
 * Posted when a biu (post) was deleted, so the pages showing it reload.
 */
public class BiuDeleteRfhEvent {
}
