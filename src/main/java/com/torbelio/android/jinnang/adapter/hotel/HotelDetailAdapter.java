/*
 * Feeds a hotel detail list that shows every room row first, then a single title row, then the
 * comment rows, all from two lists the adapter owns. The constructor puts the room list and the
 * comment list, in that order, into the adapter data. Position mapping reads the room count from
 * index 0, while the setters refill those same list instances in place. getView builds one holder
 * per view type, keeps it in the view tag and rebinds it on reuse. Room rows let the user change a
 * room count, which rebinds the whole list; comment, avatar and photo taps go out through the
 * adapter's callbacks.
 */
package com.torbelio.android.jinnang.adapter.hotel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.RatingView;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.hotel.HotelCommentItem;
import com.torbelio.android.jinnang.bean.hotel.HotelRoomInfor;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.utils.QaTimeUtil;
import com.torbelio.android.jinnang.view.UploadView;
import com.torbelio.android.jinnang.view.onway.FoldTextView;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.ArrayList;
import java.util.List;

public class HotelDetailAdapter extends ExAdapter<Object> {


    /**
     * Same instance as data index 0, so it must only be cleared and refilled, never replaced;
     * otherwise getItemViewType and the holders would read different lists.
     */
    private ArrayList<HotelRoomInfor> roomdata;
    private final int TYPE_TITLE = 0;
    private static final int TYPE_ROOM = 1;
    private static final int TYPE_COMMENT = 2;
    /**
     * Passed to the room price and total strings and shown before the total-price label on every
     * room row; the caller sets it, and it starts at 0.
     */
    private int num = 0;
    private ArrayList<HotelCommentItem> comment;
    private int color_b;
    private int color_w;
    /**
     * Read once at construction; it picks which style initAccept gives the booking button when
     * enough rooms are left.
     */
    private boolean isBookingBtn = false;

    public HotelDetailAdapter(Context mContext) {
        // Index 0 holds the rooms and index 1 the comments; getItemViewType depends on this order.
        ArrayList<Object> data = new ArrayList<>();
        roomdata = new ArrayList<>();
        data.add(roomdata);
        comment = new ArrayList<>();
        data.add(comment);
        setData(data);
        color_b = mContext.getResources().getColor(R.color.black_trans54);
        isBookingBtn = UmengAgent.isNativeHotelBookingBtn();
    }

    public boolean isBookingBtn() {
        return isBookingBtn;
    }

    /**
     * The position is an index into the room list, not an adapter row.
     */
    public HotelRoomInfor getHotelRoomInfor(int position) {
        return roomdata.get(position);
    }

    /**
     * Index into the comment list; an adapter row maps to it as row minus room count minus one.
     */
    public HotelCommentItem getHotelCommentInfor(int position) {
        return comment.get(position);
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Refills in place rather than assigning, which keeps the list shared with the adapter data;
     * it does not call notifyDataSetChanged itself.
     */
    public void setHotelRoomInfor(List<HotelRoomInfor> roomdata) {
        this.roomdata.clear();
        this.roomdata.addAll(roomdata);
    }

    public void setCommentInfor(List<HotelCommentItem> comment) {
        this.comment.clear();
        this.comment.addAll(comment);
    }

    public void clearHotelRoom() {
        roomdata.clear();
    }

    @Override
    public int getViewTypeCount() {
        // Title, room and comment, matching the three values getItemViewType returns.
        return 3;
    }

    @Override
    public int getCount() {
        // One row per room, plus one title row and one row per comment only when there are
        // comments: 2 rooms and 3 comments give 6 rows, and 2 rooms with no comments give 2.
        int i = 0;
        i += roomdata.size();
        if (comment.size() > 0) {
            i += comment.size() + 1;
        } else {
            i += comment.size();
        }
        return i;
    }

    // Rooms first, then one title row, then the comments
    @Override
    public int getItemViewType(int position) {
        // With 2 rooms, rows 0 and 1 are rooms, row 2 is the title (0, the same value as
        // TYPE_TITLE), and rows 3 onward are comments.
        int i = ((List) getData().get(0)).size();
        return position < i ? TYPE_ROOM : (position == i ? 0 : TYPE_COMMENT);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExViewHolder viewHolder = null;
        // A new row gets a holder for its type; the layout is inflated without a parent and the
        // holder is kept in the tag for reuse.
        if (convertView == null) {
            viewHolder = getViewHolder(position);
            convertView = LayoutInflater.from(parent.getContext()).inflate(viewHolder.getConvertViewRid(), null);
            viewHolder.initConvertView(convertView);
            convertView.setTag(viewHolder);
        } else {
            // On reuse the tag is cast by the row's type; ListView only hands back recycled views
            // of the same type, because getViewTypeCount reports all three.
            int type = getItemViewType(position);
            switch (type) {
                case TYPE_TITLE:
                    viewHolder = (TitleHolder) convertView.getTag();
                    break;
                case TYPE_ROOM:
                    viewHolder = (DataHolder) convertView.getTag();
                    break;
                case TYPE_COMMENT:
                    viewHolder = (CommentHolder) convertView.getTag();
                    break;
            }
        }
        // The holder stays null only for a type outside the three cases; otherwise it is rebound
        // to this position.
        if (viewHolder != null) {
            viewHolder.invalidateConvertView(position);
        }
        return convertView;
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        ExViewHolderBase viewHolder = null;
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_TITLE:
                viewHolder = new TitleHolder();
                break;
            case TYPE_ROOM:
                viewHolder = new DataHolder();
                break;
            case TYPE_COMMENT:
                viewHolder = new CommentHolder();
                break;
        }
        return viewHolder;
    }

    /**
     * Fixed header row between the rooms and the comments; it has nothing to bind.
     */
    class TitleHolder extends ExViewHolderBase {

        @Override
        public int getConvertViewRid() {
            return R.layout.item_hotel_detail_title;
        }

        @Override
        public void initConvertView(View convertView) {
        }

        @Override
        public void invalidateConvertView() {
        }
    }

    class CommentHolder extends ExViewHolderBase {

        /**
         * Avatar edge in pixels, converted from 34 dp once per holder.
         */
        private int size;
        private FrescoImageView ivHeadIcon;
        private TextView tvUserName, tvTime;
        private RatingView rvRemarkRating;
        private FoldTextView tvCommentText;
        private UploadView mGvUpload;
        private View mVLine;
        private View mTvShowAll, showallline, memptyline;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_hotel_comment;
        }

        @Override
        public void initConvertView(View convertView) {
            mTvShowAll = convertView.findViewById(R.id.tv_showall);
            mTvShowAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes mPosition, the adapter row this holder was last bound to.
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });
            memptyline = convertView.findViewById(R.id.show_empty_line);
            showallline = convertView.findViewById(R.id.showallline);
            mVLine = convertView.findViewById(R.id.vSplitLine);
            ivHeadIcon = (FrescoImageView) convertView.findViewById(R.id.aivUserHead);
            tvUserName = (TextView) convertView.findViewById(R.id.tvUserName);
            tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            tvCommentText = (FoldTextView) convertView.findViewById(R.id.tvComment);
            rvRemarkRating = (RatingView) convertView.findViewById(R.id.rvRemarkRating);
            size = DensityUtil.dip2px(34);
            // Expand or fold the comment text
            tvCommentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvCommentText.toggle();
                }
            });

            mGvUpload = (UploadView) convertView.findViewById(R.id.gvUpload);
            mGvUpload.setOnItemClickListener(new UploadView.OnItemClickListener() {
                @Override
                public void onAddClick() {
                }

                @Override
                public void onPhotoClick(ArrayList<String> urls, int position) {
                    callbackOnPhotoItemViewClickListener(urls, position);
                }

            });
        }

        @Override
        public void invalidateConvertView() {
            // Turns the adapter row into a comment index: with 2 rooms, row 3 is comment 0 and row
            // 5 is comment 2.
            int position = mPosition - roomdata.size() - 1;
            HotelCommentItem item = comment.get(position);
            tvUserName.setText(item.getUser_name());
            tvTime.setText(QaTimeUtil.getCommonTimeFormatText(item.getComment_time()));
            tvCommentText.setText(item.getComment_content());
            rvRemarkRating.setRating(item.getGrade());

            ivHeadIcon.resize(item.getAvatar(), size, size);
            // For the first comment, the one right under the title, the divider is invisible but
            // still takes up its space.
            mVLine.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            // Unlike the show-all callback, this one passes the comment index, not the adapter
            // row; a new listener is set on each bind so it captures the current index.
            ivHeadIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(position, v);
                }
            });

            // The photo grid appears only when the comment has photos; the grid sizes are given as
            // pixel constants.
            if (CollectionUtil.isEmpty(item.getComment_photos())) {
                ViewUtil.goneView(mGvUpload);
            } else {
                ViewUtil.showView(mGvUpload);
                mGvUpload.invalidate(item.getComment_photos(), QaDimenConstant.DP_10_PX * 10, QaDimenConstant.DP_1_PX
                        * 76);
            }
            // Only the last comment row shows the show-all entry and its lines; every other row
            // hides them explicitly, because rows are recycled.
            if (position >= comment.size() - 1) {
                ViewUtil.showView(mTvShowAll);
                ViewUtil.showView(showallline);
                ViewUtil.showView(memptyline);
            } else {
                mTvShowAll.setVisibility(View.GONE);
                showallline.setVisibility(View.GONE);
                memptyline.setVisibility(View.GONE);
            }

        }
    }

    class DataHolder extends ExViewHolderBase {

        TextView add, sub, roomnum, intro_title, intro_click, intro_content, price, cnprice, bednum, squer, olpprice, photo, name, accept;
        View splitLine;
        /**
         * Room last bound to this holder; the add and sub listeners change whichever room this
         * points to at click time.
         */
        HotelRoomInfor item;
        FrescoImageView photoView;
        private int sizePhoto;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_hotel_detail_room;
        }

        @Override
        public void initConvertView(View convertView) {
            // Photo edge in pixels, converted from 110 dp.
            sizePhoto = DensityUtil.dip2px(110);
            photoView = (FrescoImageView) convertView.findViewById(R.id.aiv_photo);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });
            name = (TextView) convertView.findViewById(R.id.tv_name);
             splitLine = convertView.findViewById(R.id.splitLine);
            photo = (TextView) convertView.findViewById(R.id.tv_photo_number);
            bednum = (TextView) convertView.findViewById(R.id.tv_number);
            squer = (TextView) convertView.findViewById(R.id.tv_squer);
            cnprice = (TextView) convertView.findViewById(R.id.tv_intro);
            price = (TextView) convertView.findViewById(R.id.tv_price);
            olpprice = (TextView) convertView.findViewById(R.id.tv_oldprice);
            // Draws the original price struck through.
            olpprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            accept = (TextView) convertView.findViewById(R.id.tv_accept);
            accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });
            add = (TextView) convertView.findViewById(R.id.tv_add);
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Raises the room count and refreshes this row's total and button.
                    // notifyDataSetChanged then rebinds every row, so the sub button's state and
                    // the other rows catch up.
                    item.addRoomnum();
                    roomnum.setText(item.getTotalStr(num));
                    initAccept();
                    add.setEnabled(item.isAddEnable());
                    notifyDataSetChanged();
                }
            });
            sub = (TextView) convertView.findViewById(R.id.tv_sub);
            sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mirror of add: lowers the count, refreshes this row, then rebinds the list
                    // so the add button's state follows.
                    item.subRoomnum();
                    roomnum.setText(item.getTotalStr(num));
                    initAccept();
                    sub.setEnabled(item.isSubEnable());
                    notifyDataSetChanged();
                }
            });
            roomnum = (TextView) convertView.findViewById(R.id.tv_roomcount);
            intro_title = (TextView) convertView.findViewById(R.id.tv_intro_title);
            intro_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickIntro();
                }
            });
            intro_content = (TextView) convertView.findViewById(R.id.tv_intro_content);
            intro_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickIntro();
                }
            });
            intro_click = (TextView) convertView.findViewById(R.id.tv_intro_click);
            intro_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickIntro();
                }
            });
        }

        /**
         * The toggle's label is the state: while it shows the fold label, a click cuts the content
         * back to 3 lines; otherwise it opens the content to up to 50 lines. Nothing happens while
         * the toggle is hidden, which is the case when a room has no detail terms.
         */
        private void clickIntro() {
            if (intro_click.getVisibility() == View.VISIBLE) {
                if (intro_click.getText().toString().equals("收起")) {
                    intro_click.setText("展开");
                    intro_content.setMaxLines(3);
                } else {
                    intro_content.setMaxLines(50);
                    intro_click.setText("收起");
                }
            }
        }

        private void initAccept() {
            // When the chosen count is more than the rooms left, the button shows the unavailable
            // text in the colour loaded in the constructor, on a pressed-style background.
            if (item.getQuantity() < item.getRoomnum()) {
                accept.setText("暂无房间");
                accept.setTextColor(color_b);
                accept.setBackgroundResource(R.drawable.shape_bg_card_item_round_pressed);
            } else {
                // Otherwise the flag picks either a drawable-only button with its text cleared or
                // the white-text booking label.
                if (isBookingBtn){
                    accept.setBackgroundResource(R.drawable.selector_hotel_booking_btn);
                    accept.setText("");
                } else {
                    accept.setText("立即预定");
                    accept.setTextColor(Color.WHITE);
                    accept.setBackgroundResource(R.drawable.shape_bg_city_findallhotel_pressed);
                }
            }

        }



        @Override
        public void invalidateConvertView() {
            // mPosition is used directly as the room index, which works because room rows come
            // first.
            item = roomdata.get(mPosition);
            photoView.resize(item.getPhoto(), sizePhoto, sizePhoto);
            name.setText(item.getCnname());
            squer.setText(item.getRoom_size() + "M\u00B2");
            // The original price appears only for discounted rooms.
            if (item.hasDiscount()) {
                olpprice.setText(item.getOrg_priceStr(num));
                ViewUtil.showView(olpprice);
            } else {
                ViewUtil.hideView(olpprice);
            }
            price.setText(item.getPriceStr(num));

            // Each bind resets the terms to folded at 3 lines, since a recycled view may still be
            // expanded from another room.
            if (TextUtil.isEmpty(item.getDetail_terms())) {
                intro_content.setVisibility(View.GONE);
                ViewUtil.hideView(intro_click);
            } else {
                intro_content.setMaxLines(3);
                intro_click.setText("展开");
                intro_content.setText(item.getDetail_terms());
                ViewUtil.showView(intro_content);
                ViewUtil.showView(intro_click);
            }
            // Both enable states come from the room, so the rebind after add or sub refreshes both
            // buttons.
            add.setEnabled(item.isAddEnable());
            sub.setEnabled(item.isSubEnable());
            intro_title.setText(item.getSummary_terms());
            cnprice.setText(getNum() + "晚总价");
            bednum.setText("x" + item.getNum_people());
            roomnum.setText(item.getTotalStr(num));
            photo.setText(item.getPhoto_count() + "");
            initAccept();
            // Only the last room row shows the split line above the title and comments.
            if (mPosition == roomdata.size() - 1) {
                ViewUtil.showView(splitLine);
            } else {
                splitLine.setVisibility(View.GONE);
            }
        }


    }


    /**
     * Receives taps on comment photos; while it is null, those taps are dropped.
     */
    private UploadView.OnItemClickListener lis;

    public void setOnPhotoItemOnClickListener(UploadView.OnItemClickListener lis) {
        this.lis = lis;
    }

    protected void callbackOnPhotoItemViewClickListener(ArrayList<String> urls, int position) {
        if (lis != null) {
            lis.onPhotoClick(urls, position);
        }
    }


}
