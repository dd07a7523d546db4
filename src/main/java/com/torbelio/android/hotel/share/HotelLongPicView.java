/*
 * Builds the hotel share picture: the main constructor stores hotel info and check-in/check-out
 * values, inflates the share layout into rootView, and fills the images, names, score block, QR
 * code and tags. Population happens only when hotelSubItem is non-null, so the XML constructors
 * produce just the bare layout. The QR code encodes a share URL built from the hotel id and the
 * two dates. Tags come from tag_info when it is present and from the outer facilities otherwise,
 * and the tag group is hidden when both are empty. A Listener with success and failure callbacks
 * can be attached and detached.
 */
package com.torbelio.android.hotel.share;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixletro.ui.extension.view.fresco.FrescoImage;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.SpannableStringUtils;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.adapter.provider.SearchHotelProvider;
import com.torbelio.android.hotel.bean.HotelDetailBasicInfo;
import com.torbelio.android.hotel.bean.HotelSearchFilters;
import com.torbelio.android.hotel.view.FlowLayout;

import java.util.LinkedHashMap;
import java.util.List;

public class HotelLongPicView extends BaseLongSharePicView {
    private final String TAG = "BiuLongPicView";


    private Context context;
    private View multiPic;
    private FrescoImage
            ivImage,
            ivImage1,
            ivImage2,
            ivImage3;

    private TextView tvTitle,
            tvEnname,
            tvScore,
            tvScoreText,
            duration;
    private View llHotelInfo;
    private HotelDetailBasicInfo hotelSubItem;

    private String checkIn, checkOut;
    private ImageView qrImage;
    private FlowLayout tagGroup;

    private int heightTop = 0;
    private int heightContent = 0;
    private int heightBottom = 0;


    /**
     * The fields are assigned before init because init checks hotelSubItem to decide whether to
     * fill the views.
     */
    public HotelLongPicView(Context context, HotelDetailBasicInfo hotelSubItem, String checkIn, String checkOut) {
        super(context);
        this.hotelSubItem = hotelSubItem;
        this.checkIn = checkIn;
        this.checkOut = checkOut;
        init(context);

    }


    /**
     * After this the listener is null, so any code that invokes it has to check for null first.
     */
    public void removeListener() {
        listener = null;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private Listener listener;

    /**
     * This path leaves hotelSubItem null, so init only inflates the layout.
     */
    public HotelLongPicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotelLongPicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        // With attachToRoot set to true, inflate returns the parent, so rootView is this view
        // itself with the layout added as its child.
        rootView = LayoutInflater.from(context).inflate(R.layout.qh_view_hotel_share_pic_layout, this, true);

        if (hotelSubItem != null) {
            initView();
        }
    }

    /**
     * Delegates unchanged, so measuring follows plain LinearLayout rules.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int longPictureWidth;
    private int picMargin;
    private LinearLayout voiceButton;
    private ImageView panoramaIcon;
    private ImageView videoPlayButton;
    private TextView tipTxt;


    private LinkedHashMap<String, String> localImagePathMap;

    private boolean isFestivalShare;

    private List<String> imageUrlList;

    private void initView() {

        multiPic = rootView.findViewById(R.id.multiPic);
        ivImage = (FrescoImage) rootView.findViewById(R.id.ivImage);
        ivImage1 = (FrescoImage) rootView.findViewById(R.id.ivImage1);
        ivImage2 = (FrescoImage) rootView.findViewById(R.id.ivImage2);
        ivImage3 = (FrescoImage) rootView.findViewById(R.id.ivImage3);

        tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        tvEnname = (TextView) rootView.findViewById(R.id.tvEnname);
        tvScore = (TextView) rootView.findViewById(R.id.tvScore);
        qrImage = (ImageView) rootView.findViewById(R.id.qrImage);
        tvScoreText = (TextView) rootView.findViewById(R.id.tvScoreText);
        tagGroup = (FlowLayout) rootView.findViewById(R.id.tagGroup);

        llHotelInfo = rootView.findViewById(R.id.llHotelInfo);


        //设置图片
        if (CollectionUtil.size(hotelSubItem.getPic_list()) >= 3) {
            // Three or more pictures show the three-image strip with the first three URLs, and any
            // further pictures are not shown.
            ViewUtil.showView(multiPic);
            ViewUtil.goneView(ivImage);
            ivImage1.setImageURI(hotelSubItem.getPic_list().get(0));
            ivImage2.setImageURI(hotelSubItem.getPic_list().get(1));
            ivImage3.setImageURI(hotelSubItem.getPic_list().get(2));
        } else if (CollectionUtil.size(hotelSubItem.getPic_list()) >= 1) {
            // One or two pictures show only the first, in the single large image.
            ViewUtil.goneView(multiPic);
            ViewUtil.showView(ivImage);
            ivImage.setImageURI(hotelSubItem.getPic_list().get(0));
        } else {
            // With no pictures the single image stays visible but no URI is set on it.
            ViewUtil.goneView(multiPic);
            ViewUtil.showView(ivImage);
        }
        tvTitle.setText(hotelSubItem.getCn_name());
        tvEnname.setText(hotelSubItem.getEn_name());

        // A present grade must be a numeric string; a null or empty grade hides the score block,
        // a non-numeric one throws and aborts construction. The score block appears only from 7
        // up, so "6.9" hides it.
        if (!TextUtils.isEmpty(hotelSubItem.getGrade()) && Float.parseFloat(hotelSubItem.getGrade()) >= 7) {
            ViewUtil.showView(llHotelInfo);
            tvScore.setText(hotelSubItem.getGrade());
            tvScoreText.setText(hotelSubItem.getGrade_text());
        } else {
            ViewUtil.goneView(llHotelInfo);
        }

        // The QR code encodes the share URL built from the hotel id and the dates; if encoding
        // fails, a null bitmap is set.
        qrImage.setImageBitmap(getQrCodefromURL(Hotel2ShareInfo.getShareBiuPostUrl(hotelSubItem.getId(), checkIn, checkOut)));

        // tag_info takes priority, and the facilities list is used only when it is empty.
        if (CollectionUtil.isEmpty(hotelSubItem.getTag_info())) {
            invalidateOutterFacilities(hotelSubItem.getOutterFacilities());
        } else {
            ViewUtil.showView(tagGroup);
            SearchHotelProvider.createHotelTagView(hotelSubItem.getTag_info(), tagGroup,
                    false);
        }


    }


    /**
     * An empty list hides the group. Otherwise the group's existing children are removed so
     * repeated calls do not stack tags, and each facility becomes an 11dp text view showing a
     * check icon, a space and the facility's name.
     */
    private void invalidateOutterFacilities(List<HotelSearchFilters.Facilities> outterFacilities) {
        if (CollectionUtil.isEmpty(outterFacilities)) {
            com.rentalor.util.ViewUtil.goneView(tagGroup);
            return;
        }
        tagGroup.removeAllViews();
        for (HotelSearchFilters.Facilities s : outterFacilities) {
            TextView textView = new TextView(getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            textView.setTextColor(getContext().getResources().getColor(R.color.black_trans40));
            SpannableStringUtils.Builder builder = new SpannableStringUtils.Builder();
            builder.setResourceId(R.drawable.qh_ic_blue_check, 2).append(" " + s.getOutter_name());
            textView.setText(builder.create());
            tagGroup.addView(textView);
        }
    }


    /**
     * onSuccess receives a path to an image, and onFail takes no arguments.
     */
    public interface Listener {
        void onSuccess(String imgPath);

        void onFail();
    }

}
