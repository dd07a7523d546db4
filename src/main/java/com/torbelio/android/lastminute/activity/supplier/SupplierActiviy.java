/*
 * Shows a supplier's storefront: a header with logo, name, settled and certified badges and a
 * contact button, above three tabbed deal lists for the same supplier. initData reads the supplier
 * id and starting tab from the launching intent, which start builds. initContentView builds the
 * tabs and finds the header views, and onCreate then fires one detail request whose result
 * showSupplier paints into the header. The title's share button uses the supplier name stored from
 * that result, and the request is aborted once the activity is finishing.
 */
package com.torbelio.android.lastminute.activity.supplier;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rentalor.http.task.HttpTaskExecutor;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.ViewUtils;
import com.rentalor.view.QaTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaTabViewPagerActivity;
import com.torbelio.android.lastminute.httptask.SupplierApi;
import com.torbelio.android.lastminute.bean.supplier.SupplierInfo;
import com.torbelio.android.lastminute.share.beanutil.Supplier2ShareInfo;
import com.torbelio.android.lastminute.share.dialog.QaShareDialog;
import com.torbelio.android.lastminute.widget.dialog.ContactDialog;
import com.torbelio.android.lastminute.util.ClickTracker;
import com.torbelio.android.lastminute.utils.FrescoUtil;
import com.torbelio.android.lib.httptask.HttpTaskCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 供应商详情页
 */
public class SupplierActiviy extends QaTabViewPagerActivity implements ClickTracker {

	private HttpTaskExecutor taskManager;
	private String supplierId;
	/**
	 * Index of the tab shown first, passed to setupTabsAndPager; it stays 1 unless the intent's
	 * init_fragment extra gives another value.
	 */
	private int initFragment = 1;

	private SimpleDraweeView logoView;
	private QaTextView nameView;
	private LinearLayout settledView;
	private LinearLayout certifiedView;
	private FrameLayout contactView;

	private ContactDialog contactDialog;
	/**
	 * Set only when a detail result arrives; read by the title's share button.
	 */
	private String supplierName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout viewGroup = (RelativeLayout) ViewUtils.inflateLayout(R.layout.act_supplier);
		FrameLayout flVp = (FrameLayout) viewGroup.findViewById(R.id.flVp);
		// The tab pager built by the base class is placed inside the flVp container of
		// act_supplier, so the supplier header views in that layout sit around it.
		flVp.addView(createContentView());
		setContentView(viewGroup);

		taskManager = new HttpTaskExecutor();
		// Uses the supplierId field read from the intent in initData; the request runs once per
		// creation of the activity.
		loadSupplier(supplierId);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The request is aborted only when the activity is really going away, so a pause for
		// another screen keeps it running.
		if (isFinishing()) {
			cancelTask();
		}
	}

	@Override
	protected void initData() {
		supplierId = getIntent().getStringExtra("supplier_id");
		initFragment = getIntent().getIntExtra("init_fragment", 1);
	}

	@Override
	protected void initTitleView() {
		addTitleMiddleTextView("商家店铺");
		addTitleRightImageView(R.drawable.ic_share, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				QaShareDialog.showShareDialog(SupplierActiviy.this, new Supplier2ShareInfo(supplierName));
			}
		});
	}

	@Override
	protected void initContentView() {
		setupTabsAndPager(createTabTitles(), createTabFragments(), initFragment, true, true);
		logoView = (SimpleDraweeView) findViewById(R.id.aivSupplierLogo);
		nameView = (QaTextView) findViewById(R.id.tvSupplierName);
		contactView = (FrameLayout) findViewById(R.id.flContactSupllier);
		settledView = (LinearLayout) findViewById(R.id.llSettlledSupplier);
		certifiedView = (LinearLayout) findViewById(R.id.llCertifiedSupplier);
		// Created once here; showSupplier fills in its contacts later.
		contactDialog = new ContactDialog(this);
	}

	private void loadSupplier(String supplierId) {
		taskManager.setParams(SupplierApi.getSupplierDetail(supplierId));
		taskManager.setListener(new HttpTaskCallback<SupplierInfo>(SupplierInfo.class) {
			@Override
			public void onTaskResult(SupplierInfo data) {
				showSupplier(data);
			}

			// A failed request leaves the header as it was inflated from the layout.
			@Override
			public void onTaskFailed(int statusCode, String msg) {

			}
		});
		taskManager.execute();
	}

	private void showSupplier(SupplierInfo data) {
		if (data != null) {
			logoView.setImageURI(FrescoUtil.getUriFromyNetImg(data.getImage()));
			nameView.setText(data.getName());
			supplierName = data.getName();

			// Each badge is shown or hidden on every result, so a reload can also take a badge
			// away again.
			if (data.is_settled()) {
				showView(settledView);
			} else {
				goneView(settledView);
			}
			if (data.is_certified()) {
				showView(certifiedView);
			} else {
				goneView(certifiedView);
			}

			// The contact button and its click listener are set only when the supplier has
			// contacts; otherwise the button's visibility is left as in the layout.
			if (!CollectionUtil.isEmpty(data.getContacts())) {
				ViewUtils.showView(contactView);
				contactDialog.setContacts(data.getContacts());
				contactView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Keeps the dialog from being shown again while it is already open, for
						// example on quick repeated taps.
						if (contactDialog != null && !contactDialog.isShowing()) {
							contactDialog.show();
						}
					}
				});
			}
		}
	}

	protected List<String> createTabTitles() {
		List<String> tabTitles = new ArrayList<String>();
		tabTitles.add(getString(R.string.onsale_products));
		tabTitles.add(getString(R.string.hot_products));
		tabTitles.add(getString(R.string.new_products));
		return tabTitles;
	}

	/**
	 * The three fragments line up with the titles from createTabTitles by position; each gets the
	 * same supplier id and the values 1, 2 and 3 in order.
	 */
	protected List<Fragment> createTabFragments() {
		List<Fragment> tabFragments = new ArrayList<Fragment>();
		SupplierDealFragment frag1 = SupplierDealFragment.instantiate(this, supplierId, 1);
		SupplierDealFragment frag2 = SupplierDealFragment.instantiate(this, supplierId, 2);
		SupplierDealFragment frag3 = SupplierDealFragment.instantiate(this, supplierId, 3);
		tabFragments.add(frag1);
		tabFragments.add(frag2);
		tabFragments.add(frag3);
		return tabFragments;
	}

	protected void cancelTask() {
		// taskManager is cleared only when a running request was aborted; otherwise the executor
		// is kept.
		if (taskManager != null && taskManager.isRunning()) {
			taskManager.abort();
			taskManager = null;
		}
	}

	/**
	 * The extras written here use the same keys that initData reads back.
	 */
	public static void start(Activity activity, String supplierId, int initTabIndex) {
		Intent intent = new Intent();
		intent.setClass(activity, SupplierActiviy.class);
		intent.putExtra("supplier_id", supplierId);
		intent.putExtra("init_fragment", initTabIndex);
		activity.startActivity(intent);
	}
}
