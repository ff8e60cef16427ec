/*
 * Presenter contract: bind a view, then release it on teardown.
 */
package oa.library.mvp;

public interface IPresent<V> {

	/**
	 * P对应的V,绑定V
	 */
	void attachV(V v);

	/**
	 * 解除绑定V
	 */
	void detachV();

}
