/*
 * Inherits AssetUtil's static readText unchanged and adds nothing.
 */
package com.rentalor.util;

public class AssetUtils extends AssetUtil {
}
