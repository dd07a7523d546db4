/*
 * Stores download records in the SQLite table jn_download_info and loads them back into a
 * JnDownloadInfoCache. Each public sync method takes a lock on the class object and calls a
 * private method that builds fixed SQL and runs it through GuideJnDownloadDBHelper. Because the
 * lock is on the class rather than the instance, calls from separate DAO instances also run one at
 * a time. Every private method catches all exceptions, prints them and returns normally, so
 * callers get no sign that a write failed. Columns are read and bound by position, so the SELECT,
 * INSERT and UPDATE column lists must stay in step with their index and argument arrays.
 */
package com.torbelio.android.guide.offline;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class GuideJnDownloadInfoDao {
	/**
	 * Owns the database connection; closeDataBase releases it through the helper.
	 */
	private GuideJnDownloadDBHelper mDBHelper;

	public GuideJnDownloadInfoDao(Context c) {
		this.mDBHelper = new GuideJnDownloadDBHelper(c);
	}

	public void closeDataBase() {
		// Uses the same class-wide lock as the other sync methods so the database is not closed
		// while another thread is inside one of them.
		synchronized (GuideJnDownloadInfoDao.class) {
			mDBHelper.closeDataBase();
		}
	}

	/**
	 * Reads every row and returns a fresh cache; on any failure the returned cache has been
	 * cleared.
	 */
	public JnDownloadInfoCache syncGetJnDownloadCache() {
		synchronized (GuideJnDownloadInfoDao.class) {
			return getJnDownloadCache();
		}
	}

	public void syncSaveJnDownloadInfo(JnDownloadInfo info) {
		synchronized (GuideJnDownloadInfoDao.class) {
			saveJnDownloadInfo(info);
		}
	}

	public void syncSaveJnDownloadInfos(List<JnDownloadInfo> infolist) {
		synchronized (GuideJnDownloadInfoDao.class) {
			saveJnDownloadInfos(infolist);
		}
	}

	/**
	 * Overwrites every column except _id and jn_id on the rows whose jn_id equals info's; nothing
	 * happens if no row matches.
	 */
	public void syncUpdateJnDownloadInfoStateByJnId(JnDownloadInfo info) {
		synchronized (GuideJnDownloadInfoDao.class) {
			updateJnDownloadInfoStateByJnId(info);
		}
	}

	/**
	 * Changes only jn_download_current_length, which is cheaper than a full-row update while a
	 * download is running.
	 */
	public void syncUpdateJnDownloadInfoProgressByJnId(int jnId,
			long downloadCurrentLength) {
		synchronized (GuideJnDownloadInfoDao.class) {
			updateJnDownloadInfoProgressByJnId(jnId, downloadCurrentLength);
		}
	}

	public void syncDeleteJnDownloadInfoByJnId(int jnId) {
		synchronized (GuideJnDownloadInfoDao.class) {
			deleteJnDownloadInfoByJnId(jnId);
		}
	}

	/**
	 * Builds the cache in one pass over the rows, newest _id first, and closes the cursor even
	 * when reading throws.
	 */
	private JnDownloadInfoCache getJnDownloadCache() {
		JnDownloadInfoCache downloadCache = new JnDownloadInfoCache();
		Cursor cursor = null;
		try {
			JnDownloadInfo info;
			// The order of these columns fixes the cursor indexes 0 to 22 used below; adding or
			// moving a column means renumbering every getter.
			String sql = "SELECT " + "_id" + ", " + "jn_category_id" + ", "
					+ "jn_category_namecn" + ", " + "jn_category_nameen" + ", "
					+ "jn_category_namepy" + ", " + "jn_country_id" + ", "
					+ "jn_country_namecn" + ", " + "jn_country_nameen" + ", "
					+ "jn_country_namepy" + ", " + "jn_id" + ", "
					+ "jn_name_namecn" + ", " + "jn_name_nameen" + ", "
					+ "jn_name_namepy" + ", " + "jn_download_update_time" + ", "
					+ "jn_cover_url" + ", " + "jn_cover_update_time" + ", "
					+ "jn_download_url" + ", " + "jn_download_file_length"
					+ ", " + "jn_download_count" + ", "
					+ "jn_download_current_length" + ", "
					+ "jn_local_file_length" + ", " + "jn_local_update_time"
					+ ", " + "jn_local_file_download_count" + " FROM "
					+ "jn_download_info" + " ORDER BY " + "_id" + " DESC";
			// Reads through the writable database, the same handle the write methods get from the
			// helper.
			cursor = mDBHelper.getWritableDatabase().rawQuery(sql, null);
			while (cursor.moveToNext()) {
				info = new JnDownloadInfo();
				info.setId(cursor.getInt(0));
				info.setCategoryId(cursor.getInt(1));
				info.setCategoryNameCn(cursor.getString(2));
				info.setCategoryNameEn(cursor.getString(3));
				info.setCategoryNamePy(cursor.getString(4));
				// country id is stored and read as a string, while category id and jn id are ints.
				info.setCountryId(cursor.getString(5));
				info.setCountryNameCn(cursor.getString(6));
				info.setCountryNameEn(cursor.getString(7));
				info.setCountryNamePy(cursor.getString(8));
				info.setJnId(cursor.getInt(9));
				info.setNameCn(cursor.getString(10));
				info.setNameEn(cursor.getString(11));
				info.setNamePy(cursor.getString(12));
				// Columns 14 and 15 are passed as raw strings; GuideJnVersionUtil decides how they
				// map onto the cover fields.
				info.setUpdateTime(cursor.getLong(13));
				// 按6.2格式设置封面地址和更新时间
				GuideJnVersionUtil
						.setCoverBaseUrlAndUpdateTimeBy6_2(info,
								cursor.getString(14), cursor.getString(15));
				// 按6.2格式设置下载文件地址
				GuideJnVersionUtil.setDownloadFileUrlBy6_2(info,
						cursor.getString(16));
				info.setDownloadFileLength(cursor.getLong(17));
				info.setDownloadFileCount(cursor.getString(18));

				// Column 19 (jn_download_current_length) fills the local download length and
				// column 20 fills the local file length; this matches the order the insert and
				// update bind them.
				info.setLocalFileDownloadLength(cursor.getLong(19));
				info.setLocalFileLength(cursor.getLong(20));
				info.setLocalUpdateTime(cursor.getLong(21));
				// 按6.2格式设置本地下载文件数
				GuideJnVersionUtil.setLocalDownloadFileCountBy6_2(info,
						cursor.getString(22));

				// A record can go into more than one bucket: a local, unfinished item is added to
				// both the local list and the task list.
				if (info.isLocal()) {
					downloadCache.addToDownloadLocal(info);
				}
				// Every record not yet downloaded is passed to addToDownloadTaskFirst; rows arrive
				// in descending _id order.
				if (!info.isDownloaded()) {
					downloadCache.addToDownloadTaskFirst(info);
				}
				// Every record goes into the map keyed by jn id, whatever its state, so several
				// rows with the same jn id share one key.
				downloadCache.putToDownloadAll(info.getJnId(), info);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Discards any rows added before the failure, so the caller never gets a partly filled
			// cache.
			downloadCache.clear();
		} finally {
			// Runs on both paths; the helper gets the cursor even when it is still null because
			// rawQuery threw.
			mDBHelper.closeCusrsor(cursor);
		}
		return downloadCache;
	}

	/**
	 * Inserts a whole list inside one transaction; a null or empty list returns before the
	 * database is touched.
	 */
	private void saveJnDownloadInfos(List<JnDownloadInfo> infolist) {
		if (infolist == null || infolist.isEmpty()) {
			return;
		}
		SQLiteDatabase db = null;
		try {
			// save
			String sql = "INSERT INTO " + "jn_download_info" + " (" //
					+ "jn_category_id" + ", " //
					+ "jn_category_namecn" + ", " //
					+ "jn_category_nameen" + ", " //
					+ "jn_category_namepy" + ", " //
					+ "jn_country_id" + ", " //
					+ "jn_country_namecn" + ", " //
					+ "jn_country_nameen" + ", " //
					+ "jn_country_namepy" + ", " //
					+ "jn_id" + ", " //
					+ "jn_name_namecn" + ", " //
					+ "jn_name_nameen" + ", " //
					+ "jn_name_namepy" + ", " //
					+ "jn_download_update_time" + ", " //
					+ "jn_cover_url" + ", " //
					+ "jn_cover_update_time" + ", " //
					+ "jn_download_url" + ", " //
					+ "jn_download_file_length" + ", " //
					+ "jn_download_count" + ", " //
					+ "jn_download_current_length" + ", " //
					+ "jn_local_file_length" + ", " //
					+ "jn_local_update_time" + ", " //
					+ "jn_local_file_download_count" + ")" //
					+ " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			// Gets the database from the helper's transaction method; the matching endTransaction
			// in finally closes that transaction.
			db = mDBHelper.getTransactionDatabase();
			// Each element becomes its own INSERT; no check is made for a jn id that already has a
			// row.
			for (int i = 0; i < infolist.size(); i++) {
				JnDownloadInfo info = infolist.get(i);
				db.execSQL(sql, new Object[] {
						/* jn_category_id */info.getCategoryId(),
						/* jn_category_namecn */info.getCategoryNameCn(),
						/* jn_category_nameen */info.getCategoryNameEn(),
						/* jn_category_namepy */info.getCategoryNamePy(),
						/* jn_country_id */info.getCountryId(),
						/* jn_country_namecn */info.getCountryNameCn(),
						/* jn_country_nameen */info.getCountryNameEn(),
						/* jn_country_namepy */info.getCountryNamePy(),
						/* jn_id */info.getJnId(),
						/* jn_name_namecn */info.getNameCn(),
						/* jn_name_nameen */info.getNameEn(),
						/* jn_name_namepy */info.getNamePy(),
						/* jn_download_update_time */info.getUpdateTime(),
						/* jn_cover_url */info.getCoverBaseUrl(),
						/* jn_cover_update_time */info.getCoverUpdateTime(),
						/* jn_download_url */info.getDownloadFileUrl(),
						/* jn_download_file_length */info
								.getDownloadFileLength(),
						/* jn_download_count */info.getDownloadFileCount(),
						/* jn_download_current_length */info
								.getLocalFileDownloadLength(),
						/* jn_local_file_length */info.getLocalFileLength(),
						/* jn_local_update_time */info.getLocalUpdateTime(),
						/* jn_local_file_download_count */info
								.getLocalFileDownloadCount() });
			}
			// Reached only when every insert ran without throwing; after an exception this call is
			// skipped and the batch is not marked successful.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Called on both paths so the transaction is always ended, including when
			// getTransactionDatabase itself threw and db is still null.
			mDBHelper.endTransaction(db);
		}
	}

	/**
	 * Inserts one record outside any explicit transaction, with the same column list and argument
	 * order as the batch insert.
	 */
	private void saveJnDownloadInfo(JnDownloadInfo info) {
		try {
			// save
			String sql = "INSERT INTO " + "jn_download_info" + " (" //
					+ "jn_category_id" + ", " //
					+ "jn_category_namecn" + ", " //
					+ "jn_category_nameen" + ", " //
					+ "jn_category_namepy" + ", " //
					+ "jn_country_id" + ", " //
					+ "jn_country_namecn" + ", " //
					+ "jn_country_nameen" + ", " //
					+ "jn_country_namepy" + ", " //
					+ "jn_id" + ", " //
					+ "jn_name_namecn" + ", " //
					+ "jn_name_nameen" + ", " //
					+ "jn_name_namepy" + ", " //
					+ "jn_download_update_time" + ", " //
					+ "jn_cover_url" + ", " //
					+ "jn_cover_update_time" + ", " //
					+ "jn_download_url" + ", " //
					+ "jn_download_file_length" + ", " //
					+ "jn_download_count" + ", " //
					+ "jn_download_current_length" + ", " //
					+ "jn_local_file_length" + ", " //
					+ "jn_local_update_time" + ", " //
					+ "jn_local_file_download_count" + ")" //
					+ " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			// A null info throws here and is swallowed by the catch, so nothing is inserted.
			mDBHelper.getWritableDatabase().execSQL(sql,
					new Object[] {
							/* jn_category_id */info.getCategoryId(),
							/* jn_category_namecn */info.getCategoryNameCn(),
							/* jn_category_nameen */info.getCategoryNameEn(),
							/* jn_category_namepy */info.getCategoryNamePy(),
							/* jn_country_id */info.getCountryId(),
							/* jn_country_namecn */info.getCountryNameCn(),
							/* jn_country_nameen */info.getCountryNameEn(),
							/* jn_country_namepy */info.getCountryNamePy(),
							/* jn_id */info.getJnId(),
							/* jn_name_namecn */info.getNameCn(),
							/* jn_name_nameen */info.getNameEn(),
							/* jn_name_namepy */info.getNamePy(),
							/* jn_download_update_time */info.getUpdateTime(),
							/* jn_cover_url */info.getCoverBaseUrl(),
							/* jn_cover_update_time */info.getCoverUpdateTime(),
							/* jn_download_url */info.getDownloadFileUrl(),
							/* jn_download_file_length */info
									.getDownloadFileLength(),
							/* jn_download_count */info.getDownloadFileCount(),
							/* jn_download_current_length */info
									.getLocalFileDownloadLength(),
							/* jn_local_file_length */info.getLocalFileLength(),
							/* jn_local_update_time */info.getLocalUpdateTime(),
							/* jn_local_file_download_count */info
									.getLocalFileDownloadCount() });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateJnDownloadInfoStateByJnId(JnDownloadInfo info) {
		try {
			// jn_id appears only in the WHERE clause and is never changed; the SET list has 21
			// placeholders and jn_id supplies the 22nd.
			String sql = "UPDATE " + "jn_download_info" + " SET "
					+ "jn_category_id" + " = ?, " + "jn_category_namecn"
					+ " = ?, " + "jn_category_nameen" + " = ?, "
					+ "jn_category_namepy" + " = ?, " + "jn_country_id"
					+ " = ?, " + "jn_country_namecn" + " = ?, "
					+ "jn_country_nameen" + " = ?, " + "jn_country_namepy"
					+ " = ?, " + "jn_name_namecn" + " = ?, "
					+ "jn_name_nameen" + " = ?, " + "jn_name_namepy" + " = ?, "
					+ "jn_download_update_time" + " = ?, " + "jn_cover_url"
					+ " = ?, " + "jn_cover_update_time" + " = ?, "
					+ "jn_download_url" + " = ?, " + "jn_download_file_length"
					+ " = ?, " + "jn_download_count" + " = ?, "
					+ "jn_download_current_length" + " = ?, "
					+ "jn_local_file_length" + " = ?, " + "jn_local_update_time"
					+ " = ?, " + "jn_local_file_download_count" + " = ? WHERE "
					+ "jn_id" + " = ?";

			// Arguments follow the SET order exactly, with jn id last for the WHERE placeholder;
			// moving any one shifts every later value into the wrong column.
			mDBHelper.getWritableDatabase().execSQL(
					sql,
					new Object[] {
							info.getCategoryId(),
							info.getCategoryNameCn(),
							info.getCategoryNameEn(),
							info.getCategoryNamePy(),
							info.getCountryId(),
							info.getCountryNameCn(),
							info.getCountryNameEn(),
							info.getCountryNamePy(),
							info.getNameCn(),
							info.getNameEn(),
							info.getNamePy(),
							info.getUpdateTime(),
							info.getCoverBaseUrl(),
							info.getCoverUpdateTime(),
							info.getDownloadFileUrl(),
							info.getDownloadFileLength(),
							info.getDownloadFileCount(),
							info.getLocalFileDownloadLength(),
							info.getLocalFileLength(),
							info.getLocalUpdateTime(),
							info.getLocalFileDownloadCount(),
							/* jn_id */info.getJnId() });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateJnDownloadInfoProgressByJnId(int jnId,
			long downloadCurrentLength) {
		try {
			// Updates every row with this jn id; with none, zero rows change and no error is
			// raised.
			String sql = "UPDATE " + "jn_download_info" + " SET "
					+ "jn_download_current_length" + " = ? WHERE "
					+ "jn_id" + " = ?";
			// Argument order matches the placeholders: the new length first, then the jn id for
			// the WHERE clause.
			mDBHelper.getWritableDatabase().execSQL(sql,
					new Object[] { downloadCurrentLength, jnId });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes every row with the given jn id; an unknown id deletes nothing and raises no error.
	 */
	private void deleteJnDownloadInfoByJnId(int jnId) {
		try {
			SQLiteDatabase db = mDBHelper.getWritableDatabase();
			String sql = "DELETE FROM " + "jn_download_info" + " WHERE "
					+ "jn_id" + " = ?";
			db.execSQL(sql, new Object[] { jnId });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
