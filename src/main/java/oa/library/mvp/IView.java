package oa.library.mvp;

import android.os.Bundle;
import android.view.View;

/**
 * View contract driven by XLazyFragment, which calls getLayoutId, bindUI, the bus check and
 * initData in that order.
 */
public interface IView<P> {

	/**
	 * 初始化布局(setContentView())
	 * */
	int getLayoutId();

	/**
	 * 初始化控件(findView/bindView)
	 */
	void bindUI(View rootView);

	/**
	 * 赋值/修改/更新
	 */
	void initData(Bundle savedInstanceState);

	/**
	 * 实例P : return new XxxP();
	 * */
	P newP();

	/**
	 * 是否使用EventBus
	 *
	 * @return true
	 */
	boolean useEventBus();

}
