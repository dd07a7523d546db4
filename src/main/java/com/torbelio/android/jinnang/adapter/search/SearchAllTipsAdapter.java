/*
 * Fills one list of search results with a section for each kind of result: destinations, guides,
 * hotels, deals, articles, questions, threads and a keyword card. Each section is drawn by its own
 * holder class. getItemViewType turns an item's type code into a view type, getViewHolder creates
 * the matching holder, and each holder's invalidateConvertView redraws its section from the item
 * at mPosition, rebuilding the rows and the "see more" link. Keyword and guide holders are
 * recorded by position in two SparseArrays so that onDestroy can detach their nested
 * RecyclerViews. The Activity and search key given at construction are shared by every holder for
 * launching screens.
 */
package com.torbelio.android.jinnang.adapter.search;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.NumberUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.RatingView;
import com.ixletro.ui.adapter.ExRvAdapter;
import com.ixletro.ui.adapter.ExRvViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.bbs.ask.AskDetailActivity;
import com.torbelio.android.jinnang.activity.deal.BookingHotelActivity;
import com.torbelio.android.order.activity.OrderDealDetailActivity;
import com.torbelio.android.jinnang.activity.deal.DealFilterList;
import com.torbelio.android.jinnang.activity.deal.filter.DealListActivity;
import com.torbelio.android.jinnang.activity.dest.CityDetailActivity;
import com.torbelio.android.jinnang.activity.dest.CountryDetailActivity;
import com.torbelio.android.jinnang.activity.dest.PoiDetailActivity;
import com.torbelio.android.jinnang.activity.guide.GuideJnDetailActivity;
import com.torbelio.android.jinnang.activity.search.SearchCategoryActivity;
import com.torbelio.android.jinnang.bean.bbs.BbsPhotoArticleItem;
import com.torbelio.android.jinnang.bean.bbs.ask.ASKItem;
import com.torbelio.android.jinnang.bean.hotel.HotelSubItem;
import com.torbelio.android.jinnang.bean.main.HomeFeedItem;
import com.torbelio.android.jinnang.bean.search.DestItem;
import com.torbelio.android.jinnang.bean.search.GuideItem;
import com.torbelio.android.jinnang.bean.search.SearchArticle;
import com.torbelio.android.jinnang.bean.search.SearchAsk;
import com.torbelio.android.jinnang.bean.search.SearchDealList;
import com.torbelio.android.jinnang.bean.search.SearchDest;
import com.torbelio.android.jinnang.bean.search.SearchFeed;
import com.torbelio.android.jinnang.bean.search.SearchGuide;
import com.torbelio.android.jinnang.bean.search.SearchHotel;
import com.torbelio.android.jinnang.bean.search.SearchKeyDetailInfo;
import com.torbelio.android.jinnang.bean.search.SearchKeyWord;
import com.torbelio.android.jinnang.bean.search.SearchKeyWordDest;
import com.torbelio.android.jinnang.event.UmengEvent;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.utils.QaTextUtil;
import com.torbelio.android.jinnang.utils.QaTimeUtil;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.util.UmengAgent;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The holders are inner classes, so they read mActivity, key and mSdf directly from the adapter.
 * The type constants 0 to 7 double as view-type numbers.
 */
public class SearchAllTipsAdapter<T extends ISearchAllType> extends ExAdapter<T> implements UmengEvent {
	private Activity mActivity;
	/**
	 * Keyword holders stored by list position; the map is kept only so that onDestroy can release
	 * them.
	 */
	private SparseArray<KeyWordViewHolder> keyWordArray;
	/**
	 * Shared date format with the pattern yyyy-MM-dd, used for article times and guide update
	 * times.
	 */
	private SimpleDateFormat mSdf;
	private SparseArray<GuideDataHolder> guidViewArray;
	/**
	 * The search text passed to the category and deal screens. The "more" listeners read this
	 * field at the moment of the tap, so setKey also affects listeners that were set earlier.
	 */
	private String key;
	/**
	 * View types run from 0 to 7, and getViewTypeCount returns 8, so each of them is a valid
	 * index.
	 */
	private final int ITEM_VIEW_TYPE_DEST = 0;
	private final int ITEM_VIEW_TYPE_GUIDE = 1;
	private final int ITEM_VIEW_TYPE_HOTEL = 2;
	private final int ITEM_VIEW_TYPE_DEAL = 3;
	private final int ITEM_VIEW_TYPE_ARTICLE = 4;
	private final int ITEM_VIEW_TYPE_ASK = 5;
	private final int ITEM_VIEW_TYPE_THREAD = 6;
	private final int ITEM_VIEW_TYPE_KEYWORD_INFO = 7;
	/**
	 * Leaves every field null. The holders and onDestroy rely on the fields that only the
	 * two-argument constructor sets.
	 */
	public SearchAllTipsAdapter() {

	}

	/**
	 * The date format and both holder maps are created once per adapter and shared by all rows.
	 */
	public SearchAllTipsAdapter(Activity context,String key) {
		mActivity = context;
		this.key=key;
		mSdf = new SimpleDateFormat("yyyy-MM-dd");
		keyWordArray = new SparseArray<KeyWordViewHolder>();
		guidViewArray = new SparseArray<GuideDataHolder>();
	}
	/**
	 * Takes effect for later taps on any "more" link, including links already on screen, since
	 * they read key when clicked.
	 */
	public void setKey(String key){
		this.key=key;
	}

	@Override
	public int getViewTypeCount() {
		// The adapter contract needs each view type to be below this count. The constants stop at
		// 7, so 8 covers all of them.
		return 8;
	}

	@Override
	public int getItemViewType(int position) {
		int viewType;
		// Item types 5 and 7 are exchanged. An item reporting 7 gets view type 5 and is drawn by
		// ASKViewHolder, while one reporting 5 gets view type 7 and KeyWordViewHolder. Every other
		// code passes through unchanged.
		switch (getItem(position).getItemIType()) {
			case ITEM_VIEW_TYPE_GUIDE:
				viewType = ITEM_VIEW_TYPE_GUIDE;
				break;
			case ITEM_VIEW_TYPE_ARTICLE:
				viewType = ITEM_VIEW_TYPE_ARTICLE;
				break;
			case ITEM_VIEW_TYPE_DEST:
				viewType = ITEM_VIEW_TYPE_DEST;
				break;
			case ITEM_VIEW_TYPE_HOTEL:
				viewType = ITEM_VIEW_TYPE_HOTEL;
				break;
			case ITEM_VIEW_TYPE_DEAL:
				viewType = ITEM_VIEW_TYPE_DEAL;
				break;
			case ITEM_VIEW_TYPE_THREAD:
				viewType = ITEM_VIEW_TYPE_THREAD;
				break;
			case ITEM_VIEW_TYPE_KEYWORD_INFO:
				viewType = ITEM_VIEW_TYPE_ASK;
				break;
			case ITEM_VIEW_TYPE_ASK:
				viewType = ITEM_VIEW_TYPE_KEYWORD_INFO;
				break;
			default:
				viewType = getItem(position).getItemIType();
				break;
		}
		return viewType;
	}

	@Override
	protected ExViewHolder getViewHolder(int position) {
		ExViewHolderBase viewHolder = null;
		int type = getItemViewType(position);
		switch (type) {
			case ITEM_VIEW_TYPE_DEST:
				viewHolder = new GlobalViewHolder();
				break;
			case ITEM_VIEW_TYPE_GUIDE:
				viewHolder = new GuideDataHolder();
				// The newest guide holder for this position replaces any earlier one in the map,
				// so onDestroy releases the holder recorded last for each position.
				GuideDataHolder guidePreHolder = guidViewArray.get(position);
				if (guidePreHolder == null) {
					guidViewArray.put(position, (GuideDataHolder) viewHolder);
				} else if (guidePreHolder != viewHolder) {
					guidViewArray.remove(position);
					guidViewArray.put(position, (GuideDataHolder) viewHolder);
				}
				break;
			case ITEM_VIEW_TYPE_ARTICLE:
				viewHolder = new EssayViewHolder();
				break;
			case ITEM_VIEW_TYPE_HOTEL:
				viewHolder = new HotelViewHolder();
				break;
			case ITEM_VIEW_TYPE_DEAL:
				viewHolder = new DealViewHolder();
				break;
			case ITEM_VIEW_TYPE_THREAD:
				viewHolder = new ThreadViewHolder();
				break;
			case ITEM_VIEW_TYPE_KEYWORD_INFO:
				viewHolder = new KeyWordViewHolder();
				// Same bookkeeping as for guides: the keyword holder created last for a position
				// is the one kept for release.
				KeyWordViewHolder preHolder = keyWordArray.get(position);
				if (preHolder == null) {
					keyWordArray.put(position, (KeyWordViewHolder) viewHolder);
				} else if (preHolder != viewHolder) {
					keyWordArray.remove(position);
					keyWordArray.put(position, (KeyWordViewHolder) viewHolder);
				}
				break;
			case ITEM_VIEW_TYPE_ASK:
				viewHolder = new ASKViewHolder();
				break;
		}

		return viewHolder;
	}

	/**
	 * Releases every recorded keyword and guide holder, which detaches its RecyclerView and drops
	 * its inner adapter. The maps themselves are not cleared. Calling this again is harmless,
	 * because release checks recyclerView before doing anything.
	 */
	public void onDestroy() {
		KeyWordViewHolder holder;
		GuideDataHolder guideDataHolder;
		for (int i = 0; i < keyWordArray.size(); i++) {
			holder = keyWordArray.valueAt(i);
			if (holder != null) {
				holder.release();
			}
		}
		for (int i = 0; i < guidViewArray.size(); i++) {
			guideDataHolder = guidViewArray.valueAt(i);
			if (guideDataHolder != null) {
				guideDataHolder.release();
			}
		}
	}

	/**
	 * Destination section: it inflates one row per DestItem in the SearchDest entry list and adds
	 * each row to llTopDest.
	 */
	class GlobalViewHolder extends ExViewHolderBase {

		@BindView(R.id.llTopDest)
		LinearLayout llTopDest;
		@BindView(R.id.tvMoreTop)
		TextView tvMoreTop;
		@BindView(R.id.tvTopTitle)
		TextView tvTopTitle;

		SearchDest searchDest;

		@Override
		public int getConvertViewRid() {
			return R.layout.item_search_all_dest;
		}

		@Override
		public void initConvertView(View convertView) {
			ButterKnife.bind(this, convertView);
			// The section title does not depend on the item, so it is set once here and never in
			// invalidateConvertView.
			tvTopTitle.setText("目的地");
		}

		@Override
		public void invalidateConvertView() {
			// Items of any other class are skipped, so a reused view keeps whatever it showed
			// before.
			if (getItem(mPosition) instanceof SearchDest) {
				searchDest = (SearchDest) getItem(mPosition);
				List<DestItem> list = searchDest.getEntry();
				// Old rows are cleared first, so an empty list leaves the section without rows.
				llTopDest.removeAllViews();
				if (CollectionUtil.isEmpty(list)) {
					return;
				}
				// The link appears only when total is a number above 3. For example, a total of
				// "12" shows it, while "3" or non-numeric text hides it.
				if (CollectionUtil.isNotEmpty(list) && TextUtil.isNumber(searchDest.getTotal()) && Integer.parseInt(searchDest.getTotal()) > 3) {
					tvMoreTop.setText("查看更多相关目的地");
					tvMoreTop.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							UmengAgent.onEvent(mActivity, "NewSerchReuslt_Dest_moreDest");
							SearchCategoryActivity.startActivity(mActivity, "des", key);
						}
					});
					ViewUtil.showView(tvMoreTop);
				} else {
					ViewUtil.goneView(tvMoreTop);
				}
				// Every entry gets its own row; this section has no limit of three rows like the
				// deal and question sections.
				for (int i = 0; i < CollectionUtil.size(list); i++) {
					final DestItem item = list.get(i);
					View itemView = ViewUtil.inflateLayout(R.layout.item_search_dest);
					TextView title_cn = (TextView) itemView.findViewById(R.id.tv_title_cn);
					TextView title_en = (TextView) itemView.findViewById(R.id.tv_title_en);
					TextView recommand = (TextView) itemView.findViewById(R.id.tv_isrecommand);
					TextView destparent = (TextView) itemView.findViewById(R.id.tv_dest_parent);
					TextView arrived = (TextView) itemView.findViewById(R.id.tv_arrive_number);
					TextView typename = (TextView) itemView.findViewById(R.id.tv_dest_type);
					RatingView hotrate = (RatingView) itemView.findViewById(R.id.rvRemarkRating);
					FrescoImageView image = (FrescoImageView) itemView.findViewById(R.id.iv_dest_photo);
					llTopDest.addView(itemView);
					if ("true".equals(item.getHas_mguide())) {
						recommand.setVisibility(View.VISIBLE);
					} else {
						recommand.setVisibility(View.GONE);
					}
					title_cn.setText(item.getCnname());
					title_en.setText(item.getEnname());
					// When the Chinese name is blank but an English one exists, the English name
					// moves to the top line and the second line is cleared, so the row never
					// starts with an empty title.
					if (TextUtil.isEmptyTrim(item.getCnname()) && !TextUtil.isEmptyTrim(item.getEnname())) {
						title_cn.setText(item.getEnname());
						title_en.setText("");
					}
					arrived.setText(item.getBeenstr());
					image.setImageURI(item.getPhoto());
					typename.setText(item.getLabel());
					// An empty type counts as "1". Types 2 and above hide the rating. Type 3 also
					// hides the parent line, and type 2 shows the parent name when there is one.
					// Type 1 or below shows the grade as stars and the parent line as
					// "grandparent/parent", but only when both names are present.
					int type = Integer.parseInt(TextUtil.filterEmpty(item.getType(), "1"));
					if (type >= 2) {
						hotrate.setVisibility(View.GONE);
						if (type == 3) {
							destparent.setVisibility(View.GONE);
						} else if (TextUtil.isEmpty(item.getParentname())) {
							destparent.setVisibility(View.GONE);
						} else {
							destparent.setVisibility(View.VISIBLE);
							destparent.setText(item.getParentname());
						}
					} else {
						hotrate.setRating(NumberUtil.parseInt(item.getGrade(), 0));
						hotrate.setVisibility(View.VISIBLE);
						if (TextUtil.isEmpty(item.getParentname()) || TextUtil.isEmpty(item.getParent_parentname())) {
							destparent.setVisibility(View.GONE);
						} else {
							destparent.setText(item.getParent_parentname() + "/" + item.getParentname());
							destparent.setVisibility(View.VISIBLE);
						}
					}
					itemView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The type is parsed again at click time, with -1 for unreadable
							// input. 1 opens a POI, 2 a city and 3 a country; any other value only
							// logs the event.
							int i = NumberUtil.parseInt(item.getType(), -1);
							UmengAgent.onEvent(mActivity, "NewSerchReuslt_Dest_Desttop");
							switch (i) {
								case 1:
									PoiDetailActivity.startActivity(mActivity, item.getId());
									break;
								case 2:
									CityDetailActivity.startActivity(mActivity, item.getId());
									break;
								case 3:
									CountryDetailActivity.startActivity(mActivity, item.getId());
									break;
							}
						}
					});

				}
			}
		}
	}

	/**
	 * Article section built from a SearchFeed. It inflates one row per HomeFeedItem, and tapping a
	 * row opens that item's URL.
	 */
	class EssayViewHolder extends ExViewHolderBase {

		@BindView(R.id.llTopDest)
		LinearLayout llTopDest;
		@BindView(R.id.tvMoreTop)
		TextView tvMoreTop;
		@BindView(R.id.tvTopTitle)
		TextView tvTopTitle;

		SearchFeed searchFeed;

		@Override
		public int getConvertViewRid() {
			return R.layout.item_search_all_dest;
		}

		@Override
		public void initConvertView(View convertView) {
			ButterKnife.bind(this, convertView);
			tvTopTitle.setText("文章");
		}

		@Override
		public void invalidateConvertView() {
			if (getItem(mPosition) instanceof SearchFeed) {
				searchFeed = (SearchFeed) getItem(mPosition);
				List<HomeFeedItem> list = searchFeed.getEntry();
				llTopDest.removeAllViews();
				if (CollectionUtil.isEmpty(list)) {
					return;
				}
				// Uses the same above-3 total rule as the destination section, but the link opens
				// the "feed" category.
				if (CollectionUtil.isNotEmpty(list) && TextUtil.isNumber(searchFeed.getTotal()) && Integer.parseInt(searchFeed.getTotal()) > 3) {
					ViewUtil.showView(tvMoreTop);
					tvMoreTop.setText("查看更多相关文章");
					tvMoreTop.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							SearchCategoryActivity.startActivity(mActivity, "feed", key);
						}
					});
				} else {
					ViewUtil.goneView(tvMoreTop);
				}

				for (int i = 0; i < CollectionUtil.size(list); i++) {
					// Reads the entry list again through searchFeed rather than the local list;
					// both refer to the same getEntry result at this point.
					final HomeFeedItem data = searchFeed.getEntry().get(i);
					View itemView = ViewUtil.inflateLayout(R.layout.item_search_feed_eaasy);
					FrescoImageView fivPic = (FrescoImageView) itemView.findViewById(R.id.fiv_feed_photo);
					QaTextView tvColumn = (QaTextView) itemView.findViewById(R.id.tv_tag);
					QaTextView tvTitle = (QaTextView) itemView.findViewById(R.id.tv_title);
					QaTextView tvSubject = (QaTextView) itemView.findViewById(R.id.tv_sub_title);
					QaTextView tvTime = (QaTextView) itemView.findViewById(R.id.tv_time);
					llTopDest.addView(itemView);
					fivPic.setImageURI(data.getCover());
					tvColumn.setText(data.getColumn());
					tvTitle.setText(data.getTitle());
					tvSubject.setText(data.getDesc());
					// update_time is in seconds, and multiplying by 1000 gives milliseconds for
					// the date format. A missing or unreadable value parses to 0 and formats as
					// time zero.
					tvTime.setText(mSdf.format(NumberUtil.parseLong(data.getUpdate_time(), 0) * 1000));
					// The title and description lines collapse when empty, so a row with only an
					// image and time stays compact.
					tvTitle.setVisibility(TextUtil.isEmpty(data.getTitle()) ? View.GONE : View.VISIBLE);
					tvSubject.setVisibility(TextUtil.isEmpty(data.getDesc()) ? View.GONE : View.VISIBLE);
					itemView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ActivityUrlUtil.startActivityByHttpUrl(mActivity, data.getUrl());
						}
					});
				}
			}
		}
	}

	/**
	 * Guide section drawn as a horizontal RecyclerView of cards instead of inflated rows.
	 * llTopDest is hidden once in initConvertView and stays hidden.
	 */
	class GuideDataHolder extends ExViewHolderBase {
		@BindView(R.id.llTopDest)
		LinearLayout llTopDest;
		@BindView(R.id.tvMoreTop)
		TextView tvMoreTop;
		@BindView(R.id.tvTopTitle)
		TextView tvTopTitle;
		@BindView(R.id.VSplitMore)
		View VSplitMore;
		@BindView(R.id.rvSubItem)
		RecyclerView recyclerView;
		SearchGuide guide;
		/**
		 * Created once per holder, refilled on every bind and attached to the recycler again each
		 * time.
		 */
		RvGuideItemAdpater guideItemAdpater;

		@Override
		public int getConvertViewRid() {
			return R.layout.item_search_all_dest;
		}

		@Override
		public void initConvertView(View convertView) {
			ButterKnife.bind(this, convertView);
			tvTopTitle.setText("锦囊");
			ViewUtil.goneView(llTopDest);
			ViewUtil.showView(recyclerView);
			guideItemAdpater = new RvGuideItemAdpater();
		}

		@Override
		public void invalidateConvertView() {
			if (getItem(mPosition) instanceof SearchGuide) {
				guide = (SearchGuide) getItem(mPosition);
				List<GuideItem> list = guide.getEntry();
				// An empty or null list only hands that list to the inner adapter and returns, so
				// the link and divider keep their previous state.
				if (CollectionUtil.isEmpty(list)) {
					guideItemAdpater.setData(list);
					return;
				}
				llTopDest.removeAllViews();
				if (CollectionUtil.isNotEmpty(list) && TextUtil.isNumber(guide.getTotal()) && Integer.parseInt(guide.getTotal()) > 3) {
					tvMoreTop.setText("查看更多相关锦囊");
					tvMoreTop.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							UmengAgent.onEvent(mActivity, "NewSerchReuslt_Guide_GuideMore");
							SearchCategoryActivity.startActivity(mActivity, "guide", key);
						}
					});
					ViewUtil.showView(tvMoreTop);
					// The divider VSplitMore is shown and hidden together with the "more" link.
					ViewUtil.showView(VSplitMore);
				} else {
					ViewUtil.goneView(tvMoreTop);
					ViewUtil.goneView(VSplitMore);
				}

				// A new horizontal layout manager is set on every bind. The padding is in raw
				// pixels: 10 on top, 5 on the bottom and DP_15_PX on the right.
				LinearLayoutManager llm = new LinearLayoutManager(mActivity);
				llm.setOrientation(LinearLayoutManager.HORIZONTAL);
				recyclerView.setLayoutManager(llm);
				recyclerView.setPadding(0, 10, QaDimenConstant.DP_15_PX, 5);
				// The data is refreshed and the adapter notified before being set on the recycler
				// again, so a recycler that already holds this adapter redraws as well.
				guideItemAdpater.setData(list);
				guideItemAdpater.notifyDataSetChanged();
				recyclerView.setAdapter(guideItemAdpater);
			}
		}

		/**
		 * Detaches the recycler from its parent and from its adapter, then drops both references.
		 * The null check makes a second call a no-op. It belongs at the end of the holder's life,
		 * as in onDestroy, because binding needs both fields.
		 */
		public void release() {
			if (recyclerView != null) {
				ViewParent parent = recyclerView.getParent();
				if (parent != null && parent instanceof ViewGroup) {
					((ViewGroup) parent).removeView(recyclerView);
				}
				recyclerView.setAdapter(null);
				recyclerView = null;
				guideItemAdpater = null;
			}
		}
	}

	/**
	 * Keyword card for a SearchKeyWord. Type "extra_info" shows the flExtra banner; type "place"
	 * shows the destination block with a horizontal list of popular child places. Any other type
	 * leaves both parts as they were.
	 */
	class KeyWordViewHolder extends ExViewHolderBase {
		@BindView(R.id.flExtra)
		RelativeLayout flExtra;
		@BindView(R.id.fiv_photo)
		FrescoImageView fivPhoto;
		@BindView(R.id.tv_key_label)
		TextView tvTitleKey;
		@BindView(R.id.llDest)
		LinearLayout llDest;
		@BindView(R.id.rlDestination)
		RelativeLayout rlDestination;
		@BindView(R.id.fiv_des_photo)
		FrescoImageView fivDesPhoto;
		@BindView(R.id.tv_des_cn_name)
		TextView tvDesCnName;
		@BindView(R.id.tv_des_en_name)
		TextView tvDesEnName;
		@BindView(R.id.tv_view_num)
		TextView tvViewNum;
		@BindView(R.id.tv_type)
		TextView tvType;
		@BindView(R.id.tv_des_sub)
		TextView tvDesSub;
		@BindView(R.id.rvSubItem)
		RecyclerView recyclerView;

		RvDestItemAdpater destItemAdpater;
		SearchKeyWord keyWord;

		@Override
		public int getConvertViewRid() {
			return R.layout.item_search_keyword;
		}

		@Override
		public void initConvertView(View convertView) {
			ButterKnife.bind(this, convertView);
			destItemAdpater = new RvDestItemAdpater();
		}

		@Override
		public void invalidateConvertView() {
			if (getItem(mPosition) instanceof SearchKeyWord) {
				keyWord = (SearchKeyWord) getItem(mPosition);
				// Banner branch: the photo is replaced only when it is non-null, and a tap opens
				// the info URL or does nothing when info is null.
				if (keyWord != null && keyWord.getType().equals("extra_info")) {
					ViewUtil.showView(flExtra);
					ViewUtil.goneView(llDest);
					final SearchKeyDetailInfo info = keyWord.getInfo();
					if (info != null) {
						if (info.getPhoto() != null) {
							fivPhoto.setImageURI(info.getPhoto());
						}
						tvTitleKey.setText(info.getTitle());
					}
					flExtra.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (info != null) {
								ActivityUrlUtil.startActivityByHttpUrl(mActivity, info.getUrl());
							}
						}
					});
				} else if (keyWord != null && keyWord.getType().equals("place")) {
					ViewUtil.goneView(flExtra);
					ViewUtil.showView(llDest);
					final SearchKeyDetailInfo info = keyWord.getInfo();
					if (info != null) {
						// Place type "country" sets the label 国家 and "city" sets 城市. Any other
						// value leaves the label from an earlier bind on a reused view.
						if (TextUtil.isNotEmpty(info.getPlace_type()) && info.getPlace_type().equals("country")) {
							tvType.setText("国家");
						} else if (TextUtil.isNotEmpty(info.getPlace_type()) && info.getPlace_type().equals("city")) {
							tvType.setText("城市");
						}
						if (info.getPhoto() != null) {
							fivDesPhoto.setImageURI(info.getPhoto());
						}
						tvDesCnName.setText(info.getCn_name());
						tvDesEnName.setText(info.getEn_name());
						// For example, a parent "X" with beento "1200" reads "X 1200人去过". The next
						// line appends 热门目的地 to the Chinese name.
						tvViewNum.setText(info.getParent_name() + " " + info.getBeento() + "人去过");
						tvDesSub.setText(info.getCn_name() + "热门目的地");
						// Everything from here on, including the click handler, is set up only
						// when info is non-null.
						LinearLayoutManager llm = new LinearLayoutManager(mActivity);
						llm.setOrientation(LinearLayoutManager.HORIZONTAL);
						recyclerView.setLayoutManager(llm);
						// The inner adapter holds the hot_children list, and each entry becomes
						// one subitem card in RvDestItemAdpater.
						destItemAdpater.setData(info.getHot_children());
						destItemAdpater.notifyDataSetChanged();
						recyclerView.setAdapter(destItemAdpater);
						// A tap opens the country or city detail by id, matching the label chosen
						// above. Any other place type does nothing.
						rlDestination.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (TextUtil.isNotEmpty(info.getPlace_type()) && info.getPlace_type().equals("country")) {
									CountryDetailActivity.startActivity(mActivity, info.getId());
								}
								else if (TextUtil.isNotEmpty(info.getPlace_type()) && info.getPlace_type().equals("city")) {
									CityDetailActivity.startActivity(mActivity, info.getId());
								}
							}
						});
					}
				}
			}
		}

		/**
		 * Same teardown as GuideDataHolder.release, but it drops the destination adapter; a second
		 * call does nothing.
		 */
		public void release() {
			if (recyclerView != null) {
				ViewParent parent = recyclerView.getParent();
				if (parent != null && parent instanceof ViewGroup) {
					((ViewGroup) parent).removeView(recyclerView);
				}
				recyclerView.setAdapter(null);
				recyclerView = null;
				destItemAdpater = null;
			}
		}
	}

	/**
	 * Hotel section: it shows the extra tip line and inflates one row per HotelSubItem with photo,
	 * names, stars, score, tags, area and price.
	 */
	class HotelViewHolder extends ExViewHolderBase {
		@BindView(R.id.llTopDest)
		LinearLayout llTopDest;
		@BindView(R.id.tvMoreTop)
		TextView tvMoreTop;
		@BindView(R.id.tvTopTitle)
		TextView tvTopTitle;
		@BindView(R.id.tvTitleTip)
		TextView tvTitleTip;
		SearchHotel searchHotel;

		@Override
		public int getConvertViewRid() {
			return R.layout.item_search_all_dest;
		}

		@Override
		public void initConvertView(View convertView) {
			ButterKnife.bind(this, convertView);
			tvTopTitle.setText("酒店");
			ViewUtil.showView(tvTitleTip);
		}

		@Override
		public void invalidateConvertView() {
			if (getItem(mPosition) instanceof SearchHotel) {
				searchHotel = (SearchHotel) getItem(mPosition);
				List<HotelSubItem> list = searchHotel.getEntry();
				llTopDest.removeAllViews();
				if (CollectionUtil.isEmpty(list)) {
					return;
				}
				if (CollectionUtil.isNotEmpty(list) && TextUtil.isNumber(searchHotel.getTotal()) && Integer.parseInt(searchHotel.getTotal()) > 3) {
					tvMoreTop.setText("查看更多相关酒店");
					// The "more" tap logs an event and opens the hotel screen with the section's
					// more-URL. Nothing opens when that URL is empty.
					tvMoreTop.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							UmengAgent.onEvent(mActivity, "NewSerchReuslt_Hotel_HotelMore");
							if (searchHotel != null&&TextUtil.isNotEmpty(searchHotel.getMorl_url())) {
								BookingHotelActivity.startActivity(mActivity,
										searchHotel.getMorl_url());
							}
						}
					});
					ViewUtil.showView(tvMoreTop);
				} else {
					ViewUtil.goneView(tvMoreTop);
				}

				for (int i = 0; i < CollectionUtil.size(list); i++) {
					final HotelSubItem data = list.get(i);
					View itemView = ViewUtil.inflateLayout(R.layout.item_search_hotel_del);
					FrescoImageView fivPhoto = (FrescoImageView) itemView.findViewById(R.id.fivPhoto);
					TextView tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
					TextView tvEnName = (TextView) itemView.findViewById(R.id.tvEnname);
					TextView tvStar = (TextView) itemView.findViewById(R.id.tvStar);
					TextView tvScore = (TextView) itemView.findViewById(R.id.tvScore);
					TextView tvScoreText = (TextView) itemView.findViewById(R.id.tvScoreText);
					TextView tvArea = (TextView) itemView.findViewById(R.id.tvArea);
					TextView tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
					TextView tvqyer = (TextView) itemView.findViewById(R.id.tvqyer);
					TextView tag1 = (TextView) itemView.findViewById(R.id.tvTagText1);
					TextView tag2 = (TextView) itemView.findViewById(R.id.tvTagText2);
					TextView tag3 = (TextView) itemView.findViewById(R.id.tvTagText3);
					LinearLayout llHotelStar = (LinearLayout) itemView.findViewById(R.id.llHotelStar);
					llTopDest.addView(itemView);
					itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Rows whose URL is empty ignore taps entirely, including the event
							// log.
							if (data != null && TextUtil.isNotEmpty(data.getUrl())) {
								UmengAgent.onEvent(mActivity, "NewSerchReuslt_Hotel_Hoteltop");
								BookingHotelActivity.startActivity(mActivity, data.getUrl(), "");
							}
						}
					});

					// The star container and the three tags start cleared and hidden, and are then
					// filled only when the data calls for them.
					llHotelStar.removeAllViewsInLayout();
					tag1.setText("");
					tag1.setVisibility(View.GONE);
					tag2.setText("");
					tag2.setVisibility(View.GONE);
					tag3.setText("");
					tag3.setVisibility(View.GONE);
					// The photo is requested at 100 by 86 dp, computed from the one-dp pixel
					// constant.
					fivPhoto.resize(data.getPic(), QaDimenConstant.DP_1_PX * 100, QaDimenConstant.DP_1_PX * 86);
					tvTitle.setText(data.getCn_name());
					tvEnName.setText(data.getEn_name());
					tvStar.setText(tvStar.getResources().getString(R.string.fmt_hotel_star, data.getStar()));
					tvScore.setText(tvScore.getResources().getString(R.string.fmt_score, data.getGrade()));
					tvqyer.setText(data.getMention_count() + "");
					tvScoreText.setText(data.getGrade_text());
					// A rank that is missing or not a number stays 0 and adds no sales tag. Rank 1
					// shows 本月销量最佳, ranks 2 to 5 show 本月销量前5, and anything above 5 shows 本月销量前10,
					// so rank 8 gets the top-10 tag.
					int order_rank = 0;
					if (TextUtil.isNotEmpty(data.getOrder_rank()) && TextUtil.isNumber(data.getOrder_rank())) {
						order_rank = Integer.parseInt(data.getOrder_rank());
					}
					if (order_rank > 0) {
						if (order_rank == 1) {
							tag2.setText("本月销量最佳");
							ViewUtil.showView(tag2);
						} else if (order_rank > 1 && order_rank <= 5) {
							tag2.setText("本月销量前5");
							ViewUtil.showView(tag2);
						} else if (order_rank > 5) {
							tag2.setText("本月销量前10");
							ViewUtil.showView(tag2);
						}
					}
					// tag3 appears only for recently reserved hotels, and tag1 is never shown by
					// this code after the reset above.
					if (data.isRecent_reserved()) {
						tag3.setText("刚刚预订过");
						ViewUtil.showView(tag3);
					}


					// Star icons are added only when the star value is numeric; for example, "4"
					// adds four icons to llHotelStar.
					if (TextUtil.isNotEmpty(data.getStar()) && TextUtil.isNumber(data.getStar())) {
						getCommentStar(Integer.parseInt(data.getStar()), llHotelStar);
					}
					if (TextUtil.isNotEmpty(data.getArea_name())) {
						tvArea.setText(tvArea.getResources().getString(R.string.fmt_position_at, data.getArea_name()));
						ViewUtil.showView(tvArea);
					} else {
						ViewUtil.hideView(tvArea);
					}

					if (TextUtil.isNotEmpty(data.getPrice())) {
						// The formatted nightly price goes through two QaTextUtil helpers keyed on
						// "元", using the hotel price colour and a 1.4 size factor with bold text.
						tvPrice.setText(QaTextUtil.getMatchSizeSpannableWithBold(QaTextUtil.getMatchSpannable(tvPrice.getResources().getString(R.string.fmt_every_night2, data.getPrice()), "元", R.color.qa_text_hotel_price, false), 0, "元", 1.4f, true));

						ViewUtil.showView(tvPrice);
					} else {
						ViewUtil.hideView(tvPrice);
					}
				}
			}
		}

		/**
		 * 获取评论星级图标
		 *
		 * @param star
		 */
		private void getCommentStar(int star, LinearLayout linearLayout) {
			// Adds one 12 dp square star for each point, with a 3 dp gap on the right of every
			// star except the last. For example, star 3 gives three icons with gaps after the
			// first two. Zero or a negative value adds nothing.
			for (int i = 0; i < star; i++) {
				ImageView imageView = new ImageView(mActivity);
				LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(com.ixletro.utils.DensityUtil.dip2px(mActivity, 12), com.ixletro.utils.DensityUtil.dip2px(mActivity, 12));
				if (i != star - 1) {
					lllp.rightMargin = com.ixletro.utils.DensityUtil.dip2px(mActivity, 3);
				}
				imageView.setLayoutParams(lllp);
				imageView.setImageResource(R.drawable.ic_yellow_star);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				linearLayout.addView(imageView);
			}
		}
	}

	/**
	 * Deal section built from SearchDealList, showing at most the first three deals as inflated
	 * rows.
	 */
	class DealViewHolder extends ExViewHolderBase {

		@BindView(R.id.llTopDest)
		LinearLayout llTopDest;
		@BindView(R.id.tvMoreTop)
		TextView tvMoreTop;
		@BindView(R.id.tvTopTitle)
		TextView tvTopTitle;
		private int maxNumOfPixels = DensityUtil.dip2px(258 * 100);
		/**
		 * Thumbnail size for each deal photo: 100 by 86 dp converted to pixels once per holder.
		 */
		private int width = DensityUtil.dip2px(100);
		private int height = DensityUtil.dip2px(86);
		SearchDealList searchDealList;

		@Override
		public int getConvertViewRid() {
			return R.layout.item_search_all_dest;
		}

		@Override
		public void initConvertView(View convertView) {
			ButterKnife.bind(this, convertView);
			tvTopTitle.setText("商品");
		}

		@Override
		public void invalidateConvertView() {
			if (getItem(mPosition) instanceof SearchDealList) {
				searchDealList = (SearchDealList) getItem(mPosition);
				List<DealFilterList.ListEntity> list = searchDealList.getList();
				llTopDest.removeAllViews();
				if (CollectionUtil.isEmpty(list)) {
					return;
				}
				if (CollectionUtil.isNotEmpty(list) && TextUtil.isNumber(searchDealList.getTotal()) && Integer.parseInt(searchDealList.getTotal()) > 3) {
					tvMoreTop.setText("查看更多相关商品");
					tvMoreTop.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Opens the deal list filtered by the current search key instead of
							// the shared category screen.
							DealListActivity.startActivityByKeywords(mActivity, key);
						}
					});
					ViewUtil.showView(tvMoreTop);
				} else {
					ViewUtil.goneView(tvMoreTop);
				}

				// The i <= 2 condition limits the rows to three even when the list is longer, so
				// indices 0, 1 and 2 are the only ones drawn.
				for (int i = 0; i < CollectionUtil.size(list) && i <= 2; i++) {
					final DealFilterList.ListEntity entity = list.get(i);
					View itemView = ViewUtil.inflateLayout(R.layout.item_search_deal_filter_list);
					FrescoImageView aiv_dealphoto = (FrescoImageView) itemView.findViewById(R.id.fiv_dealphoto);
					TextView tv_dealtitle = (TextView) itemView.findViewById(R.id.tv_dealtitle);
					TextView tvTag1 = (TextView) itemView.findViewById(R.id.tvTag1);
					TextView tvTag2 = (TextView) itemView.findViewById(R.id.tvTag2);
					TextView tv_location = (TextView) itemView.findViewById(R.id.tv_location);
					TextView tv_sold = (TextView) itemView.findViewById(R.id.tv_sold);
					TextView tv_price = (TextView) itemView.findViewById(R.id.tv_price);
					TextView tv_promotxt = (TextView) itemView.findViewById(R.id.tvRecommend);
					View viewBottomSplit = itemView.findViewById(R.id.viewBottomSplit);
					llTopDest.addView(itemView);
					itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							OrderDealDetailActivity.startActivity(mActivity, String.valueOf(entity.getId()));
						}
					});

					// A null entry hides its row and returns from the whole method, so entries
					// after it get no rows.
					if (entity == null) {
						ViewUtil.hideView(itemView);
						return;
					} else {
						ViewUtil.showView(itemView);
					}
					if (entity != null) {
						aiv_dealphoto.resize(entity.getPhoto(), width, height);
					}
					tv_dealtitle.setText(entity == null ? null : entity.getTitle());

					if (entity != null && !CollectionUtil.isEmpty(entity.getTags()) && !TextUtil.isEmpty(entity.getTags().get(0))) {
						tvTag1.setText(entity.getTags().get(0));
						ViewUtil.showView(tvTag1);
					} else {
						ViewUtil.goneView(tvTag1);
					}
					if (entity != null && CollectionUtil.size(entity.getTags()) >= 2 && !TextUtil.isEmpty(entity.getTags().get(1))) {
						tvTag2.setText(entity.getTags().get(1));
						ViewUtil.showView(tvTag2);
					} else {
						ViewUtil.goneView(tvTag2);
					}
					// The mark is shown only when neither tag is visible, so tags take priority
					// over the location text.
					if (entity != null && !TextUtil.isEmpty(entity.getMark()) && tvTag1.getVisibility() != View.VISIBLE && tvTag2.getVisibility() != View.VISIBLE) {
						tv_location.setText(entity.getMark());
						ViewUtil.showView(tv_location);
					} else {
						ViewUtil.hideView(tv_location);
					}
					if (entity != null && !TextUtil.isEmpty(entity.getPromotxt())) {
						tv_promotxt.setText((entity.getPromotxt()));
						ViewUtil.showView(tv_promotxt);
					} else {
						ViewUtil.hideView(tv_promotxt);
					}
					// parseInt only tests the sold value. "25" shows 已售25件, while non-numeric text
					// such as "1k" reaches the catch and is shown as it is.
					try {
						if (entity != null) {
							Integer.parseInt(entity.getSold());
							tv_sold.setText("已售" + entity.getSold() + "件");
						} else {
							tv_sold.setText(null);
						}
					} catch (NumberFormatException e) {
						tv_sold.setText(entity.getSold());
					}
					if (entity != null) {
						tv_price.setText(QaTextUtil.getPriceSpaned("<em>" + entity.getPrice() + "</em>元起", R.color.ql_deal_price_red, 0.67f));
					} else {
						tv_price.setText(null);
					}
					// When this section is the adapter's last item, the bottom divider is hidden
					// on every one of its rows.
					if (mPosition == getCount() - 1) {
						ViewUtil.goneView(viewBottomSplit);
					} else {
						ViewUtil.showView(viewBottomSplit);
					}
				}
			}
		}
	}

	/**
	 * Thread section from SearchArticle: each entry gets a row whose title carries a category
	 * prefix and flag icons.
	 */
	class ThreadViewHolder extends ExViewHolderBase {

		@BindView(R.id.llTopDest)
		LinearLayout llTopDest;
		@BindView(R.id.tvMoreTop)
		TextView tvMoreTop;
		@BindView(R.id.tvTopTitle)
		TextView tvTopTitle;
		SearchArticle article;
		/**
		 * Marker texts that getFormatTitle appends to a title and then covers with an ImageSpan,
		 * so the icon is drawn where the marker would be.
		 */
		String hotKey = "!_tag#sample@HOT";
		String bestKey = "!_tag#sample@BEST";
		String topKey = "!_tag#sample@TOP";

		@Override
		public int getConvertViewRid() {
			return R.layout.item_search_all_dest;
		}

		@Override
		public void initConvertView(View convertView) {
			ButterKnife.bind(this, convertView);
			tvTopTitle.setText("游记");
		}

		@Override
		public void invalidateConvertView() {
			if (getItem(mPosition) instanceof SearchArticle) {
				article = (SearchArticle) getItem(mPosition);
				List<BbsPhotoArticleItem> list = article.getEntry();
				llTopDest.removeAllViews();
				if (CollectionUtil.isEmpty(list)) {
					return;
				}
				if (CollectionUtil.isNotEmpty(list) && TextUtil.isNumber(article.getTotal()) && Integer.parseInt(article.getTotal()) > 3) {
					tvMoreTop.setText("查看更多相关游记");
					tvMoreTop.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							SearchCategoryActivity.startActivity(mActivity, "thread", key);
						}
					});
					ViewUtil.showView(tvMoreTop);
				} else {
					ViewUtil.goneView(tvMoreTop);
				}

				for (int i = 0; i < CollectionUtil.size(list); i++) {
					final BbsPhotoArticleItem item = list.get(i);
					View itemView = ViewUtil.inflateLayout(R.layout.item_search_all_article);
					FrescoImageView aivArticlePhoto = (FrescoImageView) itemView.findViewById(R.id.fiv_feed_photo);
					FrescoImageView aivUserPhoto = (FrescoImageView) itemView.findViewById(R.id.fiv_user_photo);
					TextView tvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
					TextView tvArticleTitle = (TextView) itemView.findViewById(R.id.tv_title);
					TextView tvPublishTime = (TextView) itemView.findViewById(R.id.tv_time);
					TextView view = (TextView) itemView.findViewById(R.id.tvType);
					llTopDest.addView(itemView);
					// the item is kept across rebinds, so each prefix is added only once
					String type;
					// fid "2" or type "3" gets 【结伴】, type "4" gets 【转让】 and type "6" gets 【讨论】.
					// Here && binds tighter than ||, so each side of the first test is checked on
					// its own.
					if (TextUtil.isNotEmpty(item.getFid()) && item.getFid().equals("2") || TextUtil.isNotEmpty(item.getType()) && item.getType().equals("3")) {
						type = "【结伴】";
						if (item.getTitle() == null || !item.getTitle().startsWith(type)) {
							item.setTitle(type + TextUtil.filterEmpty(item.getTitle(), ""));
						}
					}
					if (TextUtil.isNotEmpty(item.getType()) && item.getType().equals("4")) {
						type = "【转让】";
						if (item.getTitle() == null || !item.getTitle().startsWith(type)) {
							item.setTitle(type + TextUtil.filterEmpty(item.getTitle(), ""));
						}
					}
					if (TextUtil.isNotEmpty(item.getType()) && item.getType().equals("6")) {
						type = "【讨论】";
						if (item.getTitle() == null || !item.getTitle().startsWith(type)) {
							item.setTitle(type + TextUtil.filterEmpty(item.getTitle(), ""));
						}
					}

					tvUserName.setText(item.getUsername());
					tvArticleTitle.setText(getFormatTitle(item));
					// lastpost is in seconds, and the 1000L multiplier keeps the millisecond value
					// in long arithmetic.
					tvPublishTime.setText(QaTimeUtil.getCommonTimeFormatText(item.getLastpost() * 1000L));
					aivUserPhoto.setImageURI(item.getAvatar());
					// The thread photo is resized to a 96 dp square, converted to pixels.
					aivArticlePhoto.resize(item.getPhoto(), DensityUtil.dip2px(96), DensityUtil.dip2px(96));
					itemView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ActivityUrlUtil.startActivityByHttpUrl(mActivity, item.getView_url());
						}
					});
				}
			}
		}

		/**
		 * For each flag, in the order best, top, hot, it appends a space and a marker, finds the
		 * marker with a pattern and covers the match with an icon. find() stops at the first
		 * match, which is the marker just added unless the title already contains that text. For
		 * example, a title "T" that is a digest and hot becomes "T ", then the best marker, a
		 * space, then the hot marker, shown with two icons.
		 */
		private CharSequence getFormatTitle(BbsPhotoArticleItem item) {
			SpannableStringBuilder string = new SpannableStringBuilder(item.getTitle());
			if (item.isDigest()) {
				string.append(" ");
				string.append(bestKey);
				Pattern bestPattern = Pattern.compile(bestKey);
				Matcher bestMatcher = bestPattern.matcher(string);
				bestMatcher.find();
				string.setSpan(new ImageSpan(mActivity, getBestDrawableResId(item)), bestMatcher.start(), bestMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (item.isIs_top()) {
				string.append(" ");
				string.append(topKey);
				Pattern hotPattern = Pattern.compile(topKey);
				Matcher hotMatcher = hotPattern.matcher(string);
				hotMatcher.find();
				string.setSpan(new ImageSpan(mActivity, R.drawable.ic_bbs_article_top), hotMatcher.start(), hotMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (item.isHotArticle()) {
				string.append(" ");
				string.append(hotKey);
				Pattern hotPattern = Pattern.compile(hotKey);
				Matcher hotMatcher = hotPattern.matcher(string);
				hotMatcher.find();
				string.setSpan(new ImageSpan(mActivity, R.drawable.ic_bbs_article_hot), hotMatcher.start(), hotMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			return string;
		}

		/**
		 * Digest levels 1 to 3 each have their own icon; any other level gets the generic best
		 * icon.
		 */
		private int getBestDrawableResId(BbsPhotoArticleItem item) {
			switch (item.getDigest_level()) {
				case 1:
					return R.drawable.ic_bbs_article_best1;
				case 2:
					return R.drawable.ic_bbs_article_best2;
				case 3:
					return R.drawable.ic_bbs_article_best3;
				default:
					return R.drawable.ic_bbs_article_best;
			}
		}
	}

	/**
	 * Question section from SearchAsk, showing at most three rows, each opening the question's
	 * detail screen on tap.
	 */
	class ASKViewHolder extends ExViewHolderBase {

		@BindView(R.id.llTopDest)
		LinearLayout llTopDest;
		@BindView(R.id.tvMoreTop)
		TextView tvMoreTop;
		@BindView(R.id.tvTopTitle)
		TextView tvTopTitle;
		SearchAsk askList;

		@Override
		public int getConvertViewRid() {
			return R.layout.item_search_all_dest;
		}

		@Override
		public void initConvertView(View convertView) {
			ButterKnife.bind(this, convertView);
			tvTopTitle.setText("问答");
		}

		@Override
		public void invalidateConvertView() {
			if (getItem(mPosition) instanceof SearchAsk) {
				askList = (SearchAsk) getItem(mPosition);
				List<ASKItem> list = askList.getList();
				llTopDest.removeAllViews();
				if (CollectionUtil.isEmpty(list)) {
					return;
				}
				// Unlike the other sections, this compares the list size rather than the total: 4
				// returned questions show the link but only three rows.
				if (CollectionUtil.isNotEmpty(list) && list.size() > 3) {
					tvMoreTop.setText("查看更多相关问答");
					tvMoreTop.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							SearchCategoryActivity.startActivity(mActivity, "ask", key);
						}
					});
					ViewUtil.showView(tvMoreTop);
				} else {
					ViewUtil.goneView(tvMoreTop);
				}

				for (int i = 0; i < CollectionUtil.size(list) && i <= 2; i++) {
					final ASKItem item = list.get(i);
					View itemView = ViewUtil.inflateLayout(R.layout.item_search_all_ask);
					FrescoImageView aivUserPhoto = (FrescoImageView) itemView.findViewById(R.id.fiv_user_photo);
					TextView tvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
					TextView tvPublishTime = (TextView) itemView.findViewById(R.id.tv_time);
					TextView tvArticleTitle = (TextView) itemView.findViewById(R.id.tv_title);
					TextView tvArticleSubTitle = (TextView) itemView.findViewById(R.id.tv_sub_title);
					TextView tvNum = (TextView) itemView.findViewById(R.id.tv_number);
					LinearLayout llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
					llTopDest.addView(itemView);
					tvArticleTitle.setText(item.getTitle());
					tvArticleSubTitle.setText(item.getContent());
					// Zero answers hide the count. 1 to 99 print the number, for example 42回答, and
					// 100 or more print 99+回答.
					if (item.getAnswer_num() > 0) {
						tvNum.setVisibility(View.VISIBLE);
						if (item.getAnswer_num() > 99) {
							tvNum.setText("99+回答");
						} else {
							tvNum.setText(item.getAnswer_num() + "回答");
						}
					} else {
						tvNum.setVisibility(View.GONE);
					}
					aivUserPhoto.setImageURI(item.getAvatar());
					tvUserName.setText(item.getAuthorStr());
					// add_time is text in seconds; unreadable text becomes 0 before being
					// converted to milliseconds.
					tvPublishTime.setText(QaTimeUtil.getCommonTimeFormatText(NumberUtil.parseLong(item.getAdd_timeStr(), 0) * 1000));
					// The tap target is ll_item inside the row rather than the whole inflated row.
					llItem.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							AskDetailActivity.startActivity(mActivity, item.getAppview_url());
						}
					});
				}
			}
		}
	}


	/**
	 * Horizontal list of popular child places inside the keyword card, one subitem per
	 * SearchKeyWordDest.
	 */
	class RvDestItemAdpater extends ExRvAdapter<RvDestItemAdpater.ViewHolder, SearchKeyWordDest> {
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ViewHolder(inflateLayout(parent, R.layout.item_search_keyword_dest_subitem));
		}

		class ViewHolder extends ExRvViewHolder<SearchKeyWordDest> {
			@BindView(R.id.fivPic)
			FrescoImageView fivPic;
			@BindView(R.id.tvSubDestName)
			QaTextView tvName;
			@BindView(R.id.tvSubBeenTO)
			QaTextView tvBeenTo;
			@BindView(R.id.rlChildDestination)
			RelativeLayout rlChildDestination;

			public ViewHolder(View v) {
				super(v);
				ButterKnife.bind(this, v);
			}

			@Override
			public void invalidateItemView(int position, final SearchKeyWordDest data) {
				// resize gets 96 by 96 as plain numbers, unlike the dp-converted sizes used in the
				// section rows.
				fivPic.resize(data.getPhoto(), 96, 96);
				tvName.setText(data.getCn_name());
				tvBeenTo.setText(data.getBeento() + "人去过");
				rlChildDestination.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Type "poi" opens a POI and "city" opens a city; any other type ignores
						// the tap.
						if (TextUtil.isNotEmpty(data.getType()) && data.getType().equals("poi")) {
							PoiDetailActivity.startActivity(mActivity, data.getId());
						} else if (TextUtil.isNotEmpty(data.getType()) && data.getType().equals("city")) {
							CityDetailActivity.startActivity(mActivity, data.getId());
						}
					}
				});
			}
		}
	}


	/**
	 * Horizontal list of guide cards used by GuideDataHolder, one card per GuideItem.
	 */
	class RvGuideItemAdpater extends ExRvAdapter<RvGuideItemAdpater.ViewHolder, GuideItem> {
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ViewHolder(inflateLayout(parent, R.layout.item_search_all_guide));
		}

		/**
		 * When both values are present they are joined with "/", so "A" and "B" give "A/B". A
		 * single value is shown alone, and when both are empty the text is cleared so a reused
		 * card shows nothing stale.
		 */
		private void invalidateCategoryCountry(String category, String country, TextView mTvCategory) {

			// 如果分类和国家都不为空，都显示
			if (!TextUtil.isEmpty(category) && !TextUtil.isEmpty(country)) {
				mTvCategory.setText(category + "/" + country);
			} else if (!TextUtil.isEmpty(category)) {
				mTvCategory.setText(category);
			} else if (!TextUtil.isEmpty(country)) {
				mTvCategory.setText(country);
			} else {
				mTvCategory.setText("");
			}
		}

		class ViewHolder extends ExRvViewHolder<GuideItem> {
			@BindView(R.id.aivCover)
			FrescoImageView mAivCover;
			@BindView(R.id.tvName)
			TextView mTvName;
			@BindView(R.id.tvCategory)
			TextView mTvCategory;
			@BindView(R.id.tvUpdateTime)
			TextView mTvUpdateTime;
			@BindView(R.id.rlSearchGuide)
			RelativeLayout rlSearchGuide;

			public ViewHolder(View v) {
				super(v);
				ButterKnife.bind(this, v);
			}

			@Override
			public void invalidateItemView(int position, final GuideItem item) {
				// The category line is built from the continent and country names through
				// invalidateCategoryCountry.
				mAivCover.setImageURI(item.getCover260390());
				mTvName.setText(item.getName());
				invalidateCategoryCountry(item.getContinent_name(), item.getCountry_name(), mTvCategory);
				// updatetime is in seconds. It is formatted with the adapter's shared yyyy-MM-dd
				// format and inserted into the fmt_update string; unreadable text formats as time
				// zero.
				mTvUpdateTime.setText(mTvUpdateTime.getContext().getString(R.string.fmt_update, mSdf.format(NumberUtil.parseLong(item.getUpdatetime(), 0) * 1000)));
				rlSearchGuide.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The click handler opens the guide detail by id and logs the tap only
						// when the bound item is non-null.
						if (item != null) {
							UmengAgent.onEvent(mActivity, "NewSerchReuslt_Guide_GuideTop");
							GuideJnDetailActivity.startActivity(mActivity, item.getId());
						}
					}
				});
			}
		}
	}

}
