package com.torbelio.android.jinnang.bean.deal;

/**
 * Subclasses the shared EmptyBean type and adds no members.
 */
public class EmptyBean extends com.torbelio.android.lastminute.bean.EmptyBean {
}
