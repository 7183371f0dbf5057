/*
 * Runs SQL against acc_table. Each call opens a new connection through HDDBHelper, compiles a
 * parameterized statement, executes it and closes both in finally. A read/write lock per instance
 * lets reads run together but keeps writes exclusive. Exceptions are logged and swallowed, so
 * callers see false, an empty list or no change. insert calls contain before it takes the write
 * lock.
 */
package cn.alleria.gameplatfrom.core.module.db;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import cn.alleria.gameplatfrom.core.utils.HDLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * @hide
 */
public class HDGAccDao {

	public static final String TABLE_NAME = "acc_table";

	/**
	 * ALL fixes the positions used in both insert binds and cursor reads: acc 0, token 1, state 2,
	 * time_stamp 3, uid 4, phone 5, nickname 6, type 7.
	 */
	public static class Properties {
		public static final String ID = "_id";
		public static final String ACC = "acc";
		public static final String TOKEN = "token";
		public static final String STATE = "state";
		public static final String TIME_STAMP = "time_stamp";
		public static final String UID = "uid";
		public static final String NICKNAME = "nickname";
		public static final String PHONE = "phone";
		public static final String TYPE = "type";
		public static final String ALL = "acc,token,state,time_stamp,uid,phone,nickname,type";
	}

	/**
	 * Guards only calls made through this instance.
	 */
	private ReadWriteLock mLock = new ReentrantReadWriteLock();
	
	private Lock mReadLock = mLock.readLock();
	
	private Lock mWriteLock = mLock.writeLock();
	
	private HDDBHelper mHelper;

	/**
	 * @param helper
	 */
	public HDGAccDao(HDDBHelper helper) {
		this.mHelper = helper;
	}

	/**
	 * @param uid
	 * @return
	 */
	public boolean contain(String uid) {

		mReadLock.lock();
		
		boolean success = false;

		SQLiteDatabase database = null;
		SQLiteStatement stm = null;
		try {
			database = mHelper.getReadDatabase();
			// COUNT(*) always yields exactly one row, so simpleQueryForLong has a value to return.
			String sql = "SELECT COUNT (*) FROM " + TABLE_NAME + " WHERE " + Properties.UID + " = ?";

			stm = database.compileStatement(sql);
			stm.bindString(1, uid);

			long count = stm.simpleQueryForLong();

			// Any nonzero count means present; duplicate rows for one uid are not told apart.
			if (count != 0) {
				// 说明该acc已存在
				success = true;
			}

		} catch (Exception e) {
			HDLog.e(e);
			success = false;
		} finally {
			mReadLock.unlock();
			closeSafely(database, stm);
		}

		return success;
	}

	/**
	 * 无则插入(查询+插入)
	 * 
	 * @param bean
	 * @return
	 */
	public boolean insert(HDAccDto bean) {

		// 无则插入,有则返回
		if (contain(bean.getmUID())) {
			// The same false result is returned for an existing uid and for a failed insert.
			return false;
		}

		mWriteLock.lock();
		
		boolean success = false;

		SQLiteDatabase database = null;
		SQLiteStatement stm = null;
		try {
			database = mHelper.getWriteableDatabase();
			String sql = "INSERT INTO " + TABLE_NAME + " " + "(" + Properties.ALL + ") " + "VALUES (?,?,?,?,?,?,?,?)";
			stm = database.compileStatement(sql);
			stm.bindString(1, bean.getmAcc());
			stm.bindString(2, bean.getmToken());
			// State is forced to logged-in, and the timestamp is set to now rather than taken from
			// the bean.
			stm.bindLong(3, HDDBMaster.STATE_LOGIN_SUCCESS);
			stm.bindLong(4, System.currentTimeMillis());
			stm.bindString(5, bean.getmUID());
			// bindObjectToProgram binds null as SQL NULL, so phone and nickname may be absent.
			// acc, token and uid use bindString and must be non-null.
			DatabaseUtils.bindObjectToProgram(stm, 6, bean.getmPhone());
			DatabaseUtils.bindObjectToProgram(stm, 7, bean.getmNickName());
			stm.bindLong(8, bean.getmType());

			// executeInsert returns the new _id; AUTOINCREMENT ids start at 1.
			long rawId = stm.executeInsert();

			if (rawId != 0) {
				success = true;
			}
		} catch (Exception e) {
			HDLog.e(e);
			success = false;
		} finally {
			mWriteLock.unlock();
			closeSafely(database, stm);
		}

		return success;

	}

	/**
	 * @param bean
	 */
	public void delete(HDAccDto bean) {

		mWriteLock.lock();
		
		SQLiteDatabase database = null;
		SQLiteStatement stm = null;
		try {
			database = mHelper.getWriteableDatabase();
			String sql = "DELETE FROM " + TABLE_NAME + " WHERE " + Properties.UID + " = ?";
			stm = database.compileStatement(sql);
			stm.bindString(1, bean.getmUID());

			// Removes every row with this uid; if none match, nothing changes.
			stm.execute();
		} catch (Exception e) {
			HDLog.e(e);
		} finally {
			mWriteLock.unlock();
			closeSafely(database, stm);
		}

	}

	/**
	 * @param count -1表示查询所有
	 * @return
	 */
	public List<HDAccDto> selectList(int count) {

		mReadLock.lock();
		
		SQLiteDatabase database = null;
		List<HDAccDto> list = new ArrayList<HDAccDto>();
		try {
			database = mHelper.getWriteableDatabase();
			String sql = "SELECT " + Properties.ALL + " FROM " + TABLE_NAME + " ORDER BY " + Properties.TIME_STAMP
					+ " DESC";
			// -1 returns all rows; otherwise, e.g. count 3 gives "... DESC LIMIT 3", the three
			// most recently stamped accounts. count 0 yields an empty list.
			sql = (count == -1) ? sql : sql + " LIMIT " + count;
			Cursor c = database.rawQuery(sql, null);

			while (c.moveToNext()) {
				HDAccDto bean = new HDAccDto();
				bean.setmAcc(c.getString(0));
				bean.setmToken(c.getString(1));
				bean.setmState(c.getInt(2));
				bean.setmTimeStamp(c.getLong(3));
				bean.setmUID(c.getString(4));
				bean.setmPhone(c.getString(5));
				bean.setmNickName(c.getString(6));
				bean.setmType(c.getInt(7));
				list.add(bean);
			}
			c.close();
		} catch (Exception e) {
			HDLog.e(e);
		} finally {
			closeSafely(database, null);

			mReadLock.unlock();
		}
		// Never null; the list is empty when nothing was read or the query failed.
		return list;
	}

	/**
	 * @param state
	 * @param bean
	 */
	public void updateState(final int state, final HDAccDto bean) {

		mWriteLock.lock();
		
		SQLiteDatabase database = null;
		SQLiteStatement stm = null;
		try {

			database = mHelper.getWriteableDatabase();

			// 涉及到切换账号时无token
			if (bean.getmToken() != null) {

				String sql = "UPDATE " + TABLE_NAME + " " + "SET " + Properties.STATE + " = ? ," + Properties.TOKEN
						+ " = ? ," + Properties.TIME_STAMP + " = ? ," + Properties.PHONE + " = ? ," + Properties.NICKNAME
						+ " = ? ," + Properties.TYPE + " = ? " + "WHERE " + Properties.UID + " = ?";
				stm = database.compileStatement(sql);
				stm.bindLong(1, state);
				stm.bindString(2, bean.getmToken());
				// Refreshing the timestamp moves this account to the front of selectList's
				// ordering.
				stm.bindLong(3, System.currentTimeMillis());
				DatabaseUtils.bindObjectToProgram(stm, 4, bean.getmPhone());
				DatabaseUtils.bindObjectToProgram(stm, 5, bean.getmNickName());
				stm.bindLong(6, bean.getmType());
				stm.bindString(7, bean.getmUID());
				stm.execute();
			} else {
				// 切换账号，只更新该账号的状态
				String sql = "UPDATE " + TABLE_NAME + " " + "SET " + Properties.STATE + " = ? " + "WHERE "
						+ Properties.UID + " = ?";
				stm = database.compileStatement(sql);
				stm.bindLong(1, state);
				stm.bindString(2, bean.getmUID());
				stm.execute();
			}

		} catch (Exception e) {
			HDLog.e(e);
		} finally {
			closeSafely(database, stm);

			mWriteLock.unlock();
		}
	}

	/**
	 * @param bean
	 */
	public void updateNickName(HDAccDto bean) {

		mWriteLock.lock();
		
		SQLiteDatabase database = null;
		SQLiteStatement stm = null;
		try {
			database = mHelper.getWriteableDatabase();
			String sql = "UPDATE " + TABLE_NAME + " " + "SET " + Properties.NICKNAME + " = ? " + "WHERE "
					+ Properties.UID + " = ?";
			stm = database.compileStatement(sql);
			// A null nickname is stored as NULL.
			DatabaseUtils.bindObjectToProgram(stm, 1, bean.getmNickName());
			stm.bindString(2, bean.getmUID());
			stm.execute();

		} catch (Exception e) {
			HDLog.e(e);
		} finally {
			closeSafely(database, stm);

			mWriteLock.unlock();
		}
	}

	/**
	 * @param bean
	 */
	public void updateToken(HDAccDto bean) {

		mWriteLock.lock();
		
		SQLiteDatabase database = null;
		SQLiteStatement stm = null;
		try {
			database = mHelper.getWriteableDatabase();
			String sql = "UPDATE " + TABLE_NAME + " " + "SET " + Properties.TOKEN + " = ? " + "WHERE "
					+ Properties.UID + " = ?";
			stm = database.compileStatement(sql);
			// bindString rejects a null token, so a null token is logged and the row is left
			// unchanged.
			stm.bindString(1, bean.getmToken());
			stm.bindString(2, bean.getmUID());
			stm.execute();

		} catch (Exception e) {
			HDLog.e(e);
		} finally {
			closeSafely(database, stm);

			mWriteLock.unlock();
		}
	}

	/**
	 * @param bean
	 */
	public void updatePhone(HDAccDto bean) {

		mWriteLock.lock();
		
		SQLiteDatabase database = null;
		SQLiteStatement stm = null;
		try {
			database = mHelper.getWriteableDatabase();
			// Also rewrites type, so the bean must carry the correct type along with the phone.
			String sql = "UPDATE " + TABLE_NAME + " " + "SET " + Properties.PHONE + " = ? ," + Properties.TYPE
					+ " = ? " + "WHERE " + Properties.UID + " = ?";
			stm = database.compileStatement(sql);
			DatabaseUtils.bindObjectToProgram(stm, 1, bean.getmPhone());
			stm.bindLong(2, bean.getmType());
			stm.bindString(3, bean.getmUID());
			stm.execute();

		} catch (Exception e) {
			HDLog.e(e);
		} finally {
			closeSafely(database, stm);

			mWriteLock.unlock();
		}
	}

	/**
	 * @param bean
	 */
	public void updateType(HDAccDto bean) {
		
		mWriteLock.lock();
		
		SQLiteDatabase database = null;
		SQLiteStatement stm = null;
		try {
			database = mHelper.getWriteableDatabase();
			String sql = "UPDATE " + TABLE_NAME + " " + "SET " + Properties.TYPE + " = ? " + "WHERE "
					+ Properties.UID + " = ?";
			stm = database.compileStatement(sql);
			stm.bindLong(1, bean.getmType());
			stm.bindString(2, bean.getmUID());
			stm.execute();

		} catch (Exception e) {
			HDLog.e(e);
		} finally {
			closeSafely(database, stm);

			mWriteLock.unlock();

		}
	}

	/**
	 * @param bean
	 */
	public void updateWXstate(HDAccDto bean) {
	}

	/**
	 * Accepts nulls so it can run in finally even when opening or compiling failed.
	 */
	private void closeSafely(SQLiteDatabase database, SQLiteStatement stm) {
		if (database != null) {
			database.close();
		}
		if (stm != null) {
			stm.close();
		}
	}
}
