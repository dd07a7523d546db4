/*
 * A full-screen popup that lets the user pick a destination on three levels: a continent list, a
 * country list and a city list. Each list has its own adapter, and each adapter highlights the row
 * that matches a shared position field. Clicking a row resets the deeper positions and loads the
 * next level's list; if that list is empty, the clicked entity is reported to the registered
 * listener. updateData fills the lists once per refresh flag and preselects the entry whose name
 * matches the destination set earlier through setDestination. selectItemByValue does the same on
 * the loaded data by value, and getSelectedItem reads the chosen entity back from the positions.
 */
package com.torbelio.android.jinnang.window.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.deal.DealFilterList.FilterEntity.PoiEntity;
import com.torbelio.android.jinnang.activity.deal.DealFilterList.FilterEntity.PoiEntity.CountryEntity;
import com.torbelio.android.jinnang.activity.deal.DealFilterList.FilterEntity.PoiEntity.CountryEntity.CityListEntity;
import com.torbelio.android.jinnang.activity.deal.DealFilterList.FilterEntity.SuperPoi;

import java.util.ArrayList;

public class DealDestinationPopWindow extends PopupWindow {

	private LayoutInflater	inflater;
	private View			contentView;
	private ListView		continentLV;
	private ListView		countryLV;
	private ListView		cityLV;
	private ContinentAdapter continentAdapter;
	private CountryAdapter	countryAdapter;
	private CityAdapter		cityAdapter;
	private ArrayList<PoiEntity>	mPoiData;
	private OnDataAttachListener	mListener;
	/**
	 * Index of the highlighted continent, which starts at 1 and is set back to 1 by
	 * resetDestinationStatus; the continent rows compare their position against it.
	 */
	private int				continentPosition = 1;
	/**
	 * Index of the highlighted country; -1 matches no row, so no country is highlighted.
	 */
	private int				countryPosition = -1;
	private int				cityPosition = -1;
	/**
	 * Name matched against country and city names in updateData; when non-null, the lists are also
	 * scrolled to the found positions.
	 */
	private String			mDefaultDest;
	/**
	 * Gate for updateData: it starts true and updateData sets it back to false after every run, so
	 * later calls do nothing until setNeedRefresh(true) is called.
	 */
	private boolean			mNeedRefresh = true;


	public DealDestinationPopWindow(Context context) {
		super(context);
		this.inflater = LayoutInflater.from(context);
		// Inflated once here but attached only in showAsDropDown.
		this.contentView = inflater.inflate(R.layout.view_deal_pop_selection_mult_listview, null);
		continentLV = (ListView) this.contentView.findViewById(R.id.lv_frist_selection);
		continentAdapter = new ContinentAdapter();
		continentLV.setAdapter(continentAdapter);
		countryLV = (ListView) this.contentView.findViewById(R.id.lv_second_selection);
		countryAdapter = new CountryAdapter();
		countryLV.setAdapter(countryAdapter);
		cityLV = (ListView) this.contentView.findViewById(R.id.lv_third_selection);
		cityLV.setVisibility(View.GONE);// 城市列表默认隐藏
		cityAdapter = new CityAdapter();
		cityLV.setAdapter(cityAdapter);

		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		setBackgroundDrawable(new BitmapDrawable());

		continentLV.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The city positions belong to the country previously chosen, so they are cleared
				// and the city list hidden before the continent changes.
				cityPosition = -1;
				cityLV.setVisibility(View.GONE);

				continentPosition = position;
				continentAdapter.notifyDataSetChanged();

				// A new continent starts with no country highlighted; if it has no countries, the
				// continent itself is the final choice and is reported.
				countryPosition = -1;
				countryAdapter.setData(continentAdapter.getItem(position).getCountry());
				countryAdapter.notifyDataSetChanged();
				if (countryAdapter.isEmpty()) {
					ViewUtil.goneView(countryLV);
					final PoiEntity item = continentAdapter.getItem(position);
					callbackDataAttached(item);
				} else {
					ViewUtil.showView(countryLV);
				}
			}
		});

		countryLV.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				countryPosition = position;
				countryAdapter.notifyDataSetChanged();

				// Clears the city highlight before loading the clicked country's cities, so a
				// stale index does not mark a row in the new list.
				cityPosition = -1;
				cityAdapter.setData(countryAdapter.getItem(position).getCity_list());
				cityAdapter.notifyDataSetChanged();
				if (cityAdapter.isEmpty()) {
					ViewUtil.goneView(cityLV);
					final CountryEntity item = countryAdapter.getItem(position);
					// Every branch reports the clicked country, because it has no cities below it.
					switch (item.getValue()) {
					case "0":
						callbackDataAttached(item);
						break;
					case "50":
					case "52":
						callbackDataAttached(item);
						break;
					case "51":
					case "11186":
						callbackDataAttached(item);
						break;
					default:
						callbackDataAttached(item);
						break;
					}
				} else {
					ViewUtil.showView(cityLV);
				}
			}
		});
		cityLV.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				cityPosition = position;
				cityAdapter.notifyDataSetChanged();
				final CityListEntity item = cityAdapter.getItem(position);
				// Both branches report the clicked city to the listener.
				if ("0".equals(item.getValue())) {
					callbackDataAttached(item);
				} else {
					callbackDataAttached(item);
				}
			}
		});

	}

	public void setNeedRefresh(boolean needRefresh) {
		this.mNeedRefresh = needRefresh;
	}

	/**
	 * Fills the three lists from the given tree and preselects the default destination by name. A
	 * default that is not found leaves continent 1 highlighted and no country or city selected.
	 */
	public void updateData(ArrayList<PoiEntity> data) {
		// Skips work unless a refresh was requested, so repeated calls keep the user's current
		// picks.
		if (!mNeedRefresh) {
			return;
		}
		this.mPoiData = data;
		try {
			// Resets the positions before searching, so a missed default does not keep old
			// indices.
			resetDestinationStatus();
			if (CollectionUtil.isNotEmpty(data)) {
				if (TextUtil.isNotEmpty(mDefaultDest)) {// 遍历获取默认目的地的位置
					// Example: if the default name is the fourth city of the first country under
					// the third continent, the positions become 2, 0 and 3. A country whose name
					// matches stops the search before its cities are checked, leaving cityPosition
					// at -1.
					search:
					for (int i = 0; i < data.size(); i++) {
						PoiEntity continent = data.get(i);
						ArrayList<CountryEntity> listC = continent.getCountry();
						if (CollectionUtil.isEmpty(listC)) {
							continue;
						}
						for (int j = 0; j < listC.size(); j++) {
							CountryEntity country = listC.get(j);
							if (mDefaultDest.equals(country.getName())) {
								continentPosition = i;
								countryPosition = j;
								break search;
							}
							ArrayList<CityListEntity> listCL = country.getCity_list();
							if (CollectionUtil.isEmpty(listCL)) {
								continue;
							}
							for (int k = 0; k < listCL.size(); k++) {
								CityListEntity city = listCL.get(k);
								if (mDefaultDest.equals(city.getName())) {
									continentPosition = i;
									countryPosition = j;
									cityPosition = k;
									break search;
								}
							}
						}
					}
				}

				continentAdapter.setData(data);
				if (continentAdapter.getCount() > 0) {
					continentAdapter.notifyDataSetChanged();
					// With exactly one continent the default index of 1 would point past the only
					// entry, so it is forced to 0.
					if (CollectionUtil.size(data) == 1) {
						continentPosition = 0;
					}
					if (mDefaultDest != null) {
						continentLV.setSelection(continentPosition);
					}
					// An out-of-range position throws here; it is caught below and printed only in
					// debug builds, so the lists stay half filled.
					final ArrayList<CountryEntity> list = continentAdapter.getItem(continentPosition).getCountry();
					countryAdapter.setData(list);
					if (countryAdapter.getCount() > 0) {
						countryAdapter.notifyDataSetChanged();
						if (mDefaultDest != null) {
							countryLV.setSelection(countryPosition);
						}
						ViewUtil.showView(countryLV);
						if (mDefaultDest != null) {
							// Passes null when no country was matched, so the city list is hidden
							// unless the adapter reports rows.
							cityAdapter.setData(countryPosition == -1 ? null : countryAdapter.getItem(countryPosition).getCity_list());
							if (cityAdapter.getCount() > 0) {
								cityAdapter.notifyDataSetChanged();
								cityLV.setSelection(cityPosition);
								ViewUtil.showView(cityLV);
							} else {
								ViewUtil.goneView(cityLV);
							}
						}
					} else {
						ViewUtil.goneView(countryLV);
					}
				}
			}
		} catch (Exception e) {
			if (LogMgr.isDebug()) {
				e.printStackTrace();
			}
		}
		// Cleared even when an exception was caught, so a failed fill is not retried until
		// setNeedRefresh(true).
		mNeedRefresh = false;
	}

	public void setDestination(String destination) {
		this.mDefaultDest = destination;
	}

	/**
	 * Returns the deepest selected entity. Only positions above 0 count: a continent at index 0
	 * yields null, and a city at index 0 falls back to its country. It returns null before any
	 * data is loaded or on any exception.
	 */
	public SuperPoi getSelectedItem() {
		if (mPoiData == null) {
			return null;
		}
		try {
			if (continentPosition > 0) {
				final ArrayList<CountryEntity> listCountry = continentAdapter.getItem(continentPosition).getCountry();
				if (countryPosition > 0) {
					final CountryEntity countryEntity = listCountry.get(countryPosition);
					if (cityPosition > 0) {
						return countryEntity.getCity_list().get(cityPosition);
					} else {
						return countryEntity;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void setOnDataAttachListener(OnDataAttachListener listener) {
		this.mListener = listener;
	}

	/**
	 * Clicks are dropped silently when no listener is set.
	 */
	private void callbackDataAttached(SuperPoi superPoi) {
		if (mListener != null) {
			mListener.onDataAttach(superPoi);
		}
	}

	@Override
	public void showAsDropDown(View anchor) {
		// Sets the content view each time before showing, since the constructor never attaches it.
		setContentView(contentView);
		super.showAsDropDown(anchor);
	}

	/**
	 * Selects the country or city whose value equals the given value, in the data last passed to
	 * updateData, and returns it. It returns null when there is no data or no match. If nothing
	 * matches, the positions keep their earlier values. The refresh flag is not touched.
	 */
	public SuperPoi selectItemByValue(String value) {
		SuperPoi returnPoi = null;
		try {
			if (!CollectionUtil.isNotEmpty(mPoiData)) {
				return returnPoi;
			}
			if (TextUtil.isNotEmpty(value)) {// 遍历获取目标值的位置
				search:
				for (int i = 0; i < mPoiData.size(); i++) {
					PoiEntity continent = mPoiData.get(i);
					ArrayList<CountryEntity> listC = continent.getCountry();
					if (CollectionUtil.isEmpty(listC)) {
						continue;
					}
					for (int j = 0; j < listC.size(); j++) {
						CountryEntity country = listC.get(j);
						if (value.equals(country.getValue())) {
							continentPosition = i;
							countryPosition = j;
							// A country match clears any earlier city index, so no city row stays
							// highlighted.
							cityPosition = -1;
							returnPoi = country;
							break search;
						}
						ArrayList<CityListEntity> listCL = country.getCity_list();
						if (CollectionUtil.isEmpty(listCL)) {
							continue;
						}
						for (int k = 0; k < listCL.size(); k++) {
							CityListEntity city = listCL.get(k);
							if (value.equals(city.getValue())) {
								continentPosition = i;
								countryPosition = j;
								cityPosition = k;
								returnPoi = city;
								break search;
							}
						}
					}
				}
			}
			continentAdapter.setData(mPoiData);
			if (continentAdapter.getCount() > 0) {
				continentAdapter.notifyDataSetChanged();
				// An empty string skips the search but is still non-null, so the lists scroll to
				// the existing positions.
				if (value != null) {
					continentLV.setSelection(continentPosition);
				}
				final ArrayList<CountryEntity> list = continentAdapter.getItem(continentPosition).getCountry();
				// A continent without countries ends here, leaving the country and city lists as
				// they were.
				if (CollectionUtil.isEmpty(list)) {
					return returnPoi;
				}
				countryAdapter.setData(list);
				if (countryAdapter.getCount() > 0) {
					countryAdapter.notifyDataSetChanged();
					if (value != null) {
						countryLV.setSelection(countryPosition);
					}
					ViewUtil.showView(countryLV);
					if (value != null) {
						// Shows the matched country's cities, or passes null when countryPosition
						// is still -1.
						cityAdapter.setData(countryPosition == -1 ? null : countryAdapter.getItem(countryPosition).getCity_list());
						if (cityAdapter.getCount() > 0) {
							cityAdapter.notifyDataSetChanged();
							cityLV.setSelection(cityPosition);
							ViewUtil.showView(cityLV);
						} else {
							ViewUtil.goneView(cityLV);
						}
					}
				} else {
					ViewUtil.goneView(countryLV);
				}
			}
		} catch (Exception e) {
			if (LogMgr.isDebug()) {
				e.printStackTrace();
			}
		}
		return returnPoi;
	}

	/**
	 * Restores the starting positions; callers run it before searching so the default of 1 applies
	 * when nothing matches.
	 */
	public void resetDestinationStatus() {
		continentPosition = 1;
		countryPosition = -1;
		cityPosition = -1;
	}

	/**
	 * Continent rows show the name; the row at continentPosition gets a white background and green
	 * text, others gray.
	 */
	class ContinentAdapter extends ExAdapter<PoiEntity> {

		@Override
		protected ExViewHolder getViewHolder(int position) {
			return new DataHolder();
		}

		private class DataHolder extends ExViewHolderBase {
			private RelativeLayout	mRlRootDiv;
			private TextView	textView;

			@Override
			public void initConvertView(View convertView) {
				mRlRootDiv = (RelativeLayout) convertView.findViewById(R.id.rlRootDiv);
				textView = (TextView) convertView.findViewById(R.id.textview1);
			}

			@Override
			public void invalidateConvertView() {
				textView.setText(getItem(mPosition).getName());
				if (mPosition == continentPosition) {
					mRlRootDiv.setBackgroundResource(android.R.color.white);
					textView.setTextColor(textView.getResources().getColor(R.color.qa_text_green));
				} else {
					mRlRootDiv.setBackgroundResource(R.color.ql_dst_pop_bg_gray);
					textView.setTextColor(textView.getResources().getColor(R.color.ql_gray_trans_80));
				}
			}

			@Override
			public int getConvertViewRid() {
				return R.layout.item_deal_pop_selected_simple_text;
			}
		}
	}

	/**
	 * Country rows change only the text colour, green for the row at countryPosition.
	 */
	class CountryAdapter extends ExAdapter<CountryEntity> {

		@Override
		protected ExViewHolder getViewHolder(int position) {
			return new DataHolder();
		}

		private class DataHolder extends ExViewHolderBase {
			private TextView	textView;

			@Override
			public void initConvertView(View convertView) {
				textView = (TextView) convertView.findViewById(R.id.textview1);
			}

			@Override
			public void invalidateConvertView() {
				if (mPosition == countryPosition) {
					textView.setTextColor(textView.getResources().getColor(R.color.qa_text_green));
				} else {
					textView.setTextColor(textView.getResources().getColor(R.color.ql_gray_trans_80));
				}
				textView.setText(getItem(mPosition).getName());
			}

			@Override
			public int getConvertViewRid() {
				return R.layout.item_deal_pop_selected_image_text_dest;
			}
		}
	}

	/**
	 * City rows follow the country rule, using cityPosition for the highlight.
	 */
	class CityAdapter extends ExAdapter<CityListEntity> {

		@Override
		protected ExViewHolder getViewHolder(int position) {
			return new DataHolder();
		}

		private class DataHolder extends ExViewHolderBase {
			private TextView	textView;

			@Override
			public void initConvertView(View convertView) {
				textView = (TextView) convertView.findViewById(R.id.textview1);
			}

			@Override
			public void invalidateConvertView() {
				if (mPosition == cityPosition) {
					textView.setTextColor(textView.getResources().getColor(R.color.qa_text_green));
				} else {
					textView.setTextColor(textView.getResources().getColor(R.color.ql_gray_trans_80));
				}
				textView.setText(getItem(mPosition).getName());
			}

			@Override
			public int getConvertViewRid() {
				return R.layout.item_deal_pop_selected_image_text_dest;
			}
		}
	}

	/**
	 * Receives the clicked entity when the level below it is empty, or any clicked city.
	 */
	public interface OnDataAttachListener {

		void onDataAttach(SuperPoi superPoi);

	}

}
