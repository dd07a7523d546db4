package com.torbelio.payment;

/**
 * Text checks of the payment module: the app's own (com.rentalor.util.TextUtil) under the module's name.
 */
public class TextUtil extends com.rentalor.util.TextUtil {
}
