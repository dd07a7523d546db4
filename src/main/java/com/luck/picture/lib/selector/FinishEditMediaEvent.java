package com.luck.picture.lib.selector;

/**
 * Posted on RxBus when media editing is finished, so that the editing screens close.
 */
public class FinishEditMediaEvent {
}
