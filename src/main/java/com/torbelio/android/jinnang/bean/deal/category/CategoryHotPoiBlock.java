/*
 * Declares no members; it only names the element type of CategoryHotAreaBar's block list.
 */
package com.torbelio.android.jinnang.bean.deal.category;

public class CategoryHotPoiBlock {
}
