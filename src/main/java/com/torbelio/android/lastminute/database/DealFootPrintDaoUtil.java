/*
 * Keeps a capped local history of viewed deals in a greenDAO SQLite table and returns it newest
 * first. Each method reaches the table through getDealDaoObserver, which opens the database on an
 * io thread at the first subscription and then reuses the DAO cached in dealDao. insert and
 * clearAll subscribe themselves and run on io threads. The list reads return Observables the
 * caller must subscribe to, getCount reads synchronously, and setCount delivers the count on the
 * main thread.
 */
package com.torbelio.android.lastminute.database;

import android.database.sqlite.SQLiteDatabase;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.Logger;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.greendao.DaoMaster;
import com.torbelio.android.lastminute.greendao.DealFootPrint;
import com.torbelio.android.lastminute.greendao.DealFootPrintDao;
import com.torbelio.android.lib.analytics.EventTracker;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DealFootPrintDaoUtil {

    //数据库存储的最大容量
    private static final int DEAL_FOOTPRINT_DB_MAX_COUNT = 50;
    /**
     * Shared by every method once opened; being volatile, together with the synchronized re-check
     * below, keeps the database from being opened twice and lets other threads see the finished
     * DAO.
     */
    private static volatile DealFootPrintDao dealDao;
    private static String DEAL_FOOTPRINT_DB = "lastminute-deal-footprint-db";
    private static DealFootPrintDaoUtil instance = new DealFootPrintDaoUtil();

    public static DealFootPrintDaoUtil getInstance() {
        return instance;
    }


    private DealFootPrintDaoUtil() {
        getDealDaoObserver();
    }

    private Observable<DealFootPrintDao> getDealDaoObserver() {
        // A cached DAO is emitted at once on the subscriber's own thread; otherwise the open runs
        // on an io thread, so where downstream work executes depends on whether the DAO already
        // exists.
        if (dealDao != null) {
            return Observable.just(dealDao);
        }
        // 首次使用时在io线程打开数据库
        return Observable.just(DEAL_FOOTPRINT_DB)
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, DealFootPrintDao>() {
                    @Override
                    public DealFootPrintDao call(String s) {
                        Logger.debug("get deal foot print dao thread ", Thread.currentThread().toString());
                        synchronized (DealFootPrintDaoUtil.class) {
                            if (dealDao == null) {
                                DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(QyerApplication.getContext(), DEAL_FOOTPRINT_DB, null);
                                SQLiteDatabase db = helper.getWritableDatabase();
                                DaoMaster daoMaster = new DaoMaster(db);
                                dealDao = daoMaster.newSession().getDealFootPrintDao();
                            }
                            return dealDao;
                        }
                    }
                });

    }

    /**
     * 插入正在浏览的数据
     */

    public void insert(final DealFootPrint item) {
        getDealDaoObserver().observeOn(Schedulers.io())
                .subscribe(new Action1<DealFootPrintDao>() {
                    @Override
                    public void call(DealFootPrintDao dealFootPrintDao) {
                        Logger.debug("insert deal footprint", Thread.currentThread().toString()+" "+item.getCity_name());
                        // Deleting any row with the same id before inserting means a deal viewed
                        // again is stored once, as the latest insert.
                        if (dealDao.load(item.getId()) != null) {
                            dealDao.deleteByKeyInTx(item.getId());
                        }
                        dealDao.insertInTx(item);

                        // 只存50条数据，删掉比最大数量多出来的数据
                        if (dealDao.count() > DEAL_FOOTPRINT_DB_MAX_COUNT) {
                            // 超出容量
                            List<DealFootPrint> queryBuilder = dealDao.queryBuilder().limit((int) dealDao.count() - DEAL_FOOTPRINT_DB_MAX_COUNT).build().list();
                            if (CollectionUtil.size(queryBuilder) > 0) {
                                for (DealFootPrint footPrint : queryBuilder) {
                                    dealDao.deleteByKey(footPrint.getId());
                                }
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
    }

    /**
     * 获取本地浏览记录
     *
     * @param start 开始
     * @param end   结束
     */
    public Observable<List<DealFootPrint>> getUserFootprint(final int start, final int end) {
        return getDealDaoObserver().map(new Func1<DealFootPrintDao, List<DealFootPrint>>() {
            @Override
            public List<DealFootPrint> call(DealFootPrintDao dealFootPrintDao) {
                if (start <= end) {
                    long count = dealDao.count();
                    // start and end count back from the newest row and map to the row range count
                    // - end to count - start, clamped to 0 and count - 1. Example: count 30, start
                    // 2, end 5 gives rows 25 to 28, fetched with offset 25 and limit 4, then
                    // reversed so row 28 comes first.
                    long start1 = count - end;
                    long end1 = count - start;
                    if (start1 < 0) {
                        start1 = 0;
                    }
                    if (end1 > count - 1) {
                        end1 = count - 1;
                    }
                    // 越界的情况
                    if (start1 > end1) {
                        return null;
                    }
                    List<DealFootPrint> queryBuilder = dealDao.queryBuilder().offset((int) start1).limit((int) (end1 - start1 + 1)).list();
                    // 倒序
                    Collections.reverse(queryBuilder);
                    return queryBuilder;
                }
                return null;
            }
        });
    }

    public Observable<List<DealFootPrint>> getUserFootprint() {
        // Loads all rows and reverses them in memory, giving a newest-first list without a range.
        return getDealDaoObserver().map(new Func1<DealFootPrintDao, List<DealFootPrint>>() {
            @Override
            public List<DealFootPrint> call(DealFootPrintDao dealFootPrintDao) {
                List<DealFootPrint> dealFootPrints = dealFootPrintDao.loadAll();
                // 倒序
                Collections.reverse(dealFootPrints);
                return dealFootPrints;
            }
        });
    }

    public long getCount() {
        // Synchronous: returns 0 until some earlier subscription has opened the database, even
        // when rows exist on disk.
        if (dealDao != null) {
            return dealDao.count();
        }
        return 0;
    }

    /**
     * Despite its name this only reads: it counts the rows and delivers the number to the given
     * subscriber on the main thread.
     */
    public void setCount(Subscriber<Long> subscriber){
        getDealDaoObserver()
                .map(new Func1<DealFootPrintDao, Long>() {
                    @Override
                    public Long call(DealFootPrintDao dealFootPrintDao) {
                        return dealDao.count();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 清空数据库
     */
    public void clearAll() {
        // Removes all footprints on an io thread; nothing is returned, so callers cannot tell when
        // it has finished.
        getDealDaoObserver().observeOn(Schedulers.io())
                .subscribe(new Action1<DealFootPrintDao>() {
                    @Override
                    public void call(DealFootPrintDao destinationDao) {
                        destinationDao.deleteAll();
                    }
                });
    }
}
