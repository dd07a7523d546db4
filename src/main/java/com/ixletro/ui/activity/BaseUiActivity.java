/*
 * Gives each screen a title bar above its content. setContentView wraps the content in a
 * FrameLayout, lays a Toolbar of the theme's action-bar height over its top and shifts the content
 * down by that height, then calls the hooks initData, initTitleView and initContentView in that
 * order. The title-bar methods add icon, text or custom views at the bar's start, centre or end,
 * and the title text follows the activity title through onTitleChanged. A permission request uses
 * one pending ReplaySubject, which onRequestPermissionsResult fills and completes. The Toolbar and
 * title view exist only after setContentView, so the title-bar methods that touch them must run
 * after it.
 */
package com.ixletro.ui.activity;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.ixletro.R;
import com.ixletro.ui.permissions.Permissions;
import com.ixletro.utils.ToastUtil;
import com.ixletro.utils.ViewUtil;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import rx.Observable;
import rx.subjects.ReplaySubject;

/**
 * The activity of the framework: setContentView puts the content under a title bar (a Toolbar with a centred title,
 * left, middle and right views and a "more" button) in a frame, then runs initData, initTitleView and
 * initContentView. Observables can be bound to its lifecycle (RxAppCompatActivity).
 */
public class BaseUiActivity extends RxAppCompatActivity {

    /**
     * Built fresh on each setContentView call. It holds the content first and the Toolbar second,
     * so the bar draws over the content's top edge.
     */
    protected FrameLayout mContentParent;
    private View mContentView;
    private Toolbar mToolbar;
    private TextView mTitleView;
    private ImageButton mTitleMoreView;
    /**
     * Starts true. disableTitleMore clears it so that initTitleView skips the "more" button.
     */
    private boolean mTitleMoreEnable = true;
    /**
     * The view added last by addTitleBackView; stays null until one of those methods runs.
     */
    private View mTitleBackView;
    /**
     * Marks this class's own permission requests. Results with any other code only reach the super
     * call.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 0x7e;
    /**
     * Subject of the pending request, or null when none is pending. Because it replays, a
     * subscriber that arrives after the answer still gets it.
     */
    private ReplaySubject<Permissions> mPermissionResults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window's own title is turned off so that the Toolbar built in setContentView is the
        // only title bar. AppCompat accepts window features only before content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Asks for the permissions; emits the user's answer once it comes. */
    public Observable<Permissions> requestPermissions(String... permissions) {
        // Only one request is tracked at a time. A newer request completes the older observable
        // with no item.
        if (mPermissionResults != null) {
            mPermissionResults.onCompleted();
        }
        mPermissionResults = ReplaySubject.create();
        Observable<Permissions> results = mPermissionResults;
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSIONS);
        return results;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSIONS && mPermissionResults != null) {
            // The field is cleared before emitting. If a subscriber starts a new request inside
            // onNext, that request gets its own subject, and the completion below touches only
            // this one.
            ReplaySubject<Permissions> results = mPermissionResults;
            mPermissionResults = null;
            results.onNext(new Permissions(permissions, grantResults));
            results.onCompleted();
        }
    }

    // content ----------------------------------------------------------------------------------------------

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated with no root, so its XML root layout params are dropped. The
        // content always gets the MATCH_PARENT params set below.
        setContentView(inflateLayout(layoutResID));
    }

    @Override
    public void setContentView(View view) {
        mContentParent = new FrameLayout(this);
        mToolbar = new Toolbar(this);
        // Clears the Toolbar's default start inset so that left views sit at the bar's edge.
        mToolbar.setContentInsetsAbsolute(0, 0);
        mToolbar.setBackgroundColor(0xffffffff);
        mTitleView = new TextView(this);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        mTitleView.setTextColor(0xe6000000);
        mTitleView.setSingleLine();
        // CENTER gravity in Toolbar.LayoutParams centres the title across the bar's full width,
        // whatever views sit at either side.
        mToolbar.addView(mTitleView, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Pushes the content below the bar. With an action-bar size of 56dp at density 2, the
        // margin is 112 px.
        lp.topMargin = getToolbarHeight();
        mContentView = view;
        mContentParent.addView(view, lp);
        // Added after the content so that it is drawn on top and receives touches over its area
        // first.
        mContentParent.addView(mToolbar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getToolbarHeight()));
        // Calls the superclass's View variant, so this override is not entered again.
        super.setContentView(mContentParent);
        // The hooks run only after the frame and Toolbar exist. initTitleView and initContentView
        // can add to the bar, and initData runs first so they can use its results.
        initData();
        initTitleView();
        initContentView();
    }

    protected void initData() {
    }

    /** Adds the "more" button at the right unless disableTitleMore() came first. */
    protected void initTitleView() {
        // The null check keeps a second call from adding a second "more" button.
        if (mTitleMoreEnable && mTitleMoreView == null) {
            mTitleMoreView = addTitleRightView(R.drawable.ixletro_ic_title_more, v -> onTitleMoreClick(v));
        }
        // Copies a title that was set before the title view existed, since onTitleChanged skipped
        // it then.
        mTitleView.setText(getTitle());
    }

    protected void initContentView() {
    }

    public View inflateLayout(int layoutId) {
        return inflateLayout(layoutId, null);
    }

    public View inflateLayout(int layoutId, ViewGroup root) {
        // attachToRoot is false, so the root only supplies layout params; the caller must add the
        // returned view itself.
        return getLayoutInflater().inflate(layoutId, root, false);
    }

    /** The frame that holds the title bar and the content. */
    public FrameLayout getContentParent() {
        return mContentParent;
    }

    /** The background of the page under the title bar. */
    public void setBackgroundResource(int resId) {
        mContentParent.setBackgroundResource(resId);
    }

    public View getContentView() {
        return mContentView;
    }

    public FrameLayout.LayoutParams getContentViewLp() {
        // The cast holds because setContentView gives the content FrameLayout.LayoutParams. This
        // throws a NullPointerException if no content view has been set yet.
        return (FrameLayout.LayoutParams) mContentView.getLayoutParams();
    }

    public void addFragment(int containerViewId, Fragment fragment) {
        // Commits even after the activity state is saved, so the added fragment may be missing
        // when the activity is restored.
        getSupportFragmentManager().beginTransaction().add(containerViewId, fragment).commitAllowingStateLoss();
    }

    // title bar ---------------------------------------------------------------------------------------------

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public int getToolbarHeight() {
        // Read from the theme on every call. The TypedArray is recycled before returning.
        TypedArray a = obtainStyledAttributes(new int[]{androidx.appcompat.R.attr.actionBarSize});
        // Falls back to 48dp when the theme lacks actionBarSize, e.g. 144 px at density 3.
        int height = a.getDimensionPixelSize(0, (int) (48 * getResources().getDisplayMetrics().density));
        a.recycle();
        return height;
    }

    public TextView getTitleTextView() {
        return mTitleView;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // setTitle can run before setContentView has built the title view; the update is skipped
        // then, and initTitleView later copies getTitle().
        if (mTitleView != null) {
            mTitleView.setText(title);
            // A colour of 0 means none was given, so the title keeps its current colour.
            if (color != 0) {
                mTitleView.setTextColor(color);
            }
        }
    }

    /** The smaller line under the title. */
    public void setSubtitle(CharSequence subtitle) {
        mToolbar.setSubtitle(subtitle);
    }

    public void setTitleBgColor(int color) {
        mToolbar.setBackgroundColor(color);
    }

    public void setTitleBgColorResource(int colorRes) {
        mToolbar.setBackgroundResource(colorRes);
    }

    public void setTitleBgDrawable(Drawable drawable) {
        mToolbar.setBackground(drawable);
    }

    public void setStatusBarColor(int color) {
        getWindow().setStatusBarColor(color);
    }

    public void setStatusBarColorResource(int colorRes) {
        setStatusBarColor(getResources().getColor(colorRes));
    }

    /** Do not add the "more" button; call before initTitleView runs. */
    public void disableTitleMore() {
        // If the button was already added, it is removed from the bar. The cleared flag also stops
        // a later initTitleView from adding it again.
        mTitleMoreEnable = false;
        if (mTitleMoreView != null) {
            mToolbar.removeView(mTitleMoreView);
            mTitleMoreView = null;
        }
    }

    public ImageButton getTitleMoreView() {
        return mTitleMoreView;
    }

    public void onTitleMoreClick(View moreBtn) {
    }

    public View addTitleBackView() {
        return addTitleBackView(R.drawable.ixletro_ic_title_back);
    }

    public View addTitleBackView(int iconRes) {
        // The default action of the back view is onBackPressed.
        mTitleBackView = addTitleLeftView(iconRes, v -> onBackPressed());
        return mTitleBackView;
    }

    /**
     * Same default icon as the other back views, but with the caller's listener; nothing is
     * returned, and getTitleBackView gives the view.
     */
    public void addTitleBackView(View.OnClickListener listener) {
        mTitleBackView = addTitleLeftView(R.drawable.ixletro_ic_title_back, listener);
    }

    public View getTitleBackView() {
        return mTitleBackView;
    }

    public void setTitleTextColor(int color) {
        mTitleView.setTextColor(color);
    }

    public ImageButton addTitleLeftView(int iconRes, View.OnClickListener listener) {
        ImageButton button = iconButton(iconRes, listener);
        // The icon button is a square, the bar's height on each side.
        addTitleLeftView(button, new Toolbar.LayoutParams(getToolbarHeight(), getToolbarHeight()));
        return button;
    }

    public void addTitleLeftView(View view, ViewGroup.LayoutParams lp) {
        // Copying into Toolbar.LayoutParams lets callers pass plain ViewGroup params, whose width
        // and height are kept. The gravity is always replaced.
        Toolbar.LayoutParams tlp = new Toolbar.LayoutParams(lp);
        tlp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        mToolbar.addView(view, tlp);
    }

    /**
     * A view of the screen's own at the left of the title bar, as high as the bar; a tap runs the listener.
     */
    public void addTitleLeftView(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
        // Wraps its width and fills the bar's height.
        addTitleLeftView(view, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public TextView addTitleLeftTextView(String text, View.OnClickListener listener) {
        TextView view = textButton(text, listener);
        addTitleLeftView(view, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public TextView addTitleLeftTextView(int textRes, View.OnClickListener listener) {
        return addTitleLeftTextView(getString(textRes), listener);
    }

    /** The title text; the view that shows it. */
    public TextView addTitleMiddleView(String title) {
        // setTitle reaches onTitleChanged, which writes into mTitleView, so the returned view
        // already shows the title.
        setTitle(title);
        return mTitleView;
    }

    public void addTitleMiddleView(int titleRes) {
        setTitle(titleRes);
    }

    /** Puts the view in the title's place. */
    public void addTitleMiddleView(View view) {
        addTitleMiddleView(view, null);
    }

    /** Puts the view in the title's place; the view, now in the title bar. */
    public View addTitleMiddleView(View view, View.OnClickListener listener) {
        // The title text view is hidden through ViewUtil.goneView, so the custom view takes its
        // centred place. Later setTitle calls still update the hidden view.
        ViewUtil.goneView(mTitleView);
        // With a null listener, any click listener the view already has is left in place.
        if (listener != null) {
            view.setOnClickListener(listener);
        }
        mToolbar.addView(view, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return view;
    }

    public ImageButton addTitleRightView(int iconRes, View.OnClickListener listener) {
        ImageButton button = iconButton(iconRes, listener);
        // Square like the left icon buttons, sized by the bar's height.
        addTitleRightView(button, new Toolbar.LayoutParams(getToolbarHeight(), getToolbarHeight()));
        return button;
    }

    public TextView addTitleRightView(String text, View.OnClickListener listener) {
        TextView view = textButton(text, listener);
        addTitleRightView(view, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /** A framed text button at the right of the title bar. */
    public Button addTitleRightButtonView(String text, View.OnClickListener listener) {
        // Keeps the Button's default background, unlike the text buttons built by textButton, and
        // uses 13dp text.
        Button button = new Button(this);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        button.setOnClickListener(listener);
        addTitleRightView(button, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }

    /** A "more" icon at the right of the title bar with the given action. */
    public ImageButton addTitleRightMoreView(View.OnClickListener listener) {
        return addTitleRightView(R.drawable.ixletro_ic_title_more, listener);
    }

    public void addTitleRightView(View view) {
        addTitleRightView(view, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void addTitleRightView(View view, ViewGroup.LayoutParams lp) {
        Toolbar.LayoutParams tlp = new Toolbar.LayoutParams(lp);
        // The END gravity overrides whatever gravity the given params carried.
        tlp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        mToolbar.addView(view, tlp);
    }

    private ImageButton iconButton(int iconRes, View.OnClickListener listener) {
        ImageButton button = new ImageButton(this);
        // A background colour of 0 replaces the ImageButton's default background, so only the icon
        // shows.
        button.setBackgroundColor(0);
        // An iconRes of 0 leaves the button without an image.
        if (iconRes != 0) {
            button.setImageResource(iconRes);
        }
        button.setOnClickListener(listener);
        return button;
    }

    private TextView textButton(String text, View.OnClickListener listener) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xe6000000);
        // 12dp of padding at each side, e.g. 36 px at density 3. It widens the tap area of a
        // WRAP_CONTENT text button.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        view.setOnClickListener(listener);
        return view;
    }

    // helpers ----------------------------------------------------------------------------------------------

    public void showToast(int resId) {
        // The toast and view helpers below pass straight to ToastUtil and ViewUtil, with this
        // activity as the context where one is needed.
        ToastUtil.showToast(this, resId);
    }

    public void showToast(String text) {
        ToastUtil.showToast(this, text);
    }

    public void showView(View view) {
        ViewUtil.showView(view);
    }

    public void hideView(View view) {
        ViewUtil.hideView(view);
    }

    public void goneView(View view) {
        ViewUtil.goneView(view);
    }
}
