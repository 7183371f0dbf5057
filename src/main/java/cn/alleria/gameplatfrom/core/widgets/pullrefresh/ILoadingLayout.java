package cn.alleria.gameplatfrom.core.widgets.pullrefresh;

/**
 * 每一个状态的 加载中布局
 * 
 */
public interface ILoadingLayout {

	/**
	 * 这个布局中的状态<br>
	 *   RESET    默认状态   <br>
	 *   PULL_TO_REFRESH  下拉状态<br>
	 *   RELEASE_TO_REFRESH 释放状态<br>
	 *   REFRESHING 刷新开始状态<br>
	 *   LOADING 正在刷新状态<br>
	 */
	enum State {
		/**
		 * NONE is not in the list above. It is set apart from RESET, the default state.
		 */
		NONE,
		RESET,
		PULL_TO_REFRESH,
		RELEASE_TO_REFRESH,
		REFRESHING,
		@Deprecated
		LOADING,
        /**
         * These two end states are also missing from the list; implementations decide how they
         * differ.
         */
        NO_MORE_DATA,
		NO_MORE_DATA_1,
	}

	/**
	 * 获得当前状态
	 * @return
	 */
	State getState();

	/**
	 * 设置下拉的位置
	 * @param scale
	 */
	void onPull(float scale);

	/**
	 * 设置这个布局的当前状态
	 * @param state
	 */
	void setState(State state);

	/**
	 * 设置这个布局的当前状态
	 * @param state
	 * @param param
	 */
	void setState(State state, int param);

	/**
	 * Get the content view size of Loading View,
	 * This allows LoadingLayout to update its size.
	 *
	 * @return The height of your content view.
	 */
	int getContentSize();

}
