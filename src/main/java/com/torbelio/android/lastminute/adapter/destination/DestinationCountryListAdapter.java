/*
 * Lays out destination countries or cities two per row, and in hot mode puts rows of recently
 * visited destinations first. getCount adds (recent + 1) / 2 rows before the (items + 1) / 2 data
 * rows, and each ItemViewHolder maps its row to a left and a right item index. The shared
 * mIsShowLatestItems flag, set while a row binds, tells both cells whether to read the recent list
 * or the main data, so it must be set before the two SubViewHolders bind. The recent list first
 * comes from LatestVisitDesUtil and is then replaced by RefreshLatestVisitEvent on the main
 * thread.
 */
package com.torbelio.android.lastminute.adapter.destination;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaBoldTextView;
import com.rentalor.view.QaTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.deal.TopicActivity;
import com.torbelio.android.lastminute.bean.destination.DestinationCountryInfo;
import com.torbelio.android.lastminute.database.DestinationDatabaseUtil;
import com.torbelio.android.lastminute.event.RefreshLatestVisitEvent;
import com.torbelio.android.lastminute.utils.FrescoUtil;
import com.torbelio.android.lastminute.utils.LatestVisitDesUtil;
import com.torbelio.android.lastminute.utils.QaDimenConstant;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DestinationCountryListAdapter extends ExAdapter<DestinationCountryInfo> implements QaDimenConstant {
    /**
     * This value is set from the recent list in getCount and in refreshHotListDatas, and read
     * while binding to split recent rows from data rows.
     */
    private int mLatestVisitCoutryItems = 0; //最近列表行数
    private Activity mActivity;
    private List<DestinationCountryInfo> mLatestVistList;
    private boolean mIsShowLatestItems;
    private boolean mIsHot;

    /**
     * Registers with EventBus at construction, so the adapter keeps receiving events until
     * unregistEventBus is called. An empty stored recent list is replaced by a new empty list.
     */
    public DestinationCountryListAdapter(Activity activity) {
        mActivity = activity;
        mLatestVistList = LatestVisitDesUtil.getLatestVisitList();
        if (CollectionUtil.isEmpty(mLatestVistList)) {
            mLatestVistList = new ArrayList<>();
        }
        EventBus.getDefault().register(this);
    }


    /**
     * Runs on the main thread. It replaces the recent list with the event's list, and redraws only
     * in hot mode, the only mode that shows recent rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshHotListDatas(RefreshLatestVisitEvent event) {
        if (event != null) {
            mLatestVistList = event.getmLatestVisitList();
            mLatestVisitCoutryItems = CollectionUtil.size(mLatestVistList);
            if (mIsHot) {
                notifyDataSetChanged();
            }
        }
    }

    public void unregistEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets the data and the mode together, and clears mIsShowLatestItems so a recent-row flag from
     * an earlier bind does not carry over.
     */
    public void setDataAndIsHot(List<DestinationCountryInfo> data, boolean isHot) {
        setData(data);
        mIsHot = isHot;
        mIsShowLatestItems = false;
    }


    /**
     * Rows hold pairs of items, rounded up with (n + 1) / 2, so 5 items make 3 rows. In hot mode
     * with 3 recent items, this adds (3 + 1) / 2 = 2 rows for 5 in total, and stores the 2 in
     * mLatestVisitCoutryItems for the binding code.
     */
    @Override
    public int getCount() {
        int itemCount = super.getCount();
        int rowCount;
        if (mIsHot && CollectionUtil.size(mLatestVistList) > 0) {
            mLatestVisitCoutryItems = (CollectionUtil.size(mLatestVistList) + 2 - 1) / 2;
            rowCount = mLatestVisitCoutryItems + ((itemCount + 2 - 1) / 2);
        } else {
            rowCount = itemCount > 0 ? ((itemCount + 2 - 1) / 2) : 0;
        }

        return rowCount;
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new ItemViewHolder();
    }


    /**
     * Turns a list row into a row index within its own section, and sets mIsShowLatestItems as a
     * side effect. With 2 recent rows, rows 0 and 1 stay 0 and 1 and read recent items, while row
     * 2 becomes 0 in the main data.
     */
    private int getRealItemPositon(int positon) {
        mIsShowLatestItems = false;
        if (mIsHot) {
            if (mLatestVisitCoutryItems > 0) {
                if (positon >= 0 && positon < mLatestVisitCoutryItems) { //返回0~mLatestVisitCoutryItems-1之间可以找到最近列表数据
                    mIsShowLatestItems = true;
                } else {//剩下的positon从0开始
                    positon = positon - mLatestVisitCoutryItems;
                }
            }
        }
        return positon;
    }

    /**
     * An index past the end of the recent list throws inside the try, and the method returns null,
     * which hides the cell. For example, 3 recent items leave the right cell of the second recent
     * row empty. A found item is flagged as recent, which changes which analytics event its click
     * sends.
     */
    private DestinationCountryInfo getLatestVisitItem(int positon) {
        DestinationCountryInfo item = null;
        try {
            item = mLatestVistList.get(positon);
            if (item != null) {
                item.setInLastestVisit(true);
            }
        } catch (Exception e) {
            if (LogMgr.isDebug()) {
                e.printStackTrace();
            }
        }
        return item;
    }

    /**
     * 子Holder
     */
    private class SubViewHolder {
        private SimpleDraweeView mIvBg;
        private QaBoldTextView mTvNameCn;
        private QaTextView mTvNameEn;
        private View mSubView;
        private DestinationCountryInfo mInfo;

        public SubViewHolder(View view) {
            mSubView = view;
            initContentView();
        }

        private void initContentView() {
            mIvBg = (SimpleDraweeView) mSubView.findViewById(R.id.ivBg);
            mTvNameCn = (QaBoldTextView) mSubView.findViewById(R.id.tvNameCn);
            mTvNameEn = (QaTextView) mSubView.findViewById(R.id.tvNameEn);

            // The click uses mInfo from the latest bind. Open type 2 opens a topic page, open type
            // 7 goes to a city through DestinationDatabaseUtil, and other types only send the
            // first event. The DestinationTheme event is sent only for items not from the recent
            // list, and DestinationRecent only for recent items opened as cities.
            mSubView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mInfo.isInLastestVisit()) {
                        UmengAgent.onEvent(mActivity, "DestinationTheme", mInfo.getName());
                    }
                    //国家专题
                    if (mInfo.getOpen_type() == 2) {
                        TopicActivity.start(mActivity, 0, mInfo.getName(), "", mInfo.getIds(), mInfo.getImg());
                    }
                    //城市
                    if (mInfo.getOpen_type() == 7) {
                        if (mInfo.isInLastestVisit()) {
                            UmengAgent.onEvent(mActivity, "DestinationRecent", mInfo.getName());
                        }
                        DestinationDatabaseUtil.getInstance().jumpMatchWhiteName(mActivity, mInfo.getCountry_id(), mInfo.getCity_id(), mInfo.getName(), "");
                    }

                }
            });

        }

        /**
         * The index is already an item index (row * 2 or row * 2 + 1), and the source list is
         * chosen by the flag that the row holder set during this bind. A missing item clears the
         * image and hides the cell.
         */
        public void invalidateContentView(int positon) {
            if (mIsShowLatestItems) {
                mInfo = getLatestVisitItem(positon);
            } else {
                mInfo = getItem(positon);
            }

            if (mInfo != null) {
                mTvNameCn.setText(mInfo.getName());
                mTvNameEn.setText(mInfo.getName_en());
                if (!TextUtil.isEmpty(mInfo.getPic())) {
                    mIvBg.setImageURI(FrescoUtil.getUriFromyNetImg(mInfo.getPic()));
                } else {
                    mIvBg.setImageURI((android.net.Uri) null);
                }
                ViewUtil.showView(mSubView);
            } else {
                mIvBg.setImageURI((android.net.Uri) null);
                ViewUtil.hideView(mSubView);
            }
        }

    }

    /**
     * item’s Holder
     */
    private class ItemViewHolder extends ExViewHolderBase {

        private SubViewHolder mLeftSubView;
        private SubViewHolder mRightSubView;
        private LinearLayout mLlTabName;
        private QaTextView mTvTabName;
        private View mViewTop;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_destination_secondlevel_list;
        }

        @Override
        public void initConvertView(View convertView) {
            mViewTop = convertView.findViewById(R.id.viewTop);
            mLeftSubView = new SubViewHolder(convertView.findViewById(R.id.rlLeftDes));
            mRightSubView = new SubViewHolder(convertView.findViewById(R.id.rlRightDes));
            mLlTabName = (LinearLayout) convertView.findViewById(R.id.llTabName);
            mTvTabName = (QaTextView) convertView.findViewById(R.id.title);
        }

        /**
         * In hot mode with no recent rows, only row 0 shows a header. With recent rows, the row
         * that maps to section index 0 shows a header: the first recent row removes the top spacer
         * and uses the recent header text, and the first data row uses the other header text.
         * Non-hot mode never shows headers and only removes the top spacer on row 0.
         */
        @Override
        public void invalidateConvertView() {
            int positon = mPosition;

            if (mIsHot) {
                ViewUtil.goneView(mLlTabName);
                ViewUtil.showView(mViewTop);
                if (0 == mLatestVisitCoutryItems) {
                    //是当季热门
                    mIsShowLatestItems = false;
                    if (positon == 0) {
                        ViewUtil.goneView(mViewTop);
                        ViewUtil.showView(mLlTabName);
                        mTvTabName.setText("当季热门");
                    }//不需要计算position

                } else {
                    //需要计算position
                    positon = getRealItemPositon(mPosition);
                    if (positon == 0) {//最近热门 边界点0
                        ViewUtil.showView(mLlTabName);
                        if (mIsShowLatestItems) {
                            ViewUtil.goneView(mViewTop);
                            mTvTabName.setText("最近访问");
                        } else {
                            mTvTabName.setText("当季热门");
                        }
                    }
                }
            } else {
                //国家列表
                mIsShowLatestItems = false;
                ViewUtil.goneView(mLlTabName);
                if (positon == 0) {
                    ViewUtil.goneView(mViewTop);
                } else {
                    ViewUtil.showView(mViewTop);
                }
            }

            // Each row binds items row * 2 and row * 2 + 1 of its section, so section row 2 binds
            // items 4 and 5.
            mLeftSubView.invalidateContentView(positon * 2);
            mRightSubView.invalidateContentView(positon * 2 + 1);


        }
    } /* end of item’s holder*/


}
