/*
 * Mutable holder for one account. HDGAccDao fills it from acc_table rows in selectList and reads
 * it when it inserts or updates rows. The uid field is the key that every lookup matches on. Each
 * field except mWXstate has a matching acc_table column.
 */
package cn.alleria.gameplatfrom.core.module.db;

/**
 * @hide
 */
public class HDAccDto {

	// 不放入数据库，只供验证登陆使用
	
	private String mWXstate;

	/**
	 * Written to the type column by insert, updateState (token branch), updatePhone and
	 * updateType.
	 */
	private int mType;

	private String mPhone;

	private String mNickName;

	private String mAcc;

	private String mToken;

	/**
	 * Holds HDDBMaster.STATE_LOGIN_SUCCESS (1) or STATE_LOGOUT (0) as read back from the state
	 * column; insert ignores this field and always stores 1.
	 */
	private int mState;

	/**
	 * Filled only when reading; insert and updateState store System.currentTimeMillis() instead of
	 * this value.
	 */
	private long mTimeStamp;

	/**
	 * Matched in every WHERE clause. It is bound with bindString, which rejects null, so a null
	 * uid makes the DAO call log an error and do nothing.
	 */
	private String mUID;

	public String getmWXstate() {
		return mWXstate;
	}

	public void setmWXstate(String mWXstate) {
		this.mWXstate = mWXstate;
	}

	public int getmType() {
		return mType;
	}

	public void setmType(int mType) {
		this.mType = mType;
	}

	public String getmPhone() {
		return mPhone;
	}

	public void setmPhone(String mPhone) {
		this.mPhone = mPhone;
	}

	public String getmNickName() {
		return mNickName;
	}

	public void setmNickName(String mNickName) {
		this.mNickName = mNickName;
	}

	public String getmAcc() {
		return mAcc;
	}

	public void setmAcc(String mAcc) {
		this.mAcc = mAcc;
	}

	public int getmState() {
		return mState;
	}

	public void setmState(int mState) {
		this.mState = mState;
	}

	public long getmTimeStamp() {
		return mTimeStamp;
	}

	public void setmTimeStamp(long mTimeStamp) {
		this.mTimeStamp = mTimeStamp;
	}

	public String getmToken() {
		return mToken;
	}

	public void setmToken(String mToken) {
		this.mToken = mToken;
	}

	public String getmUID() {
		return mUID;
	}

	public void setmUID(String mUID) {
		this.mUID = mUID;
	}

}
