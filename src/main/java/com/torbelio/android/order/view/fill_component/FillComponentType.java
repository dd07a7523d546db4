package com.torbelio.android.order.view.fill_component;

/**
 * Marks the fill-in components of the traveller and insured forms (types 1 edit text, 3 text
 * button, 4 phone).
 */
public interface FillComponentType {
}
