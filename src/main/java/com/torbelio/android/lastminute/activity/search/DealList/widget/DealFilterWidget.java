/*
 * Runs a four-tab filter bar over a deal list. A tab tap first tells the optional
 * DealFilterClickListener, then opens a PopupWindow list through showOptions. Picking an item
 * updates the choice kept in this class's fields and recolours the tab. choose then closes the
 * list and calls the widget click listener with a bare view carrying the id of what changed.
 * setFilterParams loads the owner's choice, setFilterData loads the options, and
 * updateFilterParams copies the choice back. Only one list is open at a time, because each new
 * list first dismisses the one before.
 */
package com.torbelio.android.lastminute.activity.search.DealList.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rentalor.util.CollectionUtil;
import com.rentalor.view.QaTextView;
import com.rentalor.widget.ClickableWidget;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.des.DealFilterClickListener;
import com.torbelio.android.lastminute.bean.deal.filter.DealFilterDestnation;
import com.torbelio.android.lastminute.bean.deal.filter.DealFilterNameList;
import com.torbelio.android.lastminute.bean.deal.filter.DealFilterTypicalItem;
import com.torbelio.android.lastminute.request.DealFilterManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The filter bar over a deal list: type, destination, filters and sort, each opening a list of the options that
 * the last deal list carried. A choice is kept here and reported to the widget click listener with the id of what
 * changed (tvAll, tvCategory, rlDestination, tvFilter, flSequence); the owner then copies it into its
 * DealFilterManager with updateFilterParams and reloads.
 */
public class DealFilterWidget extends ClickableWidget implements View.OnClickListener {

	/**
	 * This array runs parallel to SORT_VALUES by index; entry 0 has an empty value, which stands
	 * for the default order and leaves the sort tab unmarked.
	 */
	private static final String[]	SORT_NAMES		= { "综合排序", "价格从低到高", "价格从高到低", "销量从高到低" };
	private static final String[]	SORT_VALUES		= { "", "priceAsc", "priceDesc", "saleDesc" };

	/**
	 * dimBehind and popupHeight are set from the constructor args in onCreateView and used by each
	 * showOptions call.
	 */
	private boolean					dimBehind;
	private int						popupHeight;
	private PopupWindow				popup;
	private DealFilterClickListener	filterClickListener;

	/**
	 * This stays non-null because setFilterData swaps null for an empty list; types, by contrast,
	 * may be null.
	 */
	private ArrayList<DealFilterDestnation>	destinations	= new ArrayList<>();
	private ArrayList<DealFilterNameList>	filterGroups	= new ArrayList<>();
	private DealFilterNameList				types;

	/** Chosen category id, null while none is chosen here. */
	private String					categoryId;
	/**
	 * This stays null until a destination is picked, and resetFilterViews does not clear it.
	 */
	private DealFilterDestnation	destination;
	private String					sequence		= "";
	/**
	 * The map goes from filter_type to the chosen item id, so it holds at most one value for each
	 * group.
	 */
	private final Map<String, String>	filters		= new HashMap<>();

	public DealFilterWidget(Activity activity) {
		this(activity, true);
	}

	/** dimBehind: whether an open list darkens what lies under it. */
	public DealFilterWidget(Activity activity, boolean dimBehind) {
		this(activity, dimBehind, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public DealFilterWidget(Activity activity, boolean dimBehind, int popupHeight) {
		super(activity, dimBehind, popupHeight);
	}

	@Override
	protected View onCreateView(Activity activity, Object... args) {
		dimBehind = (Boolean) args[0];
		popupHeight = (Integer) args[1];
		View view = View.inflate(activity, R.layout.widget_deal_filter_bar, null);
		view.findViewById(R.id.rlType).setOnClickListener(this);
		view.findViewById(R.id.rlDestination).setOnClickListener(this);
		view.findViewById(R.id.rlFilter).setOnClickListener(this);
		view.findViewById(R.id.rlSort).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// The listener is told of every tab tap, before the tab's list opens.
		if (filterClickListener != null) {
			filterClickListener.onFilterClick(v);
		}
		switch (v.getId()) {
			case R.id.rlType:
				showTypeFilter();
				break;
			case R.id.rlDestination:
				showDestinationFilter();
				break;
			case R.id.rlFilter:
				showFilterPanel();
				break;
			case R.id.rlSort:
				showSortFilter();
				break;
		}
	}

	/** Options from a deal list: its destinations, its filter groups and the type group (filter_out). */
	public void setFilterData(ArrayList<DealFilterDestnation> destination, ArrayList<DealFilterNameList> filter, DealFilterNameList filterOut) {
		// Null lists become empty lists so that the show methods can loop over them without
		// checks.
		destinations = destination == null ? new ArrayList<DealFilterDestnation>() : destination;
		filterGroups = filter == null ? new ArrayList<DealFilterNameList>() : filter;
		types = filterOut;
		// This puts back the tab name for a category chosen before these options arrived; if no
		// item id matches, the tab keeps its text and colour.
		if (categoryId != null && types != null && types.getList() != null) {
			for (DealFilterTypicalItem item : types.getList()) {
				if (categoryId.equals(item.getId())) {
					setTabText(R.id.tvFilterType, R.id.ivFilterType, item.getName(), true);
				}
			}
		}
	}

	/** Takes the owner's current choice (category, sort, filters) as this bar's. */
	public void setFilterParams(DealFilterManager params) {
		categoryId = params.getCategoryId();
		sequence = params.getSequence();
		filters.clear();
		// The choice is copied into this bar's own map, so picks made here do not touch the
		// owner's map until updateFilterParams.
		filters.putAll(params.getFilterMap());
		setTabText(R.id.tvFilter, R.id.ivFilter, null, !filters.isEmpty());
		// textId 0 leaves the text alone and changes only the sort arrow.
		setTabText(0, R.id.ivSort, null, sequence.length() > 0);
	}

	/** Writes this bar's choice into the owner's parameters. */
	public void updateFilterParams(DealFilterManager params) {
		// A null category leaves the owner's category as it was.
		if (categoryId != null) {
			params.setCategoryId(categoryId);
		}
		if (destination != null) {
			// The type decides which ids are written: city keeps the country, continent clears the
			// city and the country, and any other type counts as a country and clears the city.
			if ("city".equals(destination.getType())) {
				params.setCityId(destination.getId());
				params.setCityName(destination.getName());
			} else if ("continent".equals(destination.getType())) {
				params.setContinentId(destination.getId());
				params.setCityId("");
				params.setCountryId("");
			} else {
				params.setCountryId(destination.getId());
				params.setCountryName(destination.getName());
				params.setCityId("");
			}
		}
		// Sort and filters are always written, so a reset done here also clears them on the
		// owner's side.
		params.setSequence(sequence);
		params.setFilters(filters);
	}

	/** Drops the chosen filters and sort order (not the type or the destination). */
	public void resetFilterViews() {
		filters.clear();
		sequence = "";
		setTabText(R.id.tvFilter, R.id.ivFilter, null, false);
		setTabText(0, R.id.ivSort, null, false);
	}

	public void showTypeFilter() {
		final List<DealFilterTypicalItem> items = new ArrayList<>();
		// A leading "all" entry shifts every type down by one position; position 0 reports tvAll
		// and leaves the tab unmarked.
		DealFilterTypicalItem all = new DealFilterTypicalItem();
		all.setName(getActivity().getString(R.string.deal_filter_all));
		items.add(all);
		if (types != null && types.getList() != null) {
			items.addAll(types.getList());
		}
		List<String> names = new ArrayList<>();
		for (DealFilterTypicalItem item : items) {
			names.add(item.getName());
		}
		showOptions(names, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DealFilterTypicalItem item = items.get(position);
				categoryId = item.getId();
				setTabText(R.id.tvFilterType, R.id.ivFilterType, item.getName(), position > 0);
				choose(position == 0 ? R.id.tvAll : R.id.tvCategory);
			}
		});
	}

	public void showDestinationFilter() {
		final List<DealFilterDestnation> items = new ArrayList<>();
		// The list is flattened one level deep: each top-level destination comes before its own
		// children. For example, a continent with two countries gives three rows.
		for (DealFilterDestnation dest : destinations) {
			items.add(dest);
			if (dest.getList() != null) {
				items.addAll(dest.getList());
			}
		}
		List<String> names = new ArrayList<>();
		for (DealFilterDestnation dest : items) {
			names.add(dest.getName());
		}
		showOptions(names, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				destination = items.get(position);
				setTabText(R.id.tvFilterDestination, R.id.ivFilterDestination, destination.getName(), true);
				choose(R.id.rlDestination);
			}
		});
	}

	/** Every item of every filter group; picking one sets that group's value, picking it again clears it. */
	public void showFilterPanel() {
		// Each entry is {filter_type, item id} and runs parallel to names by index.
		final List<String[]> items = new ArrayList<>();
		List<String> names = new ArrayList<>();
		for (DealFilterNameList group : filterGroups) {
			if (CollectionUtil.isEmpty(group.getList())) {
				continue;
			}
			for (DealFilterTypicalItem item : group.getList()) {
				items.add(new String[] { group.getFilter_type(), item.getId() });
				boolean chosen = item.getId().equals(filters.get(group.getFilter_type()));
				names.add((chosen ? "✓ " : "") + group.getName() + "：" + item.getName());
			}
		}
		showOptions(names, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String[] item = items.get(position);
				// Picking the chosen item again removes it. Picking another item of the same group
				// replaces the old one, because the map keys on filter_type.
				if (item[1].equals(filters.get(item[0]))) {
					filters.remove(item[0]);
				} else {
					filters.put(item[0], item[1]);
				}
				setTabText(R.id.tvFilter, R.id.ivFilter, null, !filters.isEmpty());
				choose(R.id.tvFilter);
			}
		});
	}

	public void showSortFilter() {
		List<String> names = new ArrayList<>();
		for (String name : SORT_NAMES) {
			names.add(name);
		}
		showOptions(names, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes both arrays, since the list was built from SORT_NAMES.
				sequence = SORT_VALUES[position];
				setTabText(0, R.id.ivSort, null, position > 0);
				choose(R.id.flSequence);
			}
		});
	}

	private void showOptions(List<String> names, AdapterView.OnItemClickListener listener) {
		// Any list already open is closed before a new one is made.
		dismiss();
		ListView list = new ListView(getActivity());
		list.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
		list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(listener);
		// This is focusable, so the popup takes touches and the back key; its height is the one
		// given to the constructor.
		popup = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, popupHeight, true);
		// The background is half-transparent black when dimBehind is set, and fully transparent
		// otherwise.
		popup.setBackgroundDrawable(new ColorDrawable(dimBehind ? 0x80000000 : 0x00000000));
		popup.setOutsideTouchable(true);
		popup.showAsDropDown(getContentView());
	}

	private void choose(int changedViewId) {
		dismiss();
		// This view is never attached; it only carries the id, so the listener must go by getId
		// alone.
		View changed = new View(getActivity());
		changed.setId(changedViewId);
		callbackWidgetViewClickListener(changed);
	}

	/**
	 * textId 0 means there is no text view, and a null text keeps the current text; chosen picks
	 * the highlight colour and the up arrow.
	 */
	private void setTabText(int textId, int iconId, String text, boolean chosen) {
		if (textId != 0) {
			QaTextView tv = (QaTextView) getContentView().findViewById(textId);
			if (text != null) {
				tv.setText(text);
			}
			tv.setTextColor(getActivity().getResources().getColor(chosen ? R.color.ql_selected_greed : R.color.black_trans30));
		}
		((ImageView) getContentView().findViewById(iconId)).setImageResource(chosen ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_normal);
	}

	private void dismiss() {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
		// popup is cleared even when the list was already closed, so a later call finds nothing to
		// dismiss.
		popup = null;
	}

	public void setOnFilterClickListener(DealFilterClickListener listener) {
		filterClickListener = listener;
	}

	/**
	 * This closes any list still open.
	 */
	public void release() {
		dismiss();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
