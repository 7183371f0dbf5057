/*
 * Account-facing front end to the database. The constructor builds HDDBHelper first, which creates
 * the file and table, and then hands it to the DAO. Each method forwards to HDGAccDao. The update
 * methods first check by uid that the row exists, so unknown accounts are skipped.
 */
package cn.alleria.gameplatfrom.core.module.db;

import android.content.Context;

import java.util.List;

/**
 * @hide
 */
public class HDDBMaster {

	/**
	 * Written to the state column by insert and by login's update path.
	 */
	public static final int STATE_LOGIN_SUCCESS = 1;

	public static final int STATE_LOGOUT = 0;

	private HDDBHelper mHelper;
	private HDGAccDao mDao;

	public HDDBMaster(Context context, String db_name) {
		mHelper = new HDDBHelper(context, db_name);
		mDao = new HDGAccDao(mHelper);
	}

	/**
	 * @param bean
	 * @return
	 */
	public boolean save(HDAccDto bean) {
		// Returns false both when the uid already exists and when the insert fails.
		return mDao.insert(bean);
	}

	/**
	 * 获取accList
	 * 
	 * @return
	 */
	public List<HDAccDto> getAccList(int count) {
		return mDao.selectList(count);
	}

	/**
	 * @param bean
	 */
	public void delete(HDAccDto bean) {
		mDao.delete(bean);
	}

	/**
	 * 登陆成功，记录或更新数据库
	 * 
	 * @param bean
	 */
	public void login(HDAccDto bean) {
		// 数据库存在该账号则更新
		if (mDao.contain(bean.getmUID())) {
			// With a non-null token this rewrites token, phone, nickname, type and timestamp. With
			// a null token only the state changes.
			mDao.updateState(STATE_LOGIN_SUCCESS, bean);
		} else {
			// 若不存在则将成功登陆的账号保存到db当中
			mDao.insert(bean);
		}
	}

	/**
	 * @param bean
	 */
	public void updateNickName(HDAccDto bean) {
		// 数据库存在该账号时更新
		if (mDao.contain(bean.getmUID())) {
			mDao.updateNickName(bean);
		}
	}

	/**
	 * @param bean
	 */
	public void updatePhone(HDAccDto bean) {
		if (mDao.contain(bean.getmUID())) {
			mDao.updatePhone(bean);
		}
	}

	/**
	 * @param bean
	 */
	public void updateToken(HDAccDto bean) {
		// 数据库存在该账号时更新
		if (mDao.contain(bean.getmUID())) {
			mDao.updateToken(bean);
		}
	}

	/**
	 * @param bean
	 */
	public void updateWXstate(HDAccDto bean) {
		// 数据库存在该账号时更新
		if (mDao.contain(bean.getmUID())) {
			mDao.updateWXstate(bean);
		}
	}

	/**
	 * 切换账号成功
	 */
	public void switchName(HDAccDto bean) {
		// No existence check is made; the UPDATE simply changes zero rows for an unknown uid.
		mDao.updateState(STATE_LOGOUT, bean);
	}

	/**
	 * 注销成功(删除db中的该账号)
	 */
	public void logout(HDAccDto bean) {

		// Removes the row instead of setting the state to STATE_LOGOUT.
		delete(bean);

	}

}
