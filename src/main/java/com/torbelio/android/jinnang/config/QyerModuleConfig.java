/*
 * Configures the guide module for the host app. It sets client credentials and a WebView user
 * agent, then installs a login service, handlers for the "more" menus on guide covers and page
 * details, and a router from page-reader links to host screens. It also registers the device and
 * sets a listener for the pay dialog's feedback button. The more menus build a JoyShare sheet and
 * send each tapped item to one of three places: a share through QaShareDialog, a URL action, or
 * the private feedback helpers. Both feedback helpers compose a message naming the guide and page,
 * then open a chat session for logged-in users or a feedback form for everyone else.
 */
package com.torbelio.android.jinnang.config;

import android.app.Activity;
import android.view.View;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.TextUtil;
import com.ixletro.share.JoyShare;
import com.ixletro.share.ShareItem;
import com.ixletro.share.ShareUtil;
import com.ixletro.ui.adapter.OnItemClickListener;
import com.ixletro.utils.DeviceUtil;
import com.torbelio.android.guide.QyGuideConfig;
import com.torbelio.android.guide.bean.dest.JnInfoJson;
import com.torbelio.android.guide.bean.online.PageInfo;
import com.torbelio.android.guide.bean.poi.PoiMapBean;
import com.torbelio.android.guide.launcher.DeviceRegisterService;
import com.torbelio.android.guide.online.ui.dialog.PagePayDialog;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.common.QaListPhotoViewActivity;
import com.torbelio.android.order.activity.OrderDealDetailActivity;
import com.torbelio.android.jinnang.activity.dest.PoiDetailActivity;
import com.torbelio.android.jinnang.activity.dest.map.MapActivity;
import com.torbelio.android.jinnang.activity.onway.ChatSessionActivityNew;
import com.torbelio.android.jinnang.activity.search.SearchCategoryActivity;
import com.torbelio.android.jinnang.activity.setting.FeedBackActivity;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.activity.webview.SubjectDetailActivity;
import com.torbelio.android.jinnang.bean.dest.PoiMapDetail;
import com.torbelio.android.jinnang.manager.guide.JnInfo;
import com.torbelio.android.jinnang.share.beanutil.Guide2ShareInfo;
import com.torbelio.android.jinnang.share.beanutil.Page2ShareInfo;
import com.torbelio.android.jinnang.share.dialog.QaShareDialog;
import com.torbelio.android.jinnang.utils.ResourcesUtil;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

public class QyerModuleConfig {

    public static void initGuideModule() {
        QyGuideConfig.setClientId("YOUR_CLIENT_ID");
        QyGuideConfig.setClientSecret("YOUR_CLIENT_SECRET");
        QyGuideConfig.setClientAcessKey("YOUR_CLIENT_ACCESS_KEY");
        QyGuideConfig.setWebviewUserAgent("LastMinute/9.35");
        // As with the hotel module, each getter reads the user manager at call time, and
        // getAccessToken returns the same user token.
        QyGuideConfig.setLoginService(new QyGuideConfig.IUserLoginService() {

            @Override
            public boolean isLogin() {
                return QaApplication.getUserManager().isLogin();
            }

            @Override
            public String getUserId() {
                return QaApplication.getUserManager().getUserId();
            }

            @Override
            public String getUserName() {
                return QaApplication.getUserManager().getUserName();
            }

            @Override
            public String getAccessToken() {
                return QaApplication.getUserManager().getUserToken();
            }

            @Override
            public void startLoginActivity(Activity activity) {
                LoginActivity.startActivity(activity);
            }
        });


        QyGuideConfig.setMoreClickListner(new QyGuideConfig.IOnMoreClickListner() {

            @Override
            public void onGuideCoverMoreClick(final Activity act, View view, JnInfoJson jnInfo) {
                final JoyShare mDefaultJoyShare = new JoyShare(act);
                List<ShareItem> mCustomShareItems = new ArrayList<>();
                // Keeps the first five default items (indices 0 to 4) plus the one at index 7,
                // leaving out indices 5 and 6. The default list must therefore hold at least eight
                // items, or get(7) throws.
                mCustomShareItems.addAll(mDefaultJoyShare.getDefaultItems().subList(0, 5));
                mCustomShareItems.add(mDefaultJoyShare.getDefaultItems().get(7));
                mDefaultJoyShare.setData(mCustomShareItems);


                // The guide info is converted once, when the menu opens, and every tap shares that
                // same JnInfo. jnInfo must be non-null because getJnInfo reads its fields
                // directly.
                final JnInfo info = getJnInfo(jnInfo);


                mDefaultJoyShare.setOnItemClickListener(new OnItemClickListener<ShareItem>() {
                    @Override
                    public void onItemClick(int position, View itemView, ShareItem shareItem) {
                        mDefaultJoyShare.dismiss();
                        // The sheet closes before anything else happens, and only items that carry
                        // a default share type lead to a share.
                        ShareItem.DEFAULT defaultShareItem = shareItem.mDefault;
                        if (defaultShareItem != null) {
                            QaShareDialog.share(act, defaultShareItem, new Guide2ShareInfo(info));
                        }
                    }
                });

                mDefaultJoyShare.show();

            }

            @Override
            public void onPageDetailMoreClick(Activity act, View view, PageInfo pageInfo, WebView webview) {
                final JoyShare mDefaultJoyShare = new JoyShare(act);
                List<ShareItem> mCustomShareItems = new ArrayList<>();
                // Unlike the cover menu, this menu keeps every default item and appends two custom
                // items, feedback and refresh, which the listener below recognises by their label
                // text.
                mCustomShareItems.addAll(mDefaultJoyShare.getDefaultItems());
                mCustomShareItems.add(new ShareItem(R.drawable.ic_shareitem_feedback, R.string.feed_back));
                mCustomShareItems.add(new ShareItem(R.drawable.ic_shareitem_refresh, R.string.refresh));

                mDefaultJoyShare.setData(mCustomShareItems);

                mDefaultJoyShare.setOnItemClickListener(new OnItemClickListener<ShareItem>() {
                    @Override
                    public void onItemClick(int position, View itemView, ShareItem shareItem) {
                        mDefaultJoyShare.dismiss();

                        ShareItem.DEFAULT defaultShareItem = shareItem.mDefault;
                        // The page's stored URL takes priority. The WebView's current URL is used
                        // only when pageInfo is null or its URL is empty; for example, a null
                        // pageInfo with the WebView showing a page gives that page's URL.
                        String pageUrl = (pageInfo != null)?pageInfo.getUrl():"";
                        if(TextUtil.isEmpty(pageUrl) && webview!=null)
                            pageUrl = webview.getUrl();

                        //反馈
                        if(shareItem!=null && ResourcesUtil.getString(shareItem.mNameResId).equals("反馈")){
                            startJnFeedBackActivity(act, pageInfo);
                            return;
                        }
                        //刷新
                        if(shareItem!=null && ResourcesUtil.getString(shareItem.mNameResId).equals("刷新")){
                            // Refresh reloads pageUrl, which may be the page's stored URL rather
                            // than whatever the WebView currently shows.
                            if(webview!=null)
                                webview.loadUrl(pageUrl);
                            return;
                        }

                        // Any remaining item without a default share type ends here with no
                        // action.
                        if (defaultShareItem == null)
                            return;


                        switch (defaultShareItem) {
                            // Copy and browser run only when a WebView is present, even if pageUrl
                            // came from pageInfo.
                            case COPY_LINK:
                                if(webview!=null)
                                    ShareUtil.copyUrl(act, pageUrl);
                                break;
                            case BROWSER:
                                if(webview!=null)
                                    ShareUtil.openBrowser(act, pageUrl);
                                break;

                            default:
                                // The remaining share types build their info from pageInfo and its
                                // cover fields, so they act only when pageInfo exists.
                                if(pageInfo != null)
                                    QaShareDialog.share(act, defaultShareItem, new Page2ShareInfo(pageInfo,pageInfo.getPage_cover(),pageInfo.getJn_coverUrl()));
                                break;
                        }
                    }
                });
                mDefaultJoyShare.show();
            }
        });


        QyGuideConfig.setWebviewUrlRouter(new QyGuideConfig.IPageReaderUrlRouter() {

            @Override
            public void startLoginActivity(Activity activity, String jumpUrl) {
                LoginActivity.startActivity(activity);
            }

            @Override
            public void startImageListActivity(Activity activity, ArrayList<String> imgUrlList) {
                QaListPhotoViewActivity.startListPhotoViewActivity(activity, imgUrlList, false);
            }

            @Override
            public void startPoiDetailActivity(Activity activity, String poiId, String poiType) {
                PoiDetailActivity.startActivity(activity, poiId);
            }

            @Override
            public void startDealDetailActivity(Activity activity, String dealId, String dealName) {
                OrderDealDetailActivity.startActivity(activity, dealId);
            }

            @Override
            public void startPoiListMapActivity(Activity activity, List<PoiMapBean> poiMapBeans, String lastDayName) {
                // A null or empty list opens no map.
                if (CollectionUtil.isEmpty(poiMapBeans)) {
                    return;
                }
                ArrayList<PoiMapDetail> poiMapList = new ArrayList<>();
                // Each bean becomes a PoiMapDetail with Chinese and English names, the id, and
                // coordinates. Latitude and longitude are turned into strings with String.valueOf,
                // so 35.68 becomes "35.68".
                for (PoiMapBean poiMapBean : poiMapBeans) {
                    PoiMapDetail poiMapDetail = new PoiMapDetail();
                    poiMapDetail.setCnname(poiMapBean.getChinesename());
                    poiMapDetail.setEnname(poiMapBean.getEnglishname());
                    poiMapDetail.setLat(String.valueOf(poiMapBean.getLat()));
                    poiMapDetail.setLon(String.valueOf(poiMapBean.getLng()));
                    poiMapDetail.setId(poiMapBean.getId());
                    poiMapList.add(poiMapDetail);
                }

                MapActivity.startActivityByJnPoiList(activity, poiMapList);
            }

            @Override
            public void startWebBrowserActivity(Activity activity, String aurl) {
                SubjectDetailActivity.startActivity(activity, aurl);
            }

            @Override
            public void startGuideSearchActivity(Activity activity) {
                // Opens the host search screen with the "guide" category argument.
                SearchCategoryActivity.startActivity(activity, "guide");
            }
        });
        // Hands a new DeviceRegisterService the unique id that DeviceUtil reports for the
        // application context. This runs every time initGuideModule runs.
        new DeviceRegisterService().registerDevice(DeviceUtil.getUniqueId(QaApplication.getContext()));

        QyGuideConfig.setPayDialogFeedbackListener(new QyGuideConfig.IPayDialogFeedbackListener() {
            @Override
            public void onPayDialogFeedbackBtnClick(Activity activity, PagePayDialog dialog, PagePayDialog.JnPayInfo payInfo) {
                startJnPayFeedBackActivity(activity, dialog, payInfo);
            }
        });
    }

    /**
     * Copies the guide's id, names, country names, category names and update time field by field
     * from the module's JSON bean into the host's JnInfo, which the cover share uses.
     */
    private static JnInfo getJnInfo(JnInfoJson jnInfoJson) {
        JnInfo info = new JnInfo();
        info.setJnId(jnInfoJson.getJnId());
        info.setNameCn(jnInfoJson.getNameCn());
        info.setNameEn(jnInfoJson.getNameEn());
        info.setNamePy(jnInfoJson.getNamePy());
        info.setCountryNameCn(jnInfoJson.getCountryNameCn());
        info.setCountryNameEn(jnInfoJson.getCountryNameEn());
        info.setCountryNamePy(jnInfoJson.getCountryNamePy());
        info.setCategoryNameCn(jnInfoJson.getCategoryNameCn());
        info.setCategoryNameEn(jnInfoJson.getCategoryNameEn());
        info.setCategoryNamePy(jnInfoJson.getCategoryNamePy());
        info.setUpdateTime(jnInfoJson.getUpdateTime());

        // The cover base URL is set only when the 140x210 cover URL contains "/140_210.jpg". The
        // URL is cut at the first "/140_", so "a/b/140_210.jpg" gives "a/b"; any other cover
        // leaves the base URL unset.
        if (TextUtil.isNotEmpty(jnInfoJson.getCover140210())) {
            if (jnInfoJson.getCover140210().contains("/140_210.jpg")) {
                info.setCoverBaseUrl(jnInfoJson.getCover140210().substring(0, jnInfoJson.getCover140210().indexOf("/140_")));
            }
        }
        return info;
    }

    /**
     * 从页面跳到反馈
     */
    private static void startJnFeedBackActivity(Activity activity, PageInfo pageInfo){
        // Without page info there is no guide or page to name in the message, so nothing opens.
        if(pageInfo == null)
            return;
        // The message prefix names the guide and the page; guide A and page B give "《A锦囊》的B中：".
        String content = "《"+pageInfo.getJn_name()+"锦囊》的"+pageInfo.getName()+"中：";

        // Logged-in users go to a chat session with fixed peer arguments and the prefix as its
        // content. Everyone else gets the feedback form with the page name, zero, and the page
        // position plus one, so position 0 is sent as "1".
        if(QaApplication.getUserManager().getUser().isLogin()) {
            ChatSessionActivityNew.startActivity(activity, "468486", "穷游锦囊编辑部", "qyer", 0, content);
        }else {
            FeedBackActivity.startActivityForJn(activity, pageInfo.getName(), 0, String.valueOf(pageInfo.getPosition() + 1), content);
        }
    }

    /**
     * Builds the same kind of feedback text for the pay dialog, but from a JnPayInfo, where either
     * name may be missing.
     */
    private static void startJnPayFeedBackActivity (Activity activity, PagePayDialog dialog, PagePayDialog.JnPayInfo payInfo) {
        if (payInfo == null)
            return;
        String content = "";
        // Each part is added only when it is non-empty: guide "A" and page "B" give "《A锦囊》的B中: ",
        // and both empty give just "中: ". This suffix uses an ASCII colon and space, unlike the
        // page feedback text.
        if (TextUtil.isNotEmpty(payInfo.getJnName()))
            content += "《" + payInfo.getJnName() + "锦囊》的";

        if (TextUtil.isNotEmpty(payInfo.getPageName()))
            content += payInfo.getPageName();

        content += "中: ";

        // Splits on login the same way as page feedback, but the form receives the guide name and
        // page name instead of a position number.
        if (QaApplication.getUserManager().getUser().isLogin())
            ChatSessionActivityNew.startActivity (activity, "468486", "穷游锦囊编辑部", "qyer", 0, content);
        else
            FeedBackActivity.startActivityForJn (activity, payInfo.getJnName(), 0, payInfo.getPageName(), content);

    }

}
