/*
 * Dialog showing one image over a transparent window background; the resource id stored by
 * setContentImage is applied when initContentView runs.
 */
package com.torbelio.android.lib.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.torbelio.android.guide.R;

public class QyerImageDialog extends QyerBaseDialog {

    private int mContentImageResource;

    public QyerImageDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qyer_dialog_image);
    }

    @Override
    protected void initContentView() {
        getWindow().setBackgroundDrawable(
                getContext().getResources().getDrawable(R.drawable.qyer_shape_trans));
        ImageView ivImage = (ImageView) findViewById(R.id.ivImage);
        // There is no null check here, so the layout must contain ivImage. A resource id left at 0
        // shows no image.
        ivImage.setImageResource(mContentImageResource);
    }

    public void setContentImage(int imageResource) {
        mContentImageResource = imageResource;
    }

}
