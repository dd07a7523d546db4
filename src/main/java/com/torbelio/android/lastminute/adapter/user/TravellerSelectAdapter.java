/*
 * Traveller picker list with single selection kept in checkedMap, keyed by row position.
 * setTotalCount or initSelection fills the map, and checkOnly clears every key but the tapped one,
 * then refreshes. Each SelectHolder reads the map on bind and also checks rows whose traveller id
 * is in mUserIdList. Taps on the row or its checkbox select and then report the position. Taps on
 * the edit icon only report, so a listener can tell the two apart by the clicked view.
 */
package com.torbelio.android.lastminute.adapter.user;

import android.view.View;
import android.widget.CheckBox;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.user.TravellerBean;
import com.torbelio.android.lastminute.utils.IndentityTypeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Rows of the travellers to pick one from: the row of the current traveller starts checked; a tap checks that row
 * alone and reports it to the item click listener. Rows of travellers already taken elsewhere (userIdList) show
 * checked too.
 */
public class TravellerSelectAdapter extends ExAdapter<TravellerBean> {

    /**
     * The map is public and mutable. A position missing from it counts as unchecked when bound.
     */
    public Map<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();

    private String mCurrentId;
    private ArrayList<String> mUserIdList;

    public void setCurrentId(String currentId) {
        mCurrentId = currentId;
    }

    public void setUserIdList(ArrayList<String> userIdList) {
        mUserIdList = userIdList;
    }

    /**
     * Resets the map to count unchecked entries; with 0 it is simply cleared.
     */
    public void setTotalCount(int count) {
        checkedMap.clear();
        for (int i = 0; i < count; i++) {
            checkedMap.put(i, false);
        }
    }

    /** Checks the row of the current traveller. */
    public void initSelection() {
        for (int i = 0; i < getCount(); i++) {
            // A null current id leaves every row unchecked. If two items share the id, both are
            // checked.
            checkedMap.put(i, mCurrentId != null && mCurrentId.equals(getItem(i).getId()));
        }
    }

    private void checkOnly(int position) {
        for (Integer key : checkedMap.keySet()) {
            // key is an Integer compared with an int, so it is unboxed and compared by value.
            checkedMap.put(key, key == position);
        }
        // This adds the entry when the map lacks this position, for example when setTotalCount was
        // never called.
        checkedMap.put(position, true);
        notifyDataSetChanged();
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new SelectHolder();
    }

    class SelectHolder extends ExViewHolderBase {

        private CheckBox cbSelect;
        private QaTextView tvName, tvIdentity;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_contact;
        }

        @Override
        public void initConvertView(View convertView) {
            cbSelect = (CheckBox) convertView.findViewById(R.id.delete_icon);
            tvName = (QaTextView) convertView.findViewById(R.id.contact_name);
            tvIdentity = (QaTextView) convertView.findViewById(R.id.identity_num);
            cbSelect.setVisibility(View.VISIBLE);
            View.OnClickListener select = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection runs before the callback, so the listener already sees the updated
                    // checkedMap.
                    checkOnly(mPosition);
                    callbackOnItemViewClickListener(mPosition, v);
                }
            };
            convertView.findViewById(R.id.lLconcact).setOnClickListener(select);
            cbSelect.setOnClickListener(select);
            final View modefy = convertView.findViewById(R.id.modefy_icon);
            modefy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            TravellerBean bean = getItem(mPosition);
            Boolean checked = checkedMap.get(mPosition);
            // A row shows as checked if it is selected here or if its id is listed in mUserIdList,
            // so such a row stays checked after another row is tapped.
            cbSelect.setChecked((checked != null && checked) || (mUserIdList != null && mUserIdList.contains(bean.getId())));
            tvName.setText(bean.getFirstname() + bean.getLastname() + " " + bean.getFirstname_en() + "/" + bean.getLastname_en());
            String num = bean.getIdentity_num();
            if (num != null && num.length() > 1) {
                // Keeps the first and last characters and puts IndentityTypeUtil.getStarNum(length
                // - 1) between them. A 1-character number is shown unchanged.
                num = num.substring(0, 1) + IndentityTypeUtil.getStarNum(num.length() - 1) + num.substring(num.length() - 1);
            }
            tvIdentity.setText(IndentityTypeUtil.getIdentityType(bean.getIdentity_type()) + "  " + num);
        }
    }
}
