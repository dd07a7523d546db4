/*
 * Shows a full-screen popup with two rows of selectable chips, one for departure cities and one
 * for travel time ranges. When the confirm button is pressed, it writes the chosen keys into the
 * shared DealListParamsHelper. updateData and updateOriginPlaceData rebuild the chips from fetched
 * lists. A rebuild keeps the current index, resets it to 0 if it is past the end, or jumps to a
 * chip whose key equals selectDeparture or selectTimes. Chip taps and the reset button only move
 * originPlacesPosition and datePosition and repaint the selected state. The helper changes only on
 * confirm, and only after a listener is set. The content view is attached in showAsDropDown, not
 * in the constructor.
 */
package com.torbelio.android.lastminute.window.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.TextUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.deal.DealCategoryAll;
import com.torbelio.android.lastminute.bean.deal.DealDeparture;
import com.torbelio.android.lastminute.bean.deal.DealTimes;
import com.torbelio.android.lastminute.httptask.DealListParamsHelper;
import com.torbelio.android.lastminute.view.AutoNextLineLinearlayout;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.ArrayList;

public class DealMoreSelectPopWindow extends PopupWindow {

	Context context;
	private LayoutInflater inflater=null;

    private int originPlacesPosition;
    private int datePosition;
	
	private View contentView;
	private AutoNextLineLinearlayout depature_container, times_container;
	private TextView select_cancle, select_ok;
	private DealListParamsHelper mHelper;
	
    DealCategoryAll dcr;
    
    /**
     * Preset keys matched against getCity and getTimes during a rebuild. A chip tap sets them to
     * "", so a later rebuild keeps the tapped index instead of returning to the preset.
     */
    public String selectDeparture;
    public String selectTimes;
    
    /**
     * List currently backing the departure chips; originPlacesPosition and the child index of
     * depature_container both point into it.
     */
    private ArrayList<DealDeparture> dataOriginPlaces;
    
    private ArrayList<DealTimes> dataDates;

	/**
	 * Confirm listener; while it is null, the confirm button neither updates the helper nor does
	 * anything else.
	 */
	View.OnClickListener mListner;

	public DealMoreSelectPopWindow(Context context, DealListParamsHelper helper) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);

		contentView = inflater.inflate(R.layout.view_deal_pop_more_selection, null);
		
		mHelper = helper;

		depature_container=(AutoNextLineLinearlayout) contentView.findViewById(R.id.depature_container);
		times_container=(AutoNextLineLinearlayout) contentView.findViewById(R.id.times_container);
		select_cancle=(TextView)contentView.findViewById(R.id.select_cancle);
		select_ok=(TextView)contentView.findViewById(R.id.select_ok);

		// MATCH_PARENT in both directions makes the popup cover the screen below the anchor.
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		
		// PopupWindow needs a non-null background for outside touches and the back key to dismiss
		// it on older platform versions.
		this.setBackgroundDrawable(new BitmapDrawable());
		setClickListener();

	}

	private void setClickListener() {
		select_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A row with no data keeps its index; otherwise the first chip becomes selected
				// again. The helper is not touched.
				if(!CollectionUtil.isEmpty(dataOriginPlaces) && dataOriginPlaces.size() > 0) {
					originPlacesPosition = 0;
					updateSelect(depature_container, originPlacesPosition);
				}
				if(!CollectionUtil.isEmpty(dataDates) && dataDates.size() > 0) {
					datePosition = 0;
					updateSelect(times_container, datePosition);
				}

			}
		});
		
		select_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			  // The indexes are in range here because initDepart and initDate clamp them to the
			  // list size whenever the lists are replaced.
			  if(mListner!= null){
			      if(!CollectionUtil.isEmpty(dataOriginPlaces) && dataOriginPlaces.size() > 0) {
			          // The request uses getCity, while the chip text shows getCity_des.
			          mHelper.setDeparture(dataOriginPlaces.get(originPlacesPosition).getCity());
			      }
			      if(!CollectionUtil.isEmpty(dataDates) && dataDates.size() > 0) {
			          mHelper.setTimes(dataDates.get(datePosition).getTimes());
			      }
			      
			      mListner.onClick(v);
			  }
			}
		});
	}
	/**
	 * Stores dcr and rebuilds both chip rows; a null dcr or an empty list leaves that row's
	 * existing chips in place.
	 */
	public void updateData(DealCategoryAll dcr) {
        this.dcr = dcr;
	    initDate(dcr);
    }

    /**
     * The index is kept as it was (or reset to the first entry if past the end of the new list)
     * unless the rebuild below finds a chip matching selectDeparture.
     */
    public void updateOriginPlaceData(ArrayList<DealDeparture> originPlaces) {
        // A null or empty argument keeps the previous list, so the chips are redrawn from the old
        // data.
        if (originPlaces != null && originPlaces.size() > 0) {
            dataOriginPlaces = originPlaces;
        }
        initDepart(dataOriginPlaces, depature_container);
        updateSelect(depature_container, originPlacesPosition);
    }
    
	/**
	 * An index is reset to 0 only when no preset key exists. Otherwise it keeps the index found by
	 * the last rebuild; a preset matching chip 3 leaves chip 3 highlighted.
	 */
	public void initSelected() {
	    if (TextUtil.isEmpty(selectDeparture)) {
	        originPlacesPosition = 0;
	    }
	    
	    if (TextUtil.isEmpty(selectTimes)) {
	        datePosition = 0;
	    }
	    updateSelect(depature_container, originPlacesPosition);
		updateSelect(times_container, datePosition);
	}

	/**
	 * Only changes the index; the highlight follows at the next updateSelect call.
	 */
	public void initDepartureSelection(){
		originPlacesPosition = 0;
	}
	
	@Override
	public void showAsDropDown(View anchor) {
		depature_container.invalidate();
		times_container.invalidate();
		// Attaching the content view here means it is set again on every show.
		setContentView(contentView);
		super.showAsDropDown(anchor);
	}

	// Marks only the child at the given position as selected.
	public void updateSelect(AutoNextLineLinearlayout container, int position){
		// A position outside 0..childCount-1, such as -1, leaves every chip deselected.
		if( container != null && container.getChildCount() > 0){
			for(int i=0;i<container.getChildCount();i++){
				if(i == position)
					container.getChildAt(i).setSelected(true);
				else
					container.getChildAt(i).setSelected(false);
			}
		}
	}
	
	private void initDepart(final ArrayList<DealDeparture> list, final AutoNextLineLinearlayout depature_container) {
		if(list != null && list.size() > 0){
			// Old chips are cleared first, and the list is adopted as dataOriginPlaces so that
			// confirm indexes the same list the chips were built from.
			depature_container.removeAllViewsInLayout();
			depature_container.setVisibility(View.VISIBLE);
			dataOriginPlaces = list;
			// Example: index 5 with a new list of 3 becomes 0 before the preset loop below can
			// override it.
			if (originPlacesPosition >= list.size()) {
				originPlacesPosition = 0;
			}
			for(int i = 0; i < list.size(); i++){
				final DealDeparture bean=list.get(i);
				final int position=i;
				View view_row = LayoutInflater.from(context)
						.inflate(R.layout.select_pop_textview_fortable, null);
				final TextView tableTextView = (TextView) view_row.findViewById(R.id.table_textview);
				tableTextView.setText(bean.getCity_des());
				tableTextView.setBackgroundResource(R.drawable.selector_bg_no_green);
			      
	              // The loop does not stop at a match, so if several cities equal selectDeparture,
	              // the last one wins.
	              if (TextUtil.isNotEmpty(selectDeparture) && bean.getCity().equals(selectDeparture)) {
	                  originPlacesPosition = i;
	                  
	              }
				tableTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					    selectDeparture = "";
						originPlacesPosition = position;
						updateSelect(depature_container, originPlacesPosition);
						UmengAgent.onEvent(context, "ListDeparture", bean.getCity_des());
					}
				});
				
				depature_container.addView(view_row);
				
			}
		}
	}
	
	/**
	 * Builds both rows. The departure row goes through initDepart, and the time row repeats the
	 * same clear, clamp, preset-match and click-wiring steps inline.
	 */
	private void initDate(DealCategoryAll dcr) {
		
		if(dcr != null && dcr.getDeparture() != null && dcr.getDeparture().size() > 0){
			initDepart(dcr.getDeparture(), depature_container);
		}
		if(dcr != null && dcr.getTimes_drange() != null && dcr.getTimes_drange().size() > 0){
			times_container.removeAllViewsInLayout();
			times_container.setVisibility(View.VISIBLE);
			dataDates = dcr.getTimes_drange();
			if (datePosition >= dataDates.size()) {
				datePosition = 0;
			}
			for(int i = 0; i < dcr.getTimes_drange().size(); i++){
			     
			    final DealTimes bean = dcr.getTimes_drange().get(i);
			    final int position=i;
				View view = inflater.inflate(R.layout.select_pop_textview_fortable, null);
				TextView tableTextView = (TextView) view.findViewById(R.id.table_textview);
				tableTextView.setText(bean.getDescription());
				tableTextView.setBackgroundResource(R.drawable.selector_bg_no_green);

                // Same preset match as for departures: the last chip whose getTimes equals
                // selectTimes sets datePosition.
                if (TextUtil.isNotEmpty(selectTimes) && bean.getTimes().equals(selectTimes)) {
                    datePosition = i;
                }
				tableTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					    // Clearing the preset keeps a later rebuild from overriding this tap.
					    selectTimes = "";
						datePosition = position;
						updateSelect(times_container, datePosition);
						UmengAgent.onEvent(context, "ListTraveltime", bean.getDescription());
					}
				});
				times_container.addView(view);
			}
		}
		
	}
	
	public void setOnClickListener(View.OnClickListener listener) {
		mListner = listener;
	}
	
}
