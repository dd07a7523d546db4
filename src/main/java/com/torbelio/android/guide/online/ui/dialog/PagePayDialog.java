package com.torbelio.android.guide.online.ui.dialog;

import android.content.Context;

import com.ixletro.ui.view.dialog.QaBaseDialog;

/**
 * The pay dialog of a guide page; its feedback button goes to the host app's
 * {@link com.torbelio.android.guide.QyGuideConfig.IPayDialogFeedbackListener} with the guide and page it is for.
 */
public class PagePayDialog extends QaBaseDialog {

    public PagePayDialog(Context context) {
        super(context);
    }

    /** The guide and the page that the dialog asks to pay for. */
    public static class JnPayInfo {

        private String jnName;
        private String pageName;

        public String getJnName() {
            return jnName;
        }

        public String getPageName() {
            return pageName;
        }
    }
}
