/*
 * Inflates the lab header layout, binds its title view with ButterKnife, and fills that title from
 * a program list entry when invalidate is called.
 */
package com.torbelio.android.jinnang.activity.user;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.plugin.ExLayoutWidget;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.user.QyerLabProgramList;

public class QyerLabHeaderWidget extends ExLayoutWidget {

    /**
     * Filled by ButterKnife.bind in onCreateView and set back to null when the binding is undone.
     */
    @BindView(R.id.programT)
    TextView title;
    private View mContentView;

    public QyerLabHeaderWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... objects) {
        // The null parent means the layout root's own layout parameters are not applied until a
        // container adds the view.
        mContentView = activity.getLayoutInflater().inflate(R.layout.view_qyer_lab_header, null);
        ButterKnife.bind(this, mContentView);
        return mContentView;
    }

    public void invalidate(QyerLabProgramList bean) {
        // Depends on title already being bound by onCreateView.
        title.setText(bean.getTitle());

    }

}
