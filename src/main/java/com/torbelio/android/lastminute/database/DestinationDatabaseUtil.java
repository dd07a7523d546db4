/*
 * Caches destination records, each either a country or a city, in a greenDAO SQLite table and uses
 * them to decide which screen to open for a destination. getDstDao opens the database on an io
 * thread on first use and afterwards emits the cached DAO. Writers subscribe internally on io
 * threads, while lookups return Observables. jumpMatchWhiteName runs findDestination's name,
 * keyword and id lookup and hands the result to doDispatch on the main thread. doDispatch then
 * opens a country page, a city page or a filtered deal list.
 */
package com.torbelio.android.lastminute.database;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.Logger;
import com.rentalor.util.StringUtil;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.activity.des.DestinationCityActivity;
import com.torbelio.android.lastminute.activity.des.DestinationCountryActivity;
import com.torbelio.android.lastminute.activity.search.DealList.DealListActivity;
import com.torbelio.android.lastminute.greendao.DaoMaster;
import com.torbelio.android.lastminute.greendao.DaoSession;
import com.torbelio.android.lastminute.greendao.Destination;
import com.torbelio.android.lastminute.greendao.DestinationDao;
import com.torbelio.android.lib.analytics.EventTracker;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DestinationDatabaseUtil {
	private static String DESTINATION_DB = "lastminute-destination-db";

	private static DestinationDatabaseUtil instance = new DestinationDatabaseUtil();

	private static DaoMaster daoMaster;
	private static DaoSession daoSession;
	private static volatile DestinationDao dstDao;
	private SQLiteDatabase db;

	private DestinationDatabaseUtil() {
	}

	private Observable<DestinationDao> getDstDao() {
		// When the DAO is cached it is emitted on the subscriber's own thread; otherwise the first
		// emission arrives on an io thread.
		if (dstDao != null) {
			return Observable.just(dstDao);
		}
		return Observable.just(DESTINATION_DB)
				.subscribeOn(Schedulers.io())
				.map(new Func1<String, DestinationDao>() {
					@Override
					public DestinationDao call(String database) {
						// The re-check inside the class lock means concurrent first subscribers
						// open the database once and share one DAO.
						synchronized (DestinationDatabaseUtil.class) {
							if (dstDao == null) {
								DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(QyerApplication.getContext(), DESTINATION_DB, null);
								db = helper.getWritableDatabase();
								daoMaster = new DaoMaster(db);
								daoSession = daoMaster.newSession();
								dstDao = daoSession.getDestinationDao();
							}
							return dstDao;
						}
					}
				});
	}

	public static DestinationDatabaseUtil getInstance() {
		return instance;
	}

	public void addDestination(final Destination destination) {
		getDstDao()
				.observeOn(Schedulers.io())
				.subscribe(new Action1<DestinationDao>() {
					@Override
					public void call(DestinationDao destinationDao) {
						// insertOrReplace overwrites any row with the same primary key, so adding
						// a known destination updates it.
						destinationDao.insertOrReplace(destination);
					}
				});
	}

	public void storeDestinations(final ArrayList<Destination> list) {
		getDstDao()
				.observeOn(Schedulers.io())
				.subscribe(new Action1<DestinationDao>() {
					@Override
					public void call(DestinationDao destinationDao) {
						Logger.info("store dsts线程",Thread.currentThread().toString());
						// Replaces the whole table: existing rows are deleted before the list is
						// inserted in one transaction, so destinations missing from the list are
						// gone afterwards.
						destinationDao.deleteAll();
						destinationDao.insertInTx(list, true);
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						if (Logger.isDebug()) {
							throwable.printStackTrace();
						}
						EventTracker.reportError(QyerApplication.getContext(), throwable);
					}
				});
	}

	public Observable<Destination> getDestinationByDstName(final String key) {
		return getDstDao().map(new Func1<DestinationDao, Destination>() {
			@Override
			public Destination call(DestinationDao destinationDao) {
				// key is the primary key, the same value findDestination matches against name and
				// keywords; when no row matches, the Observable emits null.
				return destinationDao.load(key);
			}
		});
	}

	public Observable<Destination> getDestinationByCountryIdAndCityId(final String coutryId, final String cityId) {
		return getDstDao().map(new Func1<DestinationDao, Destination>() {
			@Override
			public Destination call(DestinationDao destinationDao) {
				// When several rows share the country and city ids, the first one returned is
				// used; when none match, the result is null.
				List<Destination> list = dstDao.queryBuilder().where(DestinationDao.Properties.Country_id.eq(coutryId)).where(DestinationDao.Properties.City_id.eq(cityId)).list();
				if (CollectionUtil.size(list) > 0) {
					return list.get(0);
				}
				return null;
			}
		});
	}

	/**
	 * 依次按名称、关键词、国家和城市id查找目的地
	 */
	private Observable<Destination> findDestination(final String coutryId, final String cityId, final String name, final String keyWords) {
		return getDstDao().map(new Func1<DestinationDao, Destination>() {
			@Override
			public Destination call(DestinationDao destinationDao) {
				// An empty name or empty keywords skips that primary-key lookup; if every step
				// misses, null is emitted and doDispatch falls back to the deal list.
				Destination destination = null;
				if (StringUtil.isNotEmpty(name)) {
					destination = destinationDao.load(name);
				}

				if (destination == null && StringUtil.isNotEmpty(keyWords)) {
					destination = destinationDao.load(keyWords);
				}

				if (destination == null) {
					List<Destination> list = dstDao.queryBuilder().where(DestinationDao.Properties.Country_id.eq(coutryId)).where(DestinationDao.Properties.City_id.eq(cityId)).list();
					if (CollectionUtil.size(list) > 0) {
						destination = list.get(0);
					}
				}

				return destination;
			}
		});
	}

	public void jumpMatchWhiteName(final Activity activity, final String countryId, final String cityId, final String name, final String keywords) {
		// observable is subscribed twice below, so the lookup runs twice, once for the isEmpty
		// check and once for the dispatch.
		Observable<Destination> observable = findDestination(countryId, cityId, name, keywords);
		observable.isEmpty()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<Boolean>() {
					@Override
					public void call(Boolean aBoolean) {
						// isEmpty is true when the lookup finishes without emitting; the filter
						// rule here matches the null branch of doDispatch.
						if (aBoolean) {
							if (StringUtil.isEmpty(countryId) && StringUtil.isEmpty(cityId)
									&& StringUtil.isEmpty(name)) {
								DealListActivity.startWithFilters(activity, "",
										"", "", "", "", "", keywords, "");
							} else {
								DealListActivity.startWithFilters(activity, "",
										"", countryId, "", cityId, name, "", "");
							}
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						if (Logger.isDebug()) {
							throwable.printStackTrace();
						}
						EventTracker.reportError(QyerApplication.getContext(), throwable);
					}
				});
		observable
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<Destination>() {
					@Override
					public void call(Destination destination) {
						Logger.info("跳转到国家城市页的线程",Thread.currentThread().toString());
						// Runs on the main thread because doDispatch starts activities;
						// destination may be null here.
						doDispatch(destination, activity, countryId, cityId, name, keywords);
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						if (Logger.isDebug()) {
							throwable.printStackTrace();
						}
						EventTracker.reportError(QyerApplication.getContext(), throwable);
					}
				});
	}

	/**
	 * Dispatch jump to country or city page by activity.
	 *
	 * @param countryId   如果destination为null，将于该值来判断是否跳转到搜索列表页
	 * @param cityId      如果destination为null，将于该值来判断是否跳转到搜索列表页
	 * @param name        如果destination为null，将于该值来判断是否跳转到搜索列表页
	 * @param keywords    如果destination为null，将于该值来判断是否跳转到搜索列表页
	 */
	private void doDispatch(Destination destination, Activity activity, String countryId, String cityId, String name, String keywords) {
		if (destination != null) {
			// A desttype of "1" marks a country; any other value, including an empty one, opens
			// the city page with the city id and name.
			if (destination.getDesttype().equals("1")) {//国家
				DestinationCountryActivity.start(activity, destination.getCountry_id(), destination.getCountry_name());
				EventTracker.onEvent(activity, "DestinationCountry",destination.getCountry_name());
			} else {//城市
				DestinationCityActivity.start(activity, destination.getCountry_id(), destination.getCity_id(), destination.getCity_name());
				EventTracker.onEvent(activity, "DestinationCity", destination.getCity_name());
			}
		} else {
			// Example: with countryId, cityId and name all empty and keywords "beach", the deal
			// list opens filtered by keywords only; if any of the three is set, keywords are
			// dropped and countryId, cityId and name are passed instead.
			if (StringUtil.isEmpty(countryId) && StringUtil.isEmpty(cityId)
					&& StringUtil.isEmpty(name)) {
				DealListActivity.startWithFilters(activity, "",
						"", "", "", "", "", keywords, "");
			} else {
				DealListActivity.startWithFilters(activity, "",
						"", countryId, "", cityId, name, "", "");
			}
		}
	}
}
