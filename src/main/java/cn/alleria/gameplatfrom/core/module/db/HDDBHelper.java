/*
 * Picks a storage directory, opens or creates the SQLite file in it and makes sure acc_table
 * exists. It also tracks a schema version under the "version" key in a private SharedPreferences
 * file. The constructor closes its own connection. Later callers open a new connection by path
 * through getWriteableDatabase or getReadDatabase and must close it themselves. mDB_name and
 * DATABASE_PATH are static, so the most recently constructed helper decides the file that every
 * instance opens.
 */
package cn.alleria.gameplatfrom.core.module.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Environment;

import cn.alleria.gameplatfrom.core.utils.HDLog;

import java.io.File;

/**
 * @hide
 */
public class HDDBHelper {

	/**
	 * Compared with the stored "version" value, which reads as 0 when never written.
	 */
	public static final int DB_VERSION = 1;

	private static final String DB_VERSION_SP_NAME = "newhdsdk_db";

	private static final String CREATE_ACC_TABLE = "CREATE TABLE IF NOT EXISTS acc_table ( " +
			"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
			"acc TEXT," +
			"token TEXT," +
			"state INTEGER," +
			"time_stamp LONG," +
			"uid TEXT," +
			"phone TEXT," +
			"nickname TEXT," +
			"type INTEGER )";

	// 游戏user DB 所在数据库名称
	private static String mDB_name = "game_sdk.db";

	// 数据库所在路径
	private static String DATABASE_PATH = "";

	// 数据库变量
	private SQLiteDatabase mDatabase;

	public HDDBHelper(Context context, String db_name) {
		try {
			mDB_name = db_name;

			// Trailing separator lets DATABASE_PATH + mDB_name form the full file path, e.g.
			// "<dir>/DB/game_sdk.db".
			DATABASE_PATH = getSDPath(context) + File.separator + "DB" + File.separator;

			// 若数据库目录不存在
			File file = new File(DATABASE_PATH);
			if (!file.exists()) {
				// If the directory cannot be created, the open below throws SQLiteException, which
				// the catch logs.
				file.mkdirs();
			}

			final SharedPreferences sp = context.getSharedPreferences(DB_VERSION_SP_NAME, Context.MODE_PRIVATE);

			// 首先从Sp取出数据库version
			final int version = sp.getInt("version", 0);

			// 创建表格
			mDatabase = SQLiteDatabase.openOrCreateDatabase(DATABASE_PATH + mDB_name, null);

			// IF NOT EXISTS makes this harmless on every construction after the first.
			createAccTable();

			// 第一次存入最新版本的DB（version=1）以前无操作
			if (DB_VERSION > version) {

				// 数据库升级
				boolean updateTable = updateTable();

				// The version is saved only when updateTable reports success; otherwise the stored
				// value stays unchanged.
				if (updateTable) {

					// 存入Sp
					SharedPreferences.Editor e = sp.edit();

					e.putInt("version", DB_VERSION);

					e.commit();
				}
			}
			// Closed here because every DAO operation opens its own connection by path.
			mDatabase.close();
		} catch (SQLiteException e) {
			HDLog.e(e);
		}

	}

	/**
	 * 
	 * @return success
	 */
	private boolean updateTable() {
		return false;
	}

	private void createAccTable() {
		mDatabase.execSQL(CREATE_ACC_TABLE);
	}

	public SQLiteDatabase getWriteableDatabase() {
		HDLog.e("-----mDB_name----" + mDB_name);
		HDLog.e("-----DATABASE_PATH----" + DATABASE_PATH);
		// Returns a new connection on each call; HDGAccDao closes it in closeSafely.
		return SQLiteDatabase.openDatabase(DATABASE_PATH + mDB_name, null, SQLiteDatabase.OPEN_READWRITE);
	}

	public SQLiteDatabase getReadDatabase() {
		return SQLiteDatabase.openDatabase(DATABASE_PATH + mDB_name, null, SQLiteDatabase.OPEN_READONLY);
	}

	/**
	 * Uses the app-specific external directory only when storage is mounted and the API level is N
	 * or higher; in all other cases it uses the internal files directory.
	 */
	public static String getSDPath(Context context) {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); // 判断SD是否存在
		if (sdCardExist) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				sdDir = context.getExternalFilesDir(null);
			} else {
				sdDir = context.getFilesDir();
			}
		} else {
			// 如果SD卡不存在，则获取手机内存目录
			sdDir = context.getFilesDir();
		}
		return sdDir.toString();
	}
}
