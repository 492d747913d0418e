/*
 * Ties a view type to a presenter type; it declares no methods.
 */
package com.velnenex.servicestewardsimple.base;

public interface BaseView<T extends BasePresenter> {
}
