package com.obvizo.v2.core.common.views.toolbars;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A detail screen's toolbar: subclasses inflate their layout, then initUI builds the items of the
 * section's toolbar settings into itemsList and tells their clicks to the listener. The state
 * setters below act on the items of a type.
 */
public abstract class AbstractToolbar extends RelativeLayout {

	/** Told which item was clicked (its type says what to do). */
	public interface CommonToolbarListener {
		void notifyToolbarButtonClicked(CommonToolbarItem item);
	}

	protected CommonToolbarListener mListener;
	protected List<CommonToolbarItem> itemsList = new ArrayList<>();

	public AbstractToolbar(Context context) {
		super(context);
	}

	public AbstractToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AbstractToolbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract void initUI(Context context, String sectionId, CommonToolbarListener listener);

	/** The favourite items show the item as a favourite, or not. */
	public void setFavoriteSelected(boolean selected) {
		for (CommonToolbarItem item : itemsList) {
			if (item.getType() == CommonToolbarItem.ItemType.FAVORITE)
				item.setSelected(selected);
		}
	}

	public void setShareEnabled(boolean enabled) {
		for (CommonToolbarItem item : itemsList) {
			if (item.getType() == CommonToolbarItem.ItemType.SHARE)
				item.setEnabled(enabled);
		}
	}

	/**
	 * Shows the comment items (hidden ones take no room) with the number of comments on their
	 * badge (none shown for 0).
	 */
	public void showCommentButtonUsingVisibilityGone(boolean show, int commentsCount) {
		for (CommonToolbarItem item : itemsList) {
			if (item.getType() == CommonToolbarItem.ItemType.COMMENT) {
				item.setVisibility(show ? View.VISIBLE : View.GONE);
				if (item.mNumBadge != null)
					item.mNumBadge.setNumber(commentsCount);
			}
		}
	}

	/** Shows the purchase items (hidden ones take no room). */
	public void showPurchaseButtonUsingVisibilityGone(boolean show) {
		for (CommonToolbarItem item : itemsList) {
			if (item.getType() == CommonToolbarItem.ItemType.PURCHASE)
				item.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}
}
