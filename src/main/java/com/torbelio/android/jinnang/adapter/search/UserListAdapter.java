/*
 * Shows user search results, one row per user. Each holder finds its views once, computes the
 * avatar size, and forwards a tap on the row with its position to the adapter's item click
 * callback. On every bind it sets the name, the info line, a square avatar, a gender icon and an
 * authentication badge. It also sets a certification line that is shown only when the user has
 * attestation text. Gender and authentication are read from string codes, so those fields must
 * hold the expected values.
 */
package com.torbelio.android.jinnang.adapter.search;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.search.UserItem;
import com.torbelio.android.jinnang.widget.FrescoImageView;

import java.util.List;

public class UserListAdapter extends ExAdapter<UserItem> {

    /**
     * Context used to load the authentication type strings during binding.
     */
    Context mContext;
    String TAG;

    public UserListAdapter(Context context) {
        super();
        mContext = context;
        TAG = getClass().getName();
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new ViewHolder();
    }

    class ViewHolder extends ExViewHolderBase {
        TextView user;
        TextView certification;
        TextView infor;
        ImageView sex;
        FrescoImageView photo;
        ImageView authIcon;

        /**
         * Avatar side length in pixels, computed once per holder and reused on every bind.
         */
        private int size;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_search_user;
        }

        @Override
        public void initConvertView(View convertView) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });
            user = convertView.findViewById(R.id.tv_user);
            certification = convertView.findViewById(R.id.tv_user_certification);
            infor = convertView.findViewById(R.id.tv_userinfo);
            sex = convertView.findViewById(R.id.iv_user_sex);
            photo = convertView.findViewById(R.id.iv_user_photo);
            authIcon = convertView.findViewById(R.id.img_user_certification);
            // 43 is a density-independent size; the pixel value depends on the screen density.
            size = DensityUtil.dip2px(43.0F);
        }

        @Override
        public void invalidateConvertView() {
            UserItem upa = getItem(mPosition);
            user.setText(upa.getUsername());
            infor.setText(upa.getUserInfor());
            // The avatar is requested at size by size pixels, so every row loads a square image.
            photo.resize(upa.getAvatar(), size, size);
            // "0" hides the icon, while "1" and "2" show the male and female icons. Any other code
            // leaves the icon as the recycled row last showed it. A null gender throws here.
            switch (upa.getGender()) {
                case "0":
                    sex.setVisibility(View.GONE);
                    break;
                case "1":
                    sex.setImageResource(R.drawable.ic_user_male);
                    sex.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    sex.setImageResource(R.drawable.ic_user_female);
                    sex.setVisibility(View.VISIBLE);
                    break;
            }
            // Integer.parseInt throws NumberFormatException if the value is not numeric or is
            // null. Codes other than 1 to 3 leave the previous badge in place, and this method
            // never changes the badge's visibility.
            switch (Integer.parseInt(upa.getUser_auth())) {
                case 1:
                    authIcon.setImageResource(R.drawable.ic_auth_personal_red);
                    break;
                case 2:

                    authIcon.setImageResource(R.drawable.ic_auth_enterprise_blue);
                    break;
                case 3:
                    authIcon.setImageResource(R.drawable.ic_auth_official_green);
                    break;
            }
            List<String> auths = upa.getUser_auth_types();
            StringBuilder type = new StringBuilder();
            for (int i = 0; i < auths.size(); i++) {
                switch (Integer.parseInt(auths.get(i))) {
                    case 1:
                        type.append(mContext.getString(R.string.user_auth_types_1));
                        break;
                    case 2:
                        type.append(mContext.getString(R.string.user_auth_types_2));
                        break;
                    case 3:
                        type.append(mContext.getString(R.string.user_auth_types_3));
                        break;
                    case 4:
                        type.append(mContext.getString(R.string.user_auth_types_4));
                        break;
                    case 5:
                        type.append(mContext.getString(R.string.user_auth_types_5));
                        break;
                }
                if (i != auths.size() - 1) {
                    type.append("、");
                }
            }
            // The certification line is shown only when the attestation text is not blank after
            // trimming; otherwise it is hidden.
            if (!TextUtil.isEmptyTrim(upa.getUser_auth_attestation())) {
                certification.setVisibility(View.VISIBLE);
                certification.setText(upa.getUser_auth_attestation());
            } else {
                certification.setVisibility(View.GONE);
            }
        }
    }
}
