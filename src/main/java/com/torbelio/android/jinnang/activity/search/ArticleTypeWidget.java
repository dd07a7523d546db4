/*
 * A selector bar with three mutually exclusive buttons: default, new and popular. Default starts
 * selected. Each click first forwards the button to the widget's click listener, then moves the
 * selection to that button. The host toggles the divider line and can preselect popular through
 * setPopularSelect.
 */
package com.torbelio.android.jinnang.activity.search;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.rentalor.plugin.ExLayoutWidget;
import com.torbelio.android.jinnang.R;

/**
 * 搜索，帖子分类选择栏
 */
@Deprecated
public class ArticleTypeWidget extends ExLayoutWidget{
	
    private Button defTv;
    private Button newTV;
    private Button popularTv;
    private View line;
    
	public ArticleTypeWidget(Activity context) {
		super(context);
	}
	
	@Override
	protected View onCreateView(Activity context,Object... args) {		
		
		// Inflated with no parent, so the host decides where and how the view is attached.
		View v = context.getLayoutInflater().inflate(R.layout.view_article_type, null);
		defTv = (Button) v.findViewById(R.id.TvDefault);
		newTV = (Button) v.findViewById(R.id.TvNew);
		popularTv = (Button) v.findViewById(R.id.TvPopular);
		line = v.findViewById(R.id.line);
		defTv.setSelected(true);
		
		defTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the selection states change, so it sees the previous
                // selection on the buttons.
                callbackWidgetViewClickListener(v);
                defTv.setSelected(true);
                newTV.setSelected(false);
                popularTv.setSelected(false);
            }
        });
		newTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackWidgetViewClickListener(v);
                newTV.setSelected(true);
                defTv.setSelected(false);
                popularTv.setSelected(false);
            }
        });
		popularTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackWidgetViewClickListener(v);
                popularTv.setSelected(true);
                defTv.setSelected(false);
                newTV.setSelected(false);
            }
        });
		
		return v;
	}
	
	public void setLineShow(){
		line.setVisibility(View.VISIBLE);
	}
	
	public void setLineHide(){
        line.setVisibility(View.GONE);
    }
	
	/**
	 * Changes only the visual selection and sends no callback, so the host must set its matching
	 * sort order itself.
	 */
	public void setPopularSelect(){
	    popularTv.setSelected(true);
        defTv.setSelected(false);
        newTV.setSelected(false);
	}
}
