package com.torbelio.android.hotel.utils;

import com.torbelio.android.jinnang.utils.QaDialogUtil;

/**
 * The dialogs of the hotel pages: the app's own (e.g. the delete confirmation).
 */
public class QhDialogUtil extends QaDialogUtil {
}
