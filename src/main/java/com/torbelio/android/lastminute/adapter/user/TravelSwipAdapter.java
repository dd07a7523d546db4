/*
 * Feeds a swipeable traveller list from a list set through setData; getCount and getItem read that
 * list and treat a missing one as empty. generateView inflates a row and fillValues binds it. Both
 * apply the isEdit flag: edit mode allows left and right swipes, and otherwise the row is closed
 * and locked. Tapping the delete icon opens the swipe, and tapping the revealed delete action
 * reports the position to the item click listener and closes the row. setEdit affects rows only
 * when they are next generated or filled.
 */
package com.torbelio.android.lastminute.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rentalor.util.TextUtil;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.user.TravellerBean;
import com.torbelio.android.lastminute.utils.IndentityTypeUtil;
import com.torbelio.android.lastminute.view.swipe.SwipeLayout;
import com.torbelio.android.lastminute.view.swipe.adapter.BaseSwipeAdapter;

import java.util.List;

public class TravelSwipAdapter extends BaseSwipeAdapter {

	private Context mContext;
	private List<TravellerBean> mData;
	private boolean isEdit;

	public TravelSwipAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}

	@Override
	public View generateView(final int position, ViewGroup parent) {
		// Inflating with a null parent means the root layout params from listview_item are not
		// applied.
		View v = LayoutInflater.from(mContext).inflate(R.layout.listview_item, null);
		final  SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
		if(isEdit){
			swipeLayout.setLeftSwipeEnabled(true);
			swipeLayout.setRightSwipeEnabled(true);
			notifyDataSetChanged();
		}else{
			swipeLayout.close();
			swipeLayout.setLeftSwipeEnabled(false);
			swipeLayout.setRightSwipeEnabled(false);
			notifyDataSetChanged();
		}
		// The delete icon only opens the row to reveal the delete action.
		v.findViewById(R.id.delete_icon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				swipeLayout.open();
			}
		});

		// fillValues replaces this listener, so the position that is reported comes from the most
		// recent bind.
		v.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callbackOnItemViewClickListener(position, v);
				swipeLayout.close();
			}
		});
		return v;
	}

	@Override
	public void fillValues(final int position, View convertView) {
		final int mPosition=position;
		ImageView delete_icon = (ImageView) convertView.findViewById(R.id.delete_icon);
		QaTextView modefy_icon = (QaTextView) convertView.findViewById(R.id.modefy_icon);
		QaTextView name = (QaTextView) convertView.findViewById(R.id.contact_name);
		QaTextView identity_num = (QaTextView) convertView.findViewById(R.id.identity_num);
		// The swipe layout is looked up again on every bind because convertView may be a row built
		// for another position.
		final SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(mPosition));
		if (isEdit) {
			swipeLayout.setLeftSwipeEnabled(true);
			swipeLayout.setRightSwipeEnabled(true);
		} else {
			swipeLayout.close();
			swipeLayout.setLeftSwipeEnabled(false);
			swipeLayout.setRightSwipeEnabled(false);
		}
		convertView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callbackOnItemViewClickListener(mPosition, v);
				swipeLayout.close();
			}
		});
		
		modefy_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callbackOnItemViewClickListener(mPosition, v);
			}
		});

		// The delete icon shows only in edit mode, matching the swipe lock set above.
		if (isEdit) {
			delete_icon.setVisibility(View.VISIBLE);
		} else {
			delete_icon.setVisibility(View.GONE);
		}

		// getItem returns null when no list is set, and in that case the text views keep their old
		// contents.
		if(getItem(mPosition)!=null){
			name.setText(getItem(mPosition).getFirstname() + getItem(mPosition).getLastname()+" "+getItem(mPosition).getFirstname_en()+"/"+getItem(mPosition).getLastname_en());
			String num=getItem(mPosition).getIdentity_num();
			if(TextUtil.filterNull(num)!=null&&num.length()>1){
				// Masks the middle of the ID: "A1234567" becomes "A" plus getStarNum(7) plus "7".
				num=num.substring(0, 1)+IndentityTypeUtil.getStarNum(num.length()-1)+num.substring(num.length()-1,num.length());
			}
			identity_num.setText(IndentityTypeUtil.getIdentityType(getItem(mPosition).getIdentity_type())+"  "+num);
		}
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public void setData(List<TravellerBean> data) {
		this.mData = data;
	}

	public List<TravellerBean> getmData() {
		return mData;
	}

	@Override
	public int getCount() {
		return mData != null ? mData.size() : 0;
	}

	@Override
	public TravellerBean getItem(int position) {
		return mData != null ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id changes whenever items are inserted or removed before
		// it.
		return position;
	}

}
