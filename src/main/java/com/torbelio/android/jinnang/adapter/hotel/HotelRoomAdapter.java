/*
 * Binds a list of hotel room entries into rows, each with a photo, name, size, current and
 * crossed-out price, room-count controls, collapsible terms and a booking button. The adapter-wide
 * num is passed into every price and total string and shown in the total-price caption, so all
 * rows format their prices with the same value. The adapter creates one DataHolder per row:
 * initConvertView finds the views and wires listeners once, and invalidateConvertView rebinds them
 * for whatever position the holder now shows. The plus and minus buttons change the bound item's
 * room count and then refresh the whole list.
 */
package com.torbelio.android.jinnang.adapter.hotel;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.hotel.HotelRoomInfor;
import com.torbelio.android.jinnang.view.onway.FoldTextView;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class HotelRoomAdapter extends ExAdapter<HotelRoomInfor> {

    /**
     * Shared by every row and handed to getTotalStr, getPriceStr and getOrg_priceStr; changing it
     * through setNum only affects rows as they are rebound.
     */
    int num=0;

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new DataHolder();
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Listeners are attached once per inflated view, but they read item and mPosition, so they
     * always act on the row most recently bound by invalidateConvertView.
     */
    class DataHolder extends ExViewHolderBase {

        FrescoImageView photoView;
        /**
         * 房间名称
         */
        TextView    name;
        /**
         * 晚数总价
         */
        TextView    cnprice;
        FoldTextView    intro;
        /**
         * 入住人数
         */
        TextView    bednum;
        /**
         * 面积
         */
        TextView    squer;
        /**
         * 现价
         */
        TextView    price;
        /**
         * 原价
         */
        TextView    olpprice;
        TextView    accept;
        TextView    add;
        TextView    sub;
        TextView    roomnum;
        TextView    intro_title;
        TextView    intro_content;
        TextView    intro_click;
        /**
         * 房间图片数
         */
        TextView    photo;
        /** 图片尺寸 */
        private int size;

        /**
         * Set at the start of each invalidateConvertView and read by the add/sub listeners and
         * initAccept; it is null until the first bind.
         */
        HotelRoomInfor item;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_hotel_detail_room;
        }

        @Override
        public void initConvertView(View convertView) {
            // Used as both width and height when resizing the photo, so the image request is a
            // 110dp square.
            size = DensityUtil.dip2px(110);
            photoView = (FrescoImageView) convertView.findViewById(R.id.aiv_photo);
            // Photo taps are not handled here but forwarded with the current position to the
            // item-view click listener registered on the adapter.
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });
            name = (TextView) convertView.findViewById(R.id.tv_name);
            photo = (TextView) convertView.findViewById(R.id.tv_photo_number);
            bednum = (TextView) convertView.findViewById(R.id.tv_number);
            squer = (TextView) convertView.findViewById(R.id.tv_squer);
            cnprice = (TextView) convertView.findViewById(R.id.tv_intro);
            price = (TextView) convertView.findViewById(R.id.tv_price);
            olpprice = (TextView) convertView.findViewById(R.id.tv_oldprice);
            // Setting the paint flags to strike-through makes the original price render crossed
            // out.
            olpprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            accept = (TextView) convertView.findViewById(R.id.tv_accept);
            accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });
            add = (TextView) convertView.findViewById(R.id.tv_add);
            // roomnum is looked up further down, but this listener only runs on a tap, after
            // initConvertView has finished, so it is assigned by then. The row is updated directly
            // and notifyDataSetChanged then rebinds every row.
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.addRoomnum();
                    roomnum.setText(item.getTotalStr(num));
                    initAccept();
                    notifyDataSetChanged();
                }
            });
            sub = (TextView) convertView.findViewById(R.id.tv_sub);
            sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.subRoomnum();
                    roomnum.setText(item.getTotalStr(num));
                    initAccept();
                    notifyDataSetChanged();
                }
            });
            // Shows item.getTotalStr(num), refreshed both on bind and after each add or sub tap.
            roomnum = (TextView) convertView.findViewById(R.id.tv_roomcount);
            intro_title = (TextView) convertView.findViewById(R.id.tv_intro_title);
            // Toggling only happens while intro_click is visible, which invalidateConvertView
            // allows only when the room has non-empty detail terms; otherwise the tap does
            // nothing.
            intro_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (intro_click.getVisibility() == View.VISIBLE) {
                        if (intro_content.getVisibility() == View.VISIBLE) {
                            intro_click.setText("展开");
                            intro_content.setVisibility(View.GONE);
                        } else {
                            ViewUtil.showView(intro_content);
                            intro_click.setText("收起");
                        }
                    }
                }
            });
            intro_content = (TextView) convertView.findViewById(R.id.tv_intro_content);
            // Tapping the expanded terms always collapses them and resets the toggle label to
            // "展开".
            intro_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intro_click.setText("展开");
                    intro_content.setVisibility(View.GONE);
                }
            });
            intro_click = (TextView) convertView.findViewById(R.id.tv_intro_click);
            intro_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (intro_click.getVisibility() == View.VISIBLE) {
                        if (intro_content.getVisibility() == View.VISIBLE) {
                            intro_click.setText("展开");
                            intro_content.setVisibility(View.GONE);
                        } else {
                            ViewUtil.showView(intro_content);
                            intro_click.setText("收起");
                        }
                    }
                }
            });
            intro=(FoldTextView)convertView.findViewById(R.id.tvComment);
            // The FoldTextView handles its own expand and collapse state on tap.
            intro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intro.toggle();
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            item = getItem(mPosition);
            photoView.resize(item.getPhoto(), size, size);
            name.setText(item.getCnname());
            squer.setText(item.getRoom_size() + "M²");
            if (item.hasDiscount()) {
                olpprice.setText(item.getOrg_priceStr(num));
                ViewUtil.showView(olpprice);
            } else {
                ViewUtil.hideView(olpprice);
            }
            price.setText(item.getPriceStr(num));
            // With no detail terms, the label is reset and the content hidden so a recycled row
            // does not keep an expanded state from a previous room.
            if (TextUtil.isEmpty(item.getDetail_terms())) {
                ViewUtil.hideView(intro_click);
                intro_click.setText("展开");
                intro_content.setVisibility(View.GONE);
            } else {
                intro_content.setText(item.getDetail_terms());
                ViewUtil.showView(intro_click);
            }
            intro_title.setText(item.getSummary_terms());
            // Example: with num 3 the caption reads "3晚总价".
            cnprice.setText(getNum() + "晚总价");
            bednum.setText("x" + item.getNum_people());
            roomnum.setText(item.getTotalStr(num));
            photo.setText("" + item.getPhoto_count());
            initAccept();
        }

        private void initAccept() {
            // When getNum_people is less than getRoomnum the button shows "暂无房间" with the pressed
            // card background; otherwise it shows "立即预定". Called on bind and after every
            // room-count change.
            if (item.getNum_people() < item.getRoomnum()) {
                accept.setText("暂无房间");
                accept.setBackgroundResource(R.drawable.shape_bg_card_item_round_pressed);
            } else {
                accept.setText("立即预定");
                accept.setBackgroundResource(R.drawable.shape_bg_city_findallhotel_pressed);
            }
        }
    }
}
