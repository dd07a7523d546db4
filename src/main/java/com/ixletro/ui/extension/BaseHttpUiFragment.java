package com.ixletro.ui.extension;

/**
 * The request fragment of the framework, under the name the extension screens use.
 */
public abstract class BaseHttpUiFragment<T> extends com.ixletro.ui.fragment.BaseHttpUiFragment<T> {
}
