/*
 * Shows a price-drop alert for a hotel: setData formats a title, star rating, score, current and
 * minimum prices into views bound by ButterKnife, then restyles the tail of the text already in
 * the savings view. The views are only set once initContentView has bound them, so every setter
 * checks its view for null and silently skips until then. Cancel closes the dialog itself, while
 * confirm only forwards the dialog and the confirm view to the listener set through
 * setOnConfirmViewClickListner.
 */
package com.torbelio.android.jinnang.window.dialog;

import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.utils.QaTextUtil;
import com.torbelio.android.jinnang.view.QaTextView;

/**
 * Function:降价提醒
 */
public class HotelBetterPriceDialog extends QaBaseDialog {

    @BindView(R.id.tvText)
    TextView                 tvText;
    @BindView(R.id.tvConfirm)
    TextView                 tvConfirm;
    @BindView(R.id.tvStar)
    QaTextView               tvStar;
    @BindView(R.id.tvScore)
    QaTextView               tvScore;
    @BindView(R.id.tvScoreText)
    QaTextView               tvScoreText;
    @BindView(R.id.tvCurrentPrice)
    QaTextView               tvCurrentPrice;
    @BindView(R.id.tvMinPrice)
    QaTextView               tvMinPrice;
    @BindView(R.id.tvBetterInfo)
    QaTextView               tvBetterInfo;

    /**
     * Null until setOnConfirmViewClickListner is called, and confirm clicks are ignored while it
     * is null.
     */
    OnViewClickListener mConfirmViewClickListner;

    /**
     * Does not dismiss; the listener receives this dialog so it can close it.
     */
    @OnClick(R.id.tvConfirm)
    public void onConfirmViewClick() {
        if (mConfirmViewClickListner != null) {
            mConfirmViewClickListner.onViewClick(this, tvConfirm);
        }
    }

    @OnClick(R.id.tvCancel)
    public void onCancelViewClick() {
        dismiss();
    }

    public HotelBetterPriceDialog(Context context) {
        super(context, 0);
        // The window background and the no-title feature are set before setContentView because
        // Android only accepts requestFeature before content is added.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_hotel_better_price_alert);
    }

    @Override
    protected void initContentView() {
        ButterKnife.bind(this);
    }

    private void setTextInfo(CharSequence text) {
        if (tvText != null) {
            tvText.setText(text);
        }
    }

    public void setOnConfirmViewClickListner(OnViewClickListener listner) {
        mConfirmViewClickListner = listner;
    }

    private void setTextStar(CharSequence text) {
        if (tvStar != null) {
            // The star value is placed into the fmt_hotel_star format string rather than shown
            // raw.
            tvStar.setText(tvStar.getResources().getString(R.string.fmt_hotel_star, text));
        }
    }

    private void setTextScore(CharSequence text) {
        if (tvScore != null) {
            tvScore.setText(tvScore.getResources().getString(R.string.fmt_score, text));
        }
    }

    private void setTextScoreText(CharSequence text) {
        if (tvScoreText != null) {
            tvScoreText.setText(text);
        }
    }

    private void setTextCurPrice(CharSequence text) {
        if (tvCurrentPrice != null) {
            // Both price setters receive the amount already wrapped as ¥<em>…</em> by setData and
            // pass it to the price span helper with the title color and size 24.
            tvCurrentPrice.setText(QaTextUtil
                    .getPriceSpanedWithAbsColorSize(text.toString(), R.color.qa_text_title, 24));
        }
    }

    private void setTextMinPrice(CharSequence text) {
        if (tvMinPrice != null) {
            tvMinPrice.setText(QaTextUtil
                    .getPriceSpanedWithAbsColorSize(text.toString(), R.color.qa_text_title, 24));
        }
    }

    private void setTextBetter() {
        if (tvBetterInfo != null) {
            // Reads the text already in tvBetterInfo instead of a passed value and colors its last
            // six characters green at size 16. For a 20-character text that is the range 14 to 20,
            // so the text needs at least six characters.
            final String str = tvBetterInfo.getText().toString();
            tvBetterInfo.setText(QaTextUtil
                    .getMatchSpannable(str, str.length() - 6, str.length(), R.color.qa_text_green_11bf79, 16));
        }
    }

    public void setData(String title, String dateTitle, String star, String score, String scoreText, String curPrice, String minPrice) {
        // Java string concatenation turns a null title or dateTitle into the word null; for
        // "Grand" and "Today" the line reads "Grand Today".
        setTextInfo(title + " " + dateTitle);
        setTextStar(star);
        setTextScore(score);
        setTextScoreText(scoreText);
        setTextCurPrice("¥<em>" + curPrice + "</em>");
        setTextMinPrice("¥<em>" + minPrice + "</em>");
        // Called last and takes no data, so it only restyles the text the layout supplies.
        setTextBetter();
    }

}
