/*
 * Popup list of identity document types built on ExBaseWidget. The constructor seeds seven
 * IdentityType entries, and the inner PopListAdapter renders them, marking the row at
 * seletedPosition with green text and a visible check image. Callers attach an item click
 * listener, push the chosen index back through setSeletedPosition to redraw the mark, and read
 * names with getItemDisplayText. updateData swaps in a whole new list, and tapping the flDiv area
 * hides the content view instead of dismissing the widget.
 */
package com.torbelio.android.jinnang.window.pop;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalor.plugin.ExBaseWidget;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.deal.IdentityType;

import java.util.ArrayList;
import java.util.List;

public class CertificateListPopWindow extends ExBaseWidget {
	/** 护照 */
	public static final int TYPE_PASSPORT = 1;
	/** 身份证 */
	public static final int TYPE_SFZ = 2;
	/** 港澳通行证 */
	public static final int TYPE_GAGXZ = 3;
	/** 台湾通行证 */
	public static final int IDENTITY_TYPE_TWTXZ = 4;
	/** 回乡证 */
	public static final int IDENTITY_TYPE_HXZ = 5;
	/** 台胞证 */
	public static final int IDENTITY_TYPE_TBZ = 6;
	/**其他*/
	public final static int IDENTITY_TYPE_OTHER = 99;

	public  PopListAdapter contentListAdapter;
	private LayoutInflater                     inflater;
	private View                               contentView;
	private ListView                           contentListView;
	/**
	 * This list is live. getCategoryTypes returns this exact reference, and updateData replaces
	 * it, possibly with null.
	 */
	private List<IdentityType>                 CategoryTypes     = new ArrayList<IdentityType>();
	/**
	 * -1 marks no row, since adapter positions start at 0.
	 */
	private int                                seletedPosition   = -1;
	private TextView                           tvUserSelected;
	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private int type;

	public CertificateListPopWindow(Activity context) {
		super(context);
		inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.view_deal_pop_refund_reason, null);
		setContentView(contentView);
		// The list is seeded before the adapter is created, so the first draw already has all
		// seven rows.
		initIdentityList();
		contentListView = (ListView) contentView.findViewById(R.id.lv);
		contentListAdapter = new PopListAdapter();
		contentListView.setAdapter(contentListAdapter);
		// A tap on flDiv only sets the content view to INVISIBLE, and nothing in this class makes
		// it visible again.
		contentView.findViewById(R.id.flDiv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (getContentView() != null && getContentView().getVisibility() == View.VISIBLE) {
					getContentView().setVisibility(View.INVISIBLE);
				}
			}
		});
	}

    /**
     * No range check is done. An index outside 0 to count minus 1 matches no row, so nothing is
     * highlighted.
     */
    public void setSeletedPosition(int seletedPosition) {
        this.seletedPosition = seletedPosition;
        contentListAdapter.notifyDataSetChanged();
    }

    public List<IdentityType> getCategoryTypes() {
        return CategoryTypes;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void updateData(List<IdentityType> categoryTypes) {
        updateTypeData(categoryTypes);
    }

    /**
     * The reference is kept as given and the adapter is notified so the new rows are drawn.
     * A null list makes getCount return 0.
     */
    private void updateTypeData(List<IdentityType> values) {
        CategoryTypes = values;
        contentListAdapter.notifyDataSetChanged();
    }


	public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		contentListView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * The position must be inside the current list, or List.get throws IndexOutOfBoundsException.
	 */
	public String getItemDisplayText(int position) {
		return contentListAdapter.getItemDisplay(position);
	}

	/**
	 * Loop index i maps to an id: i 0 to 5 give ids 1 to 6, matching the TYPE_ and IDENTITY_TYPE_
	 * constants above, and i 6 gives 99 for IDENTITY_TYPE_OTHER. For example, i 3 yields id 4 with
	 * the mainland-to-Taiwan pass name. Entries are appended, so a second call would duplicate
	 * every row.
	 */
	private void initIdentityList() {
		for(int i=0;i<7;i++){
			IdentityType identityType = new IdentityType();
			switch (i){
				case 0:
					 identityType.setId(1);
					 identityType.setTypeName("护照");
					 break;
				case 1:
					identityType.setId(2);
					identityType.setTypeName("身份证");
					break;
				case 2:
					identityType.setId(3);
					identityType.setTypeName("港澳通行证");
					break;
				case 3:
					identityType.setId(4);
					identityType.setTypeName("大陆居民往来台湾通行证");
					break;
				case 4:
					identityType.setId(5);
					identityType.setTypeName("回乡证");
					break;
				case 5:
					identityType.setId(6);
					identityType.setTypeName("台胞证");
					break;
				case 6:
					identityType.setId(99);
					identityType.setTypeName("其他");
					break;
			}
			CategoryTypes.add(identityType);
		}
	}

	class PopListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// getCount is null-safe and returns 0 for a null list. The other adapter methods
			// assume the list is non-null.
			return CategoryTypes == null ? 0 : CategoryTypes.size();
		}

		@Override
		public Object getItem(int i) {
			return CategoryTypes.get(i);
		}

		public String getItemDisplay(int i) {
			return CategoryTypes.get(i).getTypeName();
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			// The holder is created once per inflated row and stored as its tag, so recycled rows
			// skip findViewById.
			ViewHolder viewHolder = null;
			if (view == null) {
				view = inflater.inflate(R.layout.item_deal_order_refund_reason, null);
				viewHolder = new ViewHolder();
				viewHolder.textView = (TextView) view.findViewById(R.id.tvReasonName);
				viewHolder.imageView = (ImageView) view.findViewById(R.id.ivSelected);
				view.setTag(viewHolder);
			}
			else {
				viewHolder = (ViewHolder) view.getTag();
			}
			// Both branches set the colour and the image visibility. A recycled row may carry the
			// highlight from another position, and it must be reset here.
			if (i == seletedPosition) {
				viewHolder.textView.setTextColor(QaApplication.getContext().getResources().getColor(R.color.qa_text_green));
				viewHolder.imageView.setVisibility(View.VISIBLE);
			}
			else {
				viewHolder.textView.setTextColor(QaApplication.getContext().getResources().getColor(R.color.ql_text_black_66));
				viewHolder.imageView.setVisibility(View.INVISIBLE);
			}
			viewHolder.textView.setText(getItemDisplay(i));
			return view;
		}

	}

	public static class ViewHolder {
		public TextView  textView;
		public ImageView imageView;
	}

}
