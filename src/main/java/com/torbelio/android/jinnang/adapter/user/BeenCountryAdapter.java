/*
 * Feeds an expandable list of visited countries and their cities. A country's children are its
 * cities only when its status is SUCCESS. In every other status the country has exactly one child:
 * a placeholder city, built fresh on each getChild call, with isDef set and the country's id and
 * name. getChildView reads the status again to choose the placeholder's text, and group and child
 * taps go to the base adapter's listeners with their positions.
 */
package com.torbelio.android.jinnang.adapter.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalor.adapter.ExExpendAdapter;
import com.rentalor.util.CollectionUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.user.FootprintCity;
import com.torbelio.android.jinnang.bean.user.FootprintCountry;
import com.torbelio.android.jinnang.bean.user.FootprintCountry.ItemStatusEnum;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * The countries a user has been to, each with the cities there (loaded when the country opens). A country whose
 * cities are not shown (loading, failed, none) has one row in their place that tells why; that row (isDef) leads to
 * the country itself. A tap on a country goes to the group listener, a tap on a row to the child listener.
 */
public class BeenCountryAdapter extends ExExpendAdapter<FootprintCountry, FootprintCity> {

    private final String mFromPage;

    public BeenCountryAdapter(String fromPage) {
        mFromPage = fromPage;
    }

    /**
     * Looks only at the cities list, whatever the status, so it can return true while the country
     * still shows a placeholder row.
     */
    public boolean isChildrenEmpty(int groupPos) {
        return CollectionUtil.isEmpty(getGroup(groupPos).getCities());
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        FootprintCountry country = getGroup(groupPosition);
        // A SUCCESS country with zero cities has zero children; every other status gives one child
        // for the placeholder. Example: LOADING gives one row, and SUCCESS with four cities gives
        // four rows.
        return country.getItemStatus() == ItemStatusEnum.SUCCESS ? country.getCities().size() : 1;
    }

    @Override
    public FootprintCity getChild(int groupPosition, int childPosition) {
        FootprintCountry country = getGroup(groupPosition);
        if (country.getItemStatus() == ItemStatusEnum.SUCCESS) {
            return country.getCities().get(childPosition);
        }
        // Each call builds a new placeholder object. It carries the country's id and Chinese name
        // so a tap on it can identify the country.
        FootprintCity def = new FootprintCity();
        def.setDef(true);
        def.setId(country.getId());
        def.setCnname(country.getCnname());
        return def;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footprint_country, parent, false);
        }
        FootprintCountry country = getGroup(groupPosition);
        ((TextView) convertView.findViewById(R.id.tvName)).setText(country.getCnname());
        ((TextView) convertView.findViewById(R.id.tvCount)).setText(country.getItemStatus() == ItemStatusEnum.FAILED
                ? parent.getContext().getString(R.string.been_city_failed) : "");
        convertView.setOnClickListener(v -> callbackOnItemGroupViewClickListener(groupPosition, v));
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footprint_city, parent, false);
        }
        FootprintCity city = getChild(groupPosition, childPosition);
        TextView tvName = convertView.findViewById(R.id.tvName);
        TextView tvCount = convertView.findViewById(R.id.tvCount);
        ((FrescoImageView) convertView.findViewById(R.id.fivPhoto)).setImageURI(city.isDef() ? "" : city.getPhoto());
        if (city.isDef()) {
            ItemStatusEnum status = getGroup(groupPosition).getItemStatus();
            // EMPTY and FAILED have their own texts; any other status, LOADING included, shows the
            // loading text. The country's name goes to tvCount.
            tvName.setText(status == ItemStatusEnum.EMPTY ? R.string.been_city_empty
                    : status == ItemStatusEnum.FAILED ? R.string.been_city_failed : R.string.been_city_loading);
            tvCount.setText(city.getCnname());
        } else {
            tvName.setText(city.getCnname());
            tvCount.setText("");
        }
        // Placeholder taps report real positions (child 0 of their group) just as city taps do.
        // getChild(...).isDef() tells the two apart.
        convertView.setOnClickListener(v -> callbackOnItemChildViewClickListener(groupPosition, childPosition, v));
        return convertView;
    }
}
