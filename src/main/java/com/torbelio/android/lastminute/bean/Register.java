/*
 * Declares an empty type with no fields or methods.
 */
package com.torbelio.android.lastminute.bean;

public class Register {
}
