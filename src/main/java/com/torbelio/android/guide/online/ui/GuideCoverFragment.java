/*
 * Shows the cover page of one catalog from the arguments that newInstance puts in its Bundle: the
 * guide under "jnInfo" and the catalog text under "abstract". The cover image and name come from
 * the guide, the text below from the abstract.
 */
package com.torbelio.android.guide.online.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixletro.ui.extension.view.fresco.FrescoImage;
import com.ixletro.ui.fragment.BaseUiFragment;
import com.torbelio.android.guide.R;
import com.torbelio.android.guide.bean.dest.JnInfoJson;

/**
 * The cover page of a catalog: the guide's cover and name, and the catalog's abstract.
 */
public class GuideCoverFragment extends BaseUiFragment {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initContentView looks its views up in this layout.
        setContentView(R.layout.qy_guide_fragment_cover);
    }

    @Override
    protected void initContentView() {
        // With no guide in the arguments, the cover and name stay as the layout has them, and only
        // the abstract is set.
        JnInfoJson jnInfo = getArguments().getParcelable("jnInfo");
        if (jnInfo != null) {
            ((FrescoImage) findViewById(R.id.fivCover)).setImageURI(jnInfo.getCover260390());
            ((TextView) findViewById(R.id.tvName)).setText(jnInfo.getNameCn());
        }
        ((TextView) findViewById(R.id.tvAbstract)).setText(getArguments().getString("abstract"));
    }

    public static GuideCoverFragment newInstance(FragmentActivity activity, String displayAbstract, JnInfoJson jnInfo) {
        final Bundle args = new Bundle();
        args.putString("abstract", displayAbstract);
        args.putParcelable("jnInfo", jnInfo);
        // Fragment.instantiate attaches args as the fragment's arguments, so both values are still
        // there when the system recreates the fragment.
        return (GuideCoverFragment) Fragment.instantiate(activity, GuideCoverFragment.class.getName(), args);
    }
}
