/*
 * Stores download records for guide entries in a SQLite table and rebuilds an in-memory cache from
 * that table. Each public sync method locks the class object, so all instances of the DAO share
 * one lock, and then calls a private method that builds the SQL and runs it through the helper's
 * database. Reads turn each row into a JnDownloadInfo and sort it into the cache. Writes bind the
 * same fields back in a fixed column order. Every private method catches and prints its own
 * exceptions, so callers never learn that a write or read failed.
 */
package com.torbelio.android.jinnang.manager.guide;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class GuideJnDownloadInfoDao {

	/**
	 * Helper that supplies the databases, the transaction and cursor closing; it is created once
	 * per DAO and used by every method here.
	 */
	private GuideJnDownloadDBHelper mDBHelper;
	
	public GuideJnDownloadInfoDao(Context context){
		mDBHelper = new GuideJnDownloadDBHelper(context);
	}

	/** 同步方式关闭数据库 */
	public void closeDataBase() {
		// Closing under the same class lock keeps it from running while another thread is partway
		// through a query or write.
		synchronized (GuideJnDownloadInfoDao.class) {
			mDBHelper.closeDataBase();
		}
	}
	
	/**
	 * Returns a new cache on each call; it is empty when the table has no rows or when reading
	 * failed.
	 */
	public JnDownloadInfoCache syncGetJnDownloadCache(){
		synchronized (GuideJnDownloadInfoDao.class) {
			return getJnDownloadCache();
		}
	}
	
	public void syncSaveJnDownloadInfo(JnDownloadInfo info){
		synchronized (GuideJnDownloadInfoDao.class) {
			saveJnDownloadInfo(info);
		}
	}
	
	/**
	 * A null or empty list does nothing; otherwise the whole batch is written within one
	 * transaction.
	 */
	public void syncSaveJnDownloadInfos(List<JnDownloadInfo> infos){
		synchronized (GuideJnDownloadInfoDao.class) {
			saveJnDownloadInfos(infos);
		}
	}
	
	/**
	 * Despite the name, this overwrites every stored field of the row whose jn_id matches info,
	 * not only a state field.
	 */
	public void syncUpdateJnDownloadInfoStateByJnId(JnDownloadInfo info){
		synchronized (GuideJnDownloadInfoDao.class) {
			updateJnDownloadInfoStateByJnId(info);
		}
	}
	
	/**
	 * Writes only the downloaded byte count, so a progress tick does not rewrite the whole row.
	 */
	public void syncUpdateJnDownloadInfoProgressByJnId(int jnId,long progress){
		synchronized (GuideJnDownloadInfoDao.class) {
			updateJnDownloadInfoProgressByJnId(jnId, progress);
		}
	}
	
	public void syncDeleteJnDownloadInfoByJnId(int jnId){
		synchronized (GuideJnDownloadInfoDao.class) {
			deleteJnDownloadInfoByJnId(jnId);
		}
	}
	
	/**
	 * Reads every row, newest _id first, and places each one in the cache groups its flags select.
	 * A row can land in several groups: a row that is local and not yet downloaded goes into both
	 * the local list and the task list, and every row goes into the all map keyed by jnId.
	 */
	private JnDownloadInfoCache getJnDownloadCache() {
		JnDownloadInfoCache cache = new JnDownloadInfoCache();
		Cursor cursor = null;
		try {
			String sql = "SELECT "
					+ "_id" + ", "
					+ "jn_category_id" + ", "
					+ "jn_category_namecn" + ", "
					+ "jn_category_nameen" + ", "
					+ "jn_category_namepy" + ", "
					+ "jn_country_id" + ", "
					+ "jn_country_namecn" + ", "
					+ "jn_country_nameen" + ", "
					+ "jn_country_namepy" + ", "
					+ "jn_id" + ", "
					+ "jn_name_namecn" + ", "
					+ "jn_name_nameen" + ", "
					+ "jn_name_namepy" + ", "
					+ "jn_download_update_time" + ", "
					+ "jn_cover_url" + ", "
					+ "jn_cover_update_time" + ", "
					+ "jn_download_url" + ", "
					+ "jn_download_file_length" + ", "
					+ "jn_download_count" + ", "
					+ "jn_download_current_length" + ", "
					+ "jn_local_file_length" + ", "
					+ "jn_local_update_time" + ", "
					+ "jn_local_file_download_count" + 
					" FROM "
					+ "jn_download_info" +
					" ORDER BY " + "_id" + " DESC";
			// The column indexes below follow the SELECT list exactly: 0 is _id, 9 is jn_id and 22
			// is jn_local_file_download_count. Adding or moving a column means renumbering every
			// getter after it.
			cursor = mDBHelper.getWritableDatabase().rawQuery(sql, null);
			while (cursor.moveToNext()) {
				JnDownloadInfo info = new JnDownloadInfo();
				info.setId(cursor.getInt(0));
				info.setCategoryId(cursor.getInt(1));
				info.setCategoryNameCn(cursor.getString(2));
				info.setCategoryNameEn(cursor.getString(3));
				info.setCategoryNamePy(cursor.getString(4));
				
				info.setCountryId(cursor.getString(5));
				info.setCountryNameCn(cursor.getString(6));
				info.setCountryNameEn(cursor.getString(7));
				info.setCountryNamePy(cursor.getString(8));
				
				info.setJnId(cursor.getInt(9));
				info.setNameCn(cursor.getString(10));
				info.setNameEn(cursor.getString(11));
				info.setNamePy(cursor.getString(12));
				info.setUpdateTime(cursor.getLong(13));
				// The cover URL and cover time (columns 14 and 15), the download URL (16) and the
				// local count (22) are read as raw text and passed to GuideJnVersionUtil, which
				// sets the matching fields on info in place of plain setters.
				GuideJnVersionUtil.setCoverBaseUrlAndUpdateTimeBy6_2(info,cursor.getString(14),cursor.getString(15));
				GuideJnVersionUtil.setDownloadFileUrlBy6_2(info, cursor.getString(16));
				info.setDownloadFileLength(cursor.getLong(17));
				info.setDownloadFileCount(cursor.getString(18));
				
				// Column 19, jn_download_current_length, feeds the local downloaded length, and
				// column 20 feeds the local file length; the insert and update binds use the same
				// pairing.
				info.setLocalFileDownloadLength(cursor.getLong(19));
				info.setLocalFileLength(cursor.getLong(20));
				info.setLocalUpdateTime(cursor.getLong(21));
				
				GuideJnVersionUtil.setLocalDownloadFileCountBy6_2(info, cursor.getString(22));
				
				if(info.isLocal()){
					cache.addToDownloadLocal(info);
				}
				if(!info.isDownloaded()){
					cache.addToDownloadTaskFirst(info);
				}
				cache.putToDownloadAll(info.getJnId(), info);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Drops any rows read before the failure, so callers get an empty cache rather than a
			// partial one.
			cache.clear();
		}finally{
			// Runs on both success and failure; cursor is still null if rawQuery itself threw.
			mDBHelper.closeCusrsor(cursor);
		}
		return cache;
	}

	/**
	 * Inserts rows in list order. _id is not bound, so the database assigns it. Rows are always
	 * added and are never merged with an existing row that has the same jn_id.
	 */
	private void saveJnDownloadInfos(List<JnDownloadInfo> infos) {
    	if(infos == null || infos.isEmpty()){
    		return;
    	}
    	SQLiteDatabase sqliteDb = null;
    	try {
			String sql = "INSERT INTO " + "jn_download_info" + " ("
					+ "jn_category_id" + ", "
					+ "jn_category_namecn" + ", "
					+ "jn_category_nameen" + ", "
					+ "jn_category_namepy" + ", "
					+ "jn_country_id" + ", "
					+ "jn_country_namecn" + ", "
					+ "jn_country_nameen" + ", "
					+ "jn_country_namepy" + ", "
					+ "jn_id" + ", "
					+ "jn_name_namecn" + ", "
					+ "jn_name_nameen" + ", "
					+ "jn_name_namepy" + ", "
					+ "jn_download_update_time" + ", "
					+ "jn_cover_url" + ", "
					+ "jn_cover_update_time" + ", "
					+ "jn_download_url" + ", "
					+ "jn_download_file_length" + ", "
					+ "jn_download_count" + ", "
					+ "jn_download_current_length" + ", "
					+ "jn_local_file_length" + ", "
					+ "jn_local_update_time" + ", "
					+ "jn_local_file_download_count" + ")" +
							" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			// The helper returns the database used for the batch; the endTransaction call in
			// finally pairs with it on every path.
			sqliteDb = mDBHelper.getTransactionDatabase();
			JnDownloadInfo info = null;
			for (int i = 0; i < infos.size(); i++) {
				info = infos.get(i);
				sqliteDb.execSQL(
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
								info.getJnId(),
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
								info.getLocalFileDownloadCount()
						});
			}
			// This line runs only after every insert has succeeded. Under standard SQLiteDatabase
			// rules, if one row fails, the transaction stays unmarked and ending it rolls back all
			// inserts in the batch.
			sqliteDb.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			mDBHelper.endTransaction(sqliteDb);
		}
    }
	
	/**
	 * Single insert without a transaction; a null info fails inside the try and the error is only
	 * printed.
	 */
	private void saveJnDownloadInfo(JnDownloadInfo info) {
    	try {
    		String sql = "INSERT INTO " + "jn_download_info" + " ("
					+ "jn_category_id" + ", "
					+ "jn_category_namecn" + ", "
					+ "jn_category_nameen" + ", "
					+ "jn_category_namepy" + ", "
					+ "jn_country_id" + ", "
					+ "jn_country_namecn" + ", "
					+ "jn_country_nameen" + ", "
					+ "jn_country_namepy" + ", "
					+ "jn_id" + ", "
					+ "jn_name_namecn" + ", "
					+ "jn_name_nameen" + ", "
					+ "jn_name_namepy" + ", "
					+ "jn_download_update_time" + ", "
					+ "jn_cover_url" + ", "
					+ "jn_cover_update_time" + ", "
					+ "jn_download_url" + ", "
					+ "jn_download_file_length" + ", "
					+ "jn_download_count" + ", "
					+ "jn_download_current_length" + ", "
					+ "jn_local_file_length" + ", "
					+ "jn_local_update_time" + ", "
					+ "jn_local_file_download_count" + ")" +
							" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			SQLiteDatabase sqliteDb = mDBHelper.getWritableDatabase();
			sqliteDb.execSQL(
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
							info.getJnId(),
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
							info.getLocalFileDownloadCount()
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	private void updateJnDownloadInfoStateByJnId(JnDownloadInfo info) {
    	try {
    		String sql = "UPDATE " + "jn_download_info" + " SET "
    				+ "jn_category_id" + " = ?, "
    				+ "jn_category_namecn" + " = ?, "
    				+ "jn_category_nameen" + " = ?, "
    				+ "jn_category_namepy" + " = ?, "
    				+ "jn_country_id" + " = ?, "
    				+ "jn_country_namecn" + " = ?, "
    				+ "jn_country_nameen" + " = ?, "
    				+ "jn_country_namepy" + " = ?, "
    				+ "jn_name_namecn" + " = ?, "
    				+ "jn_name_nameen" + " = ?, "
    				+ "jn_name_namepy" + " = ?, "
    				+ "jn_download_update_time" + " = ?, "
    				+ "jn_cover_url" + " = ?, "
    				+ "jn_cover_update_time" + " = ?, "
    				+ "jn_download_url" + " = ?, "
    				+ "jn_download_file_length" + " = ?, "
    				+ "jn_download_count" + " = ?, "
    				+ "jn_download_current_length" + " = ?, "
    				+ "jn_local_file_length" + " = ?, "
    				+ "jn_local_update_time" + " = ?, "
    				+ "jn_local_file_download_count" + " = ?"  +
					" WHERE " + "jn_id" + " = ?";
			SQLiteDatabase sqliteDb = mDBHelper.getWritableDatabase();
			// The 22 values bind in SET order, with jn_id last for the WHERE clause. jn_id itself
			// is not in SET, so a row's key never changes. If no row has that jn_id, SQLite
			// updates nothing and raises no error.
			sqliteDb.execSQL(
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
							info.getJnId()
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	private void updateJnDownloadInfoProgressByJnId(int jnId,long currentLength) {
    	try {
    		String sql = "UPDATE " + "jn_download_info" + " SET "
    				+ "jn_download_current_length" + " = ?" +
					" WHERE " + "jn_id" + " = ?";
			SQLiteDatabase sqliteDb = mDBHelper.getWritableDatabase();
			// Binds currentLength to the SET placeholder and jnId to the WHERE placeholder, in
			// that order; for example, (5, 2048) sets jn_download_current_length to 2048 on the
			// rows with jn_id 5.
			sqliteDb.execSQL(
					sql, 
					new Object[] {
							currentLength,
							jnId
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	/**
	 * Removes every row with the given jn_id; an id that is not present deletes nothing and raises
	 * no error.
	 */
	private void deleteJnDownloadInfoByJnId(int jnId){
		try {
			mDBHelper.getWritableDatabase().execSQL(
					"DELETE FROM " + "jn_download_info" + " WHERE " + "jn_id" + " = ?", 
					new Object[] {
							jnId
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
