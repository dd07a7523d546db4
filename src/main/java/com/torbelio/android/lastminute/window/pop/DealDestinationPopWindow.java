/*
 * A full-screen drop-down popup with three columns for picking a continent, then a country, then a
 * city from a list of DealDestination. updateData loads the continent column. If a preset country
 * was given through setVisaCountry, it also searches every continent for that name among countries
 * and cities, and records the continent where it matched. showAsDropDown fills the country column
 * for the current or preset continent before showing. Clicks move left to right: a continent click
 * refills countries, a country click fills cities and calls OnPoiClick, and a city click logs an
 * event and calls OnPoiClick. The position fields are shared with the three inner adapters, which
 * read them to colour rows and sometimes write countryPosition or cityPosition back while drawing.
 */
package com.torbelio.android.lastminute.window.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.search.OnPoiClick;
import com.torbelio.android.lastminute.bean.deal.DealDestination;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.ArrayList;

/**
 * desc:目的地PopWindow
 */
public class DealDestinationPopWindow extends PopupWindow {

    /** 大洲,国家，城市adapter */
    private ContinentAdapter    continentAdapter;
    private CountryAdapter      countryAdapter;
    private CityAdapter         cityAdapter;
    /** 大洲,国家，城市数据 */
    private ArrayList<DealDestination> mDestinPlaces;
    private LayoutInflater             inflater;
    private View                       contentView;
    /** 大洲,国家，城市 列表 */
    private ListView                   continentLV;
    private ListView countryLV;
    private ListView cityLV;
    /** 标记当前大洲,国家，城市 position*/
    private int      countryPosition    = -1;
    private int      cityPosition       = -1;
    /**
     * The last* positions remember the continent, country and city the user last clicked, so
     * reopening that continent restores the highlight; -1 means nothing is remembered.
     */
    private int      lastContinetPosition   = -1;
    private int      lastCountryPosition   = -1;
    private int      lastCityPosition   = -1;
    /**
     * Defaults to 0, so the first continent's countries are shown when no click or preset has
     * changed it.
     */
    private int      continentPosition;
    /**
     * Index of the continent where updateData found the preset name, or -1 when there is no preset
     * or no match; showAsDropDown jumps to this continent.
     */
    private int      selectContinentPosition    = -1;
    /** 是否有三级城市 */
    private boolean  isHasThird;
    /**
     * Preset country and city names used for name matching; any country or city click clears both,
     * so preset highlighting stops after the user's own choice.
     */
    private DealDestination.DealCountry visaCountry;
    private DealDestination.DealCity visaCity;
    
    /**
     * Names stored by getCountryName and getThirdCityName; the country and city adapters compare
     * row names against them.
     */
    private String   country;
    private String   city;

    /**
     * 点击事件
     */
    private OnPoiClick  poiClick;

    public void setPoiClick(OnPoiClick poiClick) {
        this.poiClick = poiClick;
    }

    public OnPoiClick getPoiClick() {
        return poiClick;
    }

    /**
     * Builds the three list columns from one inflated layout, each with its own adapter, and then
     * installs the click handlers that chain them.
     */
    public DealDestinationPopWindow(Context context) {
        super(context);

        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.view_deal_pop_mult_selection_listview, null);

        continentLV = (ListView) contentView.findViewById(R.id.lv_frist_selection);
        continentAdapter = new ContinentAdapter();
        continentLV.setAdapter(continentAdapter);

        countryLV = (ListView) contentView.findViewById(R.id.lv_second_selection);
        countryAdapter = new CountryAdapter();
        countryLV.setAdapter(countryAdapter);

        cityLV = (ListView) contentView.findViewById(R.id.lv_third_selection);
        cityAdapter = new CityAdapter();
        cityLV.setAdapter(cityAdapter);

        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // A non-null background drawable is what lets PopupWindow react to outside touches and the
        // back key on older platform versions; the drawable itself draws nothing.
        setBackgroundDrawable(new BitmapDrawable());


        
        continentLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (countryAdapter != null) {
                    // Clearing countryPosition and cityPosition means no row in the new continent
                    // is highlighted by position until a branch below restores one.
                    continentPosition = position;
                    continentAdapter.notifyDataSetChanged();
                    countryPosition = -1;
                    cityPosition = -1;
                    //适配器填充数据(国家)
                    countryAdapter.setData(mDestinPlaces.get(position).getCountry());
                    countryAdapter.notifyDataSetChanged();
                    // Example: a preset matched in continent 2 and that country has cities.
                    // Clicking continent 2 shows the city column again, with the cities updateData
                    // already loaded.
                    if (continentPosition == selectContinentPosition && isHasThird){
                    	cityLV.setVisibility(View.VISIBLE);
                    }else if (lastContinetPosition != -1 && lastContinetPosition == continentPosition && lastCountryPosition != -1){//复原之前选中的Country
                        countryPosition = lastCountryPosition;
                        if (cityAdapter != null) {
                            if (mDestinPlaces.get(continentPosition).getCountry().get(countryPosition).getCity_list() != null
                                    && mDestinPlaces.get(continentPosition).getCountry().get(countryPosition).getCity_list().size() > 0) {
                                //适配器填充数据(城市)
                                cityAdapter.setData(mDestinPlaces.get(continentPosition).getCountry().get(countryPosition).getCity_list());
                                cityAdapter.notifyDataSetChanged();
                                cityLV.setVisibility(View.VISIBLE);
                            } else {
                                cityAdapter.setData(null);
                                cityAdapter.notifyDataSetChanged();
                                cityLV.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        cityLV.setVisibility(View.GONE);
                    }
                }
            }
        });

        
        countryLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// A manual country choice replaces any preset, so the preset markers are reset
            	// before the new position is recorded.
            	selectContinentPosition = -1;
            	isHasThird = false;
                countryPosition = position;
                // Recorded so a later continent click can restore this country, and so
                // CountryAdapter keeps it highlighted.
                lastContinetPosition = continentPosition;
                lastCountryPosition = countryPosition;
                countryAdapter.notifyDataSetChanged();
                visaCountry = null;
                visaCity = null;
                cityPosition = -1;
                // The remembered city belonged to the previous country, so it is dropped.
                lastCityPosition = -1;
                if (cityAdapter != null) {
                    // The boolean sent to poiClick says whether the country has cities. poiClick
                    // has no null check here, so setPoiClick must be called before the first
                    // click.
                    if (mDestinPlaces.get(continentPosition).getCountry().get(countryPosition).getCity_list() != null && mDestinPlaces.get(continentPosition).getCountry().get(countryPosition).getCity_list().size() > 0) {
                        //适配器填充数据(城市)
                        cityAdapter.setData(mDestinPlaces.get(continentPosition).getCountry().get(countryPosition).getCity_list());
                        cityAdapter.notifyDataSetChanged();
                        cityLV.setVisibility(View.VISIBLE);
                        poiClick.onClickCountry(continentPosition,countryPosition, true);
                    } else {
                        cityAdapter.setData(null);
                        cityAdapter.notifyDataSetChanged();
                        cityLV.setVisibility(View.GONE);
                        poiClick.onClickCountry(continentPosition,countryPosition, false);
                    }
                }
            }
        });

        cityLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored both as the current and as the remembered city, so CityAdapter keeps the
                // row highlighted when the continent is shown again.
                cityPosition = position;
                lastCityPosition = cityPosition;
                cityAdapter.notifyDataSetChanged();
                visaCountry = null;
                visaCity = null;
                
                //统计城市点击
            	UmengAgent.onEvent(context, "ListPlaceClick",getThirdCityName(position));
                
                // Passes countryPosition and the city index, but no continent index.
                poiClick.onClickCity(countryPosition,cityPosition);
            }
        });
    }
    
    /** 获取三级城市name */
    public String getThirdCityName(int position) {
        // Sets cityPosition and city before looking up the row. Any exception from the lookup is
        // swallowed and "" is returned, though cityPosition has already changed.
        String cityname = "";
        try {
        	cityPosition = position;
        	city = cityAdapter.getItem(position).getCity_name();
            cityname = city;
        } catch (Exception e) {
        }
        return cityname;
    }
    
    /** 获取三级城市id */
    public String getThirdCityId() {
        String cityId = "";
        try {
            // Reads the row at the current cityPosition, which is -1 until a city is chosen or
            // highlighted; any failure yields "".
            cityId = cityAdapter.getItem(cityPosition).getCity_id();
        } catch (Exception e) {
        }
        return cityId;
    }
    
    /** 获取二级国家name */
    public String getCountryName(int position) {
        // Like getThirdCityName, this moves countryPosition and stores the name that
        // CountryAdapter compares rows against.
        String countryName = "";
        try {
        	countryPosition = position;
        	country = countryAdapter.getItem(position).getCountry_name();
        	countryName = country;
        } catch (Exception e) {
        }
        return countryName;
    }

    /** 获取一级大洲id */
    public String getContentID() {
        String id = "";
        try {
            // Concatenating with "" turns whatever type getContinent_id returns into a String.
            id = "" + continentAdapter.getItem(continentPosition).getContinent_id();
        } catch (Exception e) {
        }
        return id;
    }
    
    /** 获取二级国家id */
    public String getCountryID() {
        String id = "";
        try {
            id = countryAdapter.getItem(countryPosition).getCountry_id();
        } catch (Exception e) {
        }
        return id;
    }


    public String getCityId() {
        String cityId = "";
        try {
            // Reads getCity_id from the country row at countryPosition and returns "" if that
            // throws.
            cityId = countryAdapter.getItem(countryPosition).getCity_id();
        } catch (Exception e) {
        }
        return cityId;
    }
    
    /**
     * Must be called before updateData, because only updateData runs the preset search.
     */
    public void setVisaCountry(DealDestination.DealCountry visaCountry) {
		this.visaCountry = visaCountry;
	}
    
    public void setVisaCity(DealDestination.DealCity city) {
		this.visaCity = city;
	}

    public DealDestination.DealCountry getCountry(int position) {
        DealDestination.DealCountry c = null;
        try {
            // Returns null instead of throwing when the position cannot be looked up.
            c = countryAdapter.getItem(position);
        } catch (Exception e) {
        }
        return c;
    }

    public DealDestination.DealCity getCity(int position) {
        DealDestination.DealCity c = null;
        try {
            c = cityAdapter.getItem(position);
        } catch (Exception e) {
        }
        return c;
    }

    /**
     * 更新数据
     * @param places
     *            接收数据
     */
    public void updateData(ArrayList<DealDestination> places) {
        // An empty list is ignored and the previous data stays; a null list is not accepted, since
        // isEmpty is called on it directly.
        if (!places.isEmpty()) {
            mDestinPlaces = places;
            continentAdapter.setData(places);
            continentAdapter.notifyDataSetChanged();
            
            // The preset search runs only when a preset country exists; otherwise
            // selectContinentPosition keeps its earlier value.
            if (visaCountry != null) {
                
            	boolean isFind = false;
            	// Once isFind is true, the outer guard skips every later continent, so the first
            	// continent with a match wins.
            	for (int position=0; position < places.size(); position++) {

            		if (!isFind && places.get(position).getCountry() != null && !CollectionUtil.isEmpty(places.get(position).getCountry()) && places.get(position).getCountry().size() > 0) {
            			
            			for(int i=0; i < places.get(position).getCountry().size(); i++){
            				DealDestination.DealCountry countryInfo = places.get(position).getCountry().get(i);
            				selectContinentPosition = position;
            				// The preset name is first compared with the country name. On a match
            				// its city list is loaded, and the break ends the scan of this
            				// continent.
            				if (TextUtil.isNotEmpty(countryInfo.getCountry_name()) && visaCountry.getCountry_name().equals(countryInfo.getCountry_name())) {
            					isFind = true;
            					if (countryInfo.getCity_list() != null && !CollectionUtil.isEmpty(countryInfo.getCity_list()) && countryInfo.getCity_list().size() > 0) {
            						isHasThird = true;
            						cityAdapter.setData(countryInfo.getCity_list());
            		                cityAdapter.notifyDataSetChanged();
            		                cityLV.setVisibility(View.VISIBLE);
            		                
            					}else{
            						isHasThird = false;
            					}
            					break;
            				} else if (countryInfo.getCity_list() != null && !CollectionUtil.isEmpty(countryInfo.getCity_list()) && countryInfo.getCity_list().size() > 0){
            					for (int j = 0; j < countryInfo.getCity_list().size(); j++) {
                                    DealDestination.DealCity cityInfo = countryInfo.getCity_list().get(j);
            						if (TextUtil.isNotEmpty(cityInfo.getCity_name())){
            							if (visaCountry.getCountry_name().equals(cityInfo.getCity_name())){
            								isHasThird = true;
            								isFind = true;
            								cityAdapter.setData(countryInfo.getCity_list());
            								cityAdapter.notifyDataSetChanged();
            								cityLV.setVisibility(View.VISIBLE);
            								lastContinetPosition = position;
            								lastCountryPosition = i;
            								lastCityPosition = -1;
            								break;
            							}
            						}
            					}
            				}
            			}
            		}
            	}
            	// Without a match no continent is preselected, so showAsDropDown keeps the current
            	// continentPosition.
            	if (!isFind) {
            		selectContinentPosition = -1;
            	}
            	LogMgr.e("isFind:==" + isFind + ",isHasThird==" + isHasThird + ",selectContinentPosition==" + selectContinentPosition);
            }
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Before updateData has loaded data nothing is shown, because the country column would
        // have nothing to index.
        if (mDestinPlaces != null) {
        	if (selectContinentPosition != -1) {
        		continentPosition = selectContinentPosition;
        	}
            // The country column is rebuilt from the chosen continent every time the popup opens,
            // so a preset found by updateData takes effect here.
            countryAdapter.setData(mDestinPlaces.get(continentPosition).getCountry());
            countryAdapter.notifyDataSetChanged();
            setContentView(contentView);
            super.showAsDropDown(anchor);
        }
    }
    
    /**
     * Selects the first continent and first country and clears the name matches; the remembered
     * and preset positions are left as they are.
     */
    public void initSelected() {
		continentPosition = 0;
		countryPosition = 0;
		country = "";
		city = "";
	}

    class ContinentAdapter extends ExAdapter<DealDestination> {

        @Override
        protected ExViewHolder getViewHolder(int position) {
            return new DataHolder();
        }

        private class DataHolder extends ExViewHolderBase {

            private RelativeLayout mRlRootDiv;
            private TextView       textView;

            @Override
            public int getConvertViewRid() {
                return R.layout.item_deal_pop_selected_simple_text;
            }

            @Override
            public void initConvertView(View convertView) {
                mRlRootDiv = (RelativeLayout) convertView.findViewById(R.id.rlRootDiv);
                textView = (TextView) convertView.findViewById(R.id.textview1);
            }
            @Override
            public void invalidateConvertView() {
                textView.setText(getItem(mPosition).getContinent_name());
                // Only the row at continentPosition gets the white background and green text;
                // every other continent row is grey.
                if (mPosition == continentPosition) {
                    mRlRootDiv.setBackgroundResource(android.R.color.white);
                    textView.setTextColor(textView.getResources().getColor(R.color.ql_green));
                } else {
                    mRlRootDiv.setBackgroundResource(R.color.ql_dst_pop_bg_gray);
                    textView.setTextColor(textView.getResources().getColor(R.color.ql_gray_trans_80));
                }
            }

        }

    }

    class CountryAdapter extends ExAdapter<DealDestination.DealCountry> {

        @Override
        protected ExViewHolder getViewHolder(int position) {
            return new DataHolder();
        }

        private class DataHolder extends ExViewHolderBase {

            private ImageView ivCheck;
            private RelativeLayout mRlRootDiv;
            private TextView       textView;
            private ImageView select;
            @Override
            public int getConvertViewRid() {
                return R.layout.item_deal_pop_selected_country_text_dest;
            }

            @Override
            public void initConvertView(View convertView) {
                mRlRootDiv = (RelativeLayout) convertView.findViewById(R.id.rlRootDiv);
                textView = (TextView) convertView.findViewById(R.id.textview1);
                ivCheck = (ImageView)convertView.findViewById(R.id.mIvCheck);
                select = (ImageView)convertView.findViewById(R.id.select);
            }

            @Override
            public void invalidateConvertView() {
            	
            	//按国家名高亮，有三级城市时标记选中
            	if (getItem(mPosition).getCountry_name().equals(country)) {
                    textView.setTextColor(textView.getResources().getColor(R.color.ql_green));
                    if (!CollectionUtil.isEmpty(getItem(mPosition).getCity_list()) && getItem(mPosition).getCity_list().size() > 0) {
                    	select.setSelected(true);
                    }
                    
                } else {
                    textView.setTextColor(textView.getResources().getColor(R.color.ql_gray_trans_80));
                    select.setSelected(false);
                }
                
            	//按当前选中位置高亮，有三级城市时标记选中
                if (mPosition == countryPosition) {
                    textView.setTextColor(textView.getResources().getColor(R.color.ql_green));
                    if (!CollectionUtil.isEmpty(getItem(mPosition).getCity_list()) && getItem(mPosition).getCity_list().size() > 0) {
                    	select.setSelected(true);
                    }
                    
                } else {
                    textView.setTextColor(textView.getResources().getColor(R.color.ql_gray_trans_80));
                    select.setSelected(false);
                }
                
                //重选逻辑（visa上选择城市，筛选器哪国家显示高亮）
                if (selectContinentPosition != -1 && selectContinentPosition == continentPosition 
                		&& visaCountry != null && visaCountry.getCountry_name().equals(getItem(mPosition).getCountry_name())) {
                		textView.setTextColor(textView.getResources().getColor(R.color.ql_green));
                		countryPosition = mPosition;
                }
                
                // Keeps the last clicked country highlighted when its continent is shown again,
                // again writing countryPosition during drawing.
                if (lastCountryPosition != -1 && lastContinetPosition != -1 && lastContinetPosition == continentPosition && lastCountryPosition == mPosition) {
                		textView.setTextColor(textView.getResources().getColor(R.color.ql_green));
                		countryPosition = mPosition;
            	}
                

                textView.setText(getItem(mPosition).getCountry_name());
            }

        }

    }

    class CityAdapter extends ExAdapter<DealDestination.DealCity> {

        @Override
        protected ExViewHolder getViewHolder(int position) {
            return new DataHolder();
        }

        private class DataHolder extends ExViewHolderBase {

            private ImageView ivCheck;
            private RelativeLayout mRlRootDiv;
            private TextView       textView;

            @Override
            public int getConvertViewRid() {
                return R.layout.item_deal_pop_selected_image_text_dest;
            }

            @Override
            public void initConvertView(View convertView) {
                mRlRootDiv = (RelativeLayout) convertView.findViewById(R.id.rlRootDiv);
                textView = (TextView) convertView.findViewById(R.id.textview1);
                ivCheck = (ImageView)convertView.findViewById(R.id.mIvCheck);
            }
            
            @Override
            public void invalidateConvertView() {
                // Rows are compared by name first and by position second; as in the country list,
                // later checks override earlier colours.
                if (getItem(mPosition).getCity_name().equals(city)){
                    textView.setTextColor(textView.getResources().getColor(R.color.ql_green));
                }else {
                    textView.setTextColor(textView.getResources().getColor(R.color.ql_gray_trans_80));
                }
                
                if (mPosition == cityPosition) {
                    textView.setTextColor(textView.getResources().getColor(R.color.ql_green));
                }else {
                    textView.setTextColor(textView.getResources().getColor(R.color.ql_gray_trans_80));
                }

                //重选逻辑（visa上选择城市，筛选器哪个城市显示高亮）
                if (selectContinentPosition != -1 && selectContinentPosition == continentPosition 
                		&& visaCountry != null && visaCountry.getCountry_name().equals(getItem(mPosition).getCity_name())) {
                		textView.setTextColor(textView.getResources().getColor(R.color.ql_green));
                		cityPosition = mPosition;
                }
                
                //重选逻辑（visa上选择城市，筛选器哪个城市显示高亮）
                if (selectContinentPosition != -1 && selectContinentPosition == continentPosition 
                		&& visaCity != null && visaCity.getCity_name().equals(getItem(mPosition).getCity_name())) {
                		textView.setTextColor(textView.getResources().getColor(R.color.ql_green));
                		cityPosition = mPosition;
                }
                
                //选择城市逻辑（筛选器哪个城市显示高亮）
                if (lastCountryPosition != -1 && lastContinetPosition != -1 && lastContinetPosition == continentPosition && lastCountryPosition == countryPosition && lastCityPosition != -1 && lastCityPosition == mPosition) {
                		textView.setTextColor(textView.getResources().getColor(R.color.ql_green));
                		cityPosition = mPosition;
            	}

                textView.setText(getItem(mPosition).getCity_name());
            }

        }

    }

}
