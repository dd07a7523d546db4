/*
 * Generic list-frame activity that only narrows its superclass and adds no members.
 */
package com.torbelio.android.lastminute.activity.aframe;

public abstract class QaHttpFrameELvActivity<T> extends QaHttpFrameLvActivity<T> {
}
