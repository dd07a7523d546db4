package com.ixletro.ui.interfaces;

/**
 * A view of the framework that shows data of type E.
 */
public interface BaseView<E> {
}
