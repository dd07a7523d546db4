package com.ixletro.ui.extension;

/**
 * The request screen of the framework, under the name the extension screens use.
 */
public abstract class BaseHttpUiActivity<T> extends com.ixletro.ui.activity.BaseHttpUiActivity<T> {
}
