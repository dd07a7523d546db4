/*
 * Shows one hotel in a list whose header is HotelDetailHeader and whose rows, both rooms and
 * comments, come from HotelDetailAdapter. onCreate starts three loads: comments, rooms, and the
 * hotel detail built by getRequest and rendered in invalidateContent. The stay dates come from the
 * intent extras or a default, live in the header, and drive the room query, the night count and
 * the booking URL. Choosing new dates in the day picker (request 11) re-fetches the rooms. The
 * title bar's alpha follows how far the header has scrolled off, and row clicks dispatch by view
 * id.
 */
package com.torbelio.android.jinnang.activity.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.LogMgr;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.Request;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameLvActivity;
import com.torbelio.android.jinnang.activity.common.QaListPhotoViewActivity;
import com.torbelio.android.jinnang.activity.deal.BookingHotelActivity;
import com.torbelio.android.jinnang.activity.dest.map.MapActivity;
import com.torbelio.android.jinnang.activity.user.UserProfileActivity;
import com.torbelio.android.jinnang.adapter.dest.DestPicturePagerAdapter;
import com.torbelio.android.jinnang.adapter.hotel.HotelDetailAdapter;
import com.torbelio.android.jinnang.bean.dest.PoiDetail;
import com.torbelio.android.jinnang.bean.hotel.HotelCommentItem;
import com.torbelio.android.jinnang.bean.hotel.HotelCommentList;
import com.torbelio.android.jinnang.bean.hotel.HotelDetailInfor;
import com.torbelio.android.jinnang.bean.hotel.HotelRoomInfor;
import com.torbelio.android.jinnang.httptask.HotelHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.utils.QaTimeUtil;
import com.torbelio.android.jinnang.view.UploadView;
import com.torbelio.android.jinnang.widget.CoverTitleWidget;
import com.torbelio.android.lib.QyerErrorAction;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class HotelListDetailAcitivty extends
		QaHttpFrameLvActivity<HotelDetailInfor> implements
		OnItemViewClickListener {
	private String mHotelID,mFromKey;
	private HotelDetailAdapter adapter;
	private HotelDetailHeader header;
	private CoverTitleWidget mTitleWidget;
	private ImageView mapBtn;
	private PoiDetail detail;
	/**
	 * Kept so the next call to getCommentList or getRoomList can abort the request still in
	 * flight.
	 */
	private QyerRequest<HotelCommentList> CommentRequest;
	private QyerRequest<List<HotelRoomInfor>> inforRequest;

	/**
	 * Dates from the intent; 0 means not given.
	 */
	private long start, end;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentListView();
		// Both calls use adapter and header, so they must follow content view setup.
		getCommentList();
		getRoomList();
		launchRefreshOnly();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (header != null) {
			header.startAutoScroll();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (header != null) {
			header.stopAutoScroll();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 11 && resultCode == RESULT_OK) {
			// A missing extra yields 0.
			long mstart = data.getLongExtra("beginDate", 0);
			long mend = data.getLongExtra("endDate", 0);
			header.setCheckInAndCheckOut(mstart, mend);
			// Keeps the adapter's night count in step with the header before the rooms are fetched
			// again.
			adapter.setNum(header.getNum());
			getRoomList();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected Request<HotelDetailInfor> getRequest() {
		return QyerReqFactory.newGet(HttpApi.URL_GET_HOTEL_DETAIL, HotelDetailInfor.class, HotelHtpUtil.getHotelDetailInfor(mHotelID));
	}

	@Override
	protected void initData() {
		mHotelID = getIntent().getStringExtra("HOTEL_ID");
		mFromKey = getIntent().getStringExtra("FROM_KEY");
		start = getIntent().getLongExtra("START", 0);
		end = getIntent().getLongExtra("END", 0);
	}

	@Override
	protected void initTitleView() {
		mTitleWidget = new CoverTitleWidget(this,R.color.qa_bg_title_bar_main_hotel, addTitleMiddleTextViewMainStyle(""),addTitleMiddleTextViewSubStyle(""));
		addTitleLeftBackView();
		mapBtn = addTitleRightImageView(R.drawable.ic_map_white, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MapActivity.startActivityForHotel(HotelListDetailAcitivty.this, detail);
			}
		});
		// Hidden until invalidateContent builds detail, since the map click passes detail.
		goneView(mapBtn);
	}

	@Override
	protected void initContentView() {
		header = new HotelDetailHeader(this);
		header.setListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The header calls this from its empty view, so tapping the error state retries
				// the room load.
				getRoomList();
			}
		});
		adapter = new HotelDetailAdapter(this);
		adapter.setNum(header.getNum());
		adapter.setOnItemViewClickListener(this);
		adapter.setOnPhotoItemOnClickListener(new UploadView.OnItemClickListener() {
			@Override
			public void onPhotoClick(ArrayList<String> pathList, int position) {
				 QaListPhotoViewActivity.startListPhotoViewActivity(HotelListDetailAcitivty.this, pathList, position);
			}

			@Override
			public void onAddClick() {
			}
		});
		getListView().addHeaderView(header.getContentView());
		getListView().setAdapter(adapter);
		getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// For example, a header scrolled up by half the pager height gives an alpha of
				// about 127, and at the top it gives 0.
				int alpha = (int) (-header.getContentView().getTop() * 1.0 / DestPicturePagerAdapter.VIEW_PAGER_IMAGE_HEIGHT * 255);
				mTitleWidget.exchangeAlpha(alpha);
			}
		});
		// Both extras must be non-zero to be used; otherwise the first and second values from
		// getLastOffsetDay(28) become check-in and check-out.
		if (start != 0 && end != 0) {
			header.setCheckInAndCheckOut(start, end);
		}else{
			long[] time = QaTimeUtil.getLastOffsetDay(28);
			header.setCheckInAndCheckOut(time[0], time[1]);
		}
	}

	@Override
	protected boolean invalidateContent(HotelDetailInfor result) {
		if (result == null) {
			return false;
		}
		mTitleWidget.setText(result.getCnname(), result.getEnname());
		header.invalidate(result);
		detail = new PoiDetail();
		// mHotelID must be a decimal integer string here, or parseInt throws.
		detail.setId(Integer.parseInt(mHotelID));
		 detail.setLat("" + result.getLat());
		 detail.setLng("" + result.getLon());
		 detail.setEnglishname(result.getEnname());
		 detail.setChinesename(result.getCnname());
		showView(mapBtn);
		return true;
	}

	private void getRoomList() {
		// Aborting the earlier request first means only the reply for the latest date range fills
		// the list.
		JoyHttp.abort(inforRequest);
		header.showLoading();
		// Rows are emptied at once so old prices don't show while the new range loads.
		adapter.clearHotelRoom();
		adapter.notifyDataSetChanged();
		inforRequest = QyerReqFactory.newGet(HotelHtpUtil.URL_GET_HOTEL_ROOM_LIST, HotelRoomInfor.class, HotelHtpUtil.getHotelRoomInforParams(mHotelID, header.getStartStr(), header.getEndStr(), mFromKey), HotelHtpUtil.getBaseHeader());
		JoyHttp.getLauncher().launchRefreshOnly(inforRequest).subscribe(new Action1<List<HotelRoomInfor>>() {
			@Override
			public void call(List<HotelRoomInfor> result) {
				// Replies that come after the activity starts finishing are dropped without
				// touching its views.
				if (isFinishing()) {
					return;
				}
				hideLoading();
				// 过滤不可展示的房源
				for(int i=result.size()-1;i>=0;i--){
					if(!result.get(i).isShow()){
						result.remove(i);
					}
				}
				adapter.setHotelRoomInfor(result);
				adapter.notifyDataSetChanged();
				header.hideLoading();
				header.hideEmtyView();
			}
		}, new QyerErrorAction() {

			@Override
			public void call(Throwable e) {
				if(isFinishing()){
					return;
				}
				// On failure the empty view is shown with no room rows, and tapping it retries.
				header.showEmtyView();
				header.hideLoading();
				adapter.clearHotelRoom();
				adapter.notifyDataSetChanged();
				super.call(e);
			}

			@Override
			public void call(JoyError error) {
				super.call(error);
			}
		});
	}

	private void getCommentList() {
		JoyHttp.abort(CommentRequest);
		CommentRequest = QyerReqFactory.newGet(HotelHtpUtil.URL_GET_HOTEL_COMMENT_LIST, HotelCommentList.class, HotelHtpUtil.getHotelCommentInforParams(mHotelID, "3","1"), HotelHtpUtil.getBaseHeader());
		JoyHttp.getLauncher().launchRefreshOnly(CommentRequest).subscribe(new Action1<HotelCommentList>() {
			@Override
			public void call(HotelCommentList result) {
				if (isFinishing()) {
					return;
				}
				// An empty comment list leaves the adapter's current comments in place.
				if (!CollectionUtil.isEmpty(result.getList())) {
					adapter.setCommentInfor(result.getList());
				}
			}
		}, new QyerErrorAction() {
			@Override
			public void call(Throwable e) {
				super.call(e);
			}

			@Override
			public void call(JoyError error) {
				super.call(error);
			}
		});
	}

	@Override
	public void onItemViewClick(int position, View clickView) {
		switch (clickView.getId()) {
		case R.id.tv_accept:
			HotelRoomInfor item = adapter.getHotelRoomInfor(position);
			// If the available quantity is below the requested room count, only the "暂无房间" toast
			// is shown.
			if(item.getQuantity()<item.getRoomnum()){
				showToast("暂无房间") ;
				return;
			}
			onUmengEvent("allbookclick");
			if (adapter.isBookingBtn()) {
				onUmengEvent("clickbooking");
			} else {
				onUmengEvent("clicknow");
			}
			StringBuilder url = item.getHotelLink();
			 LogMgr.i("getHotelLink:"+url.toString());
			StringBuilder httpurl = new StringBuilder(item.getHotel_url());
			// For example, block 123, 2 rooms and 3 nights append
			// "&checkin=<start>&interval=3&nr_rooms_123=2" after the hotel URL.
			httpurl.append("&checkin=").append(header.getStartStr()).append("&interval=").append(header.getNum()).append("&nr_rooms_").append(item.getBlock_id()).append("=").append(item.getRoomnum());
			
			// The whole booking URL is encoded and added as the url parameter of the hotel link.
			url.append("&url="+URLEncoder.encode(httpurl.toString()));
			 LogMgr.i("http:"+url.toString());
			BookingHotelActivity.startActivity(this, url.toString());
			break;
		case R.id.aiv_photo:
			HotelRoomInfor info = adapter.getHotelRoomInfor(position);
			if(info!=null){
				QaListPhotoViewActivity.startListPhotoViewActivity(this, info.getAll_photos(), 0);
			}
			break;
		case R.id.aivUserHead:
			HotelCommentItem comment = adapter.getHotelCommentInfor(position);
			if (comment != null) {
				UserProfileActivity.startActivity(this, comment.getUid() + "");
			}
			break;
		case R.id.tv_showall:
			HotelCommentListActivity.startActivityById(this, mHotelID);
			break;
		default:
			break;
		}
	}

	public static void startActivityById(Activity act, String id,String fromKey) {
		// Passing 0 for both dates makes initContentView fall back to the default stay.
		startActivityById(act, id,fromKey, 0, 0);
	}

	public static void startActivityById(Activity act, String id, String fromKey, long start, long end) {
		Intent intent = new Intent(act, HotelListDetailAcitivty.class);
		intent.putExtra("HOTEL_ID", id);
		intent.putExtra("FROM_KEY", fromKey);
		intent.putExtra("START", start);
		intent.putExtra("END", end);
		act.startActivity(intent);
	}
}
