/*
 * Turns each info entry into one pager page. createFragment copies the entry's title and content
 * into an argument bundle and builds an InfoFragment from it. The fragment reads them back when
 * its view is created. Because the text travels in the arguments, a fragment the framework
 * recreates still has it.
 */
package com.torbelio.android.jinnang.adapter.dest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.rentalor.adapter.ExFragmentPagerAdapter;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.AreaUsefulInfo;

/**
 * The useful-info pages of a city or a country, one a page: each shows its title and text.
 */
public class UsefulInfoPagerAdapter extends ExFragmentPagerAdapter<AreaUsefulInfo> {

    public UsefulInfoPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected Fragment createFragment(FragmentActivity activity, int position) {
        AreaUsefulInfo info = getDataItem(position);
        Bundle args = new Bundle();
        args.putString("title", info.getTitle());
        args.putString("content", info.getContent());
        // Fragment.instantiate creates the class by name through its no-argument constructor, so
        // InfoFragment must stay public and static with such a constructor.
        return Fragment.instantiate(activity, InfoFragment.class.getName(), args);
    }

    /** One page of useful info. */
    public static class InfoFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // attachToRoot is false because the pager attaches the returned view itself.
            View view = inflater.inflate(R.layout.fragment_dest_useful_info, container, false);
            ((TextView) view.findViewById(R.id.tvTitle)).setText(getArguments().getString("title"));
            ((TextView) view.findViewById(R.id.tvContent)).setText(getArguments().getString("content"));
            return view;
        }
    }
}
