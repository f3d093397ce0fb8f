package com.obvizo.v2.core.widgets.common.interfaces;

/**
 * A widget cell whose layout follows its content once measured: told at each bind that its data
 * changed.
 */
public interface IWidgetDynamicCell
{
	void notifyDataSetChanged();
}
