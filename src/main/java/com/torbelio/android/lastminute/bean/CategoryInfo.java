/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.torbelio.android.lastminute.bean;

public class CategoryInfo {
}
