/*
 * Fills a horizontal toolbar with a section's navbar elements, read from settings in their
 * configured order. Section-specific buttons, such as user search for user lists, come first.
 * Elements then become toolbar icons until two views exist. A third element is added directly only
 * if it is the last one; otherwise an overflow button takes that slot, and that element and all
 * later ones go to mActionSheetElements. Tapping the overflow button opens a bottom sheet with
 * those elements plus a cancel cell, and tapping an entry opens its link and dismisses the sheet.
 */
package com.obvizo.v2.core.common.views.navbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBBottomSheetDialog;
import com.obvizo.v2.core.common.views.navbar.GBNavbarElement.ElementType;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.users.search.activities.UsersSearchActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.ModuleType;

import java.util.ArrayList;
import java.util.List;

public class NavigationToolbar extends LinearLayout {

	/**
	 * Set by initUI and read by the builders and click handlers, so it must be assigned before
	 * createActionButtons runs.
	 */
	private String mSectionId;
	/**
	 * Elements that did not fit on the toolbar; rebuilt on each initUI call and read each time the
	 * sheet opens.
	 */
	private List<GBNavbarElement>  mActionSheetElements = new ArrayList<>();

	/**
	 * Instantiates a new navigation toolbar.
	 *
	 * @param context the context
	 */
	public NavigationToolbar(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Inits the ui.
	 *
	 * @param sectionId the section id
	 */
	public void initUI(String sectionId) {
		mSectionId = sectionId;
		createActionButtons();
	}

	/**
	 * Creates the action buttons.
	 */
	private void createActionButtons() {
		// Clearing keeps entries from a previous initUI call out of the sheet.
		mActionSheetElements.clear();
		String elementsIds[] = Settings.getGbsettingsSectionsNavbarElementsOrder(mSectionId);
		int nbElementsNavbar = elementsIds.length;

		// Specific buttons are added first, so they take the leftmost slots and count toward the
		// two-view limit below.
		addSpecificButtons();

		for (int i = 0; i < nbElementsNavbar; i++) {
			// Read on every pass because each branch may add a view. The overflow button raises
			// the count to three, which sends every later element to the sheet.
			int nbViewsToolbar = getChildCount();
			String id = elementsIds[i];
			// The type matches the placement below. With 3 elements and 2 views at i=2, total is
			// 2+3-2=3, and since 2 equals 3-1 the element is NAVBAR. With 5 elements at i=2, total
			// is 5, so it becomes ACTION_SHEET.
			ElementType type = NavigationToolbar.this.isActionSheetElement(nbViewsToolbar, nbViewsToolbar + nbElementsNavbar - i)?ElementType.ACTION_SHEET:ElementType.NAVBAR;
			GBNavbarElement navbarElement = new GBNavbarElement(Settings.getGbsettingsSectionNavbarElements(mSectionId, id), mSectionId, type);
			if (nbViewsToolbar < 2) {
				addActionToToolbar(navbarElement, false);
			} else if (nbViewsToolbar == 2) {
				// With 5 elements and no specific button, elements 0 and 1 become icons. At i=2
				// the overflow button is added and element 2 goes to the sheet, and elements 3 and
				// 4 follow it. With exactly 3 elements all three stay on the toolbar and no
				// overflow button appears.
				if(i == elementsIds.length - 1){ //add last element to toolbar
					addActionToToolbar(navbarElement, false);
				} else {
					GBNavbarElement elementOthers = GBElementGenerator.generateNavbarOtherElement(mSectionId); //add others button
					addActionToToolbar(elementOthers, true);
					mActionSheetElements.add(navbarElement);
				}
			} else {
				mActionSheetElements.add(navbarElement);
			}
		}
	}
	/**
	 * True once two views exist, except when this is the third slot and only one element remains.
	 */
	private boolean isActionSheetElement(int currentToolbarSize, int totalElementsCount) {
		return currentToolbarSize >= 2
				&& (currentToolbarSize != 2|| currentToolbarSize != totalElementsCount - 1);
	}

	/**
	 * Adds the action to toolbar.
	 *
	 * @param navbarElement the navbar element
	 * @param isOthersElement the is others element
	 */
	private void addActionToToolbar(GBNavbarElement navbarElement, boolean isOthersElement) {
		GBToolbarActionView toolbarActionView = new GBToolbarActionView(getContext());
		toolbarActionView.initElementView(navbarElement);

		// Replaces the link listener set in initElementView, so the overflow button opens the
		// sheet instead of following a link.
		if (isOthersElement) {
			toolbarActionView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openActionSheet();
				}
			});
		}
		addViewToToolbar(toolbarActionView);
	}

	/**
	 * Adds the view to toolbar.
	 *
	 * @param view the view
	 */
	private void addViewToToolbar(View view) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Every toolbar view gets the same right margin, which spaces the icons apart.
		layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.navbar_action_button_padding);
		addView(view, layoutParams);

	}

	/**
	 * Generate bottom sheet view.
	 *
	 * @param action the action
	 * @return the view
	 */
	private View generateBottomSheetView(GBNavbarElement action) {
		GBBottomSheetCell actionSheetCell = new GBBottomSheetCell(getContext());
		actionSheetCell.iniUI(action);
		return actionSheetCell;
	}

	/**
	 * Generate bottom sheet cancel button.
	 *
	 * @return the view
	 */
	private View generateBottomSheetCancelButton() {
		GBNavbarElement elementCancel = GBElementGenerator.generateActionSheetCancelElement(mSectionId);
		GBBottomSheetCell actionSheetCell = new GBBottomSheetCell(getContext());
		actionSheetCell.iniUICancelButton(elementCancel);
		return actionSheetCell;
	}


	/**
	 * Open action sheet.
	 */
	private void openActionSheet() {
		// Cells are rebuilt from the current list on every open, so changes to
		// mActionSheetElements appear on the next tap.
		View viewCancel = generateBottomSheetCancelButton();
		List<View> listViews = new ArrayList<View>();

		// Created before the loop because each cell's listener captures it to dismiss the sheet
		// after navigating.
		final GBBottomSheetDialog dialog = new GBBottomSheetDialog(getContext());

		for (final GBNavbarElement actionSheetElement : mActionSheetElements) {
			View view = generateBottomSheetView(actionSheetElement);

			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					GBLinkNavigationController.openLinkNavigation(v.getContext(), actionSheetElement.getLinkNavigation(), false);
					dialog.dismiss();
				}
			});

			listViews.add(view);
		}

		viewCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.initUI(listViews, viewCancel);
		dialog.show();
	}


	private void addSpecificButtons(){

		// Only USERLIST sections get an extra button; every other type adds nothing.
		ModuleType type = Settings.getGbsettingsSectionsType(mSectionId);

		switch (type) {

		case USERLIST:
			addUsersSearchButton();
			break;

		default:
			break;
		}
	}

	/**
	 * Adds the users search button.
	 */
	private void addUsersSearchButton(){
		//UserList Search Button
		if(!Settings.getGbsettingsSectionsSearchenabled(mSectionId)) return;

		// An element built from an empty JSON node supplies the section's icon color. The search
		// icon and the listener set below replace what initElementView configured.
		GBToolbarActionView view = new GBToolbarActionView(getContext());
		GBNavbarElement element = new GBNavbarElement(JsonNodeFactory.instance.objectNode(), mSectionId, ElementType.NAVBAR);
		view.initElementView(element);
		view.setIconDrawable(UiUtils.createIconDrawableColorWithPressedState(getResources().getDrawable(R.drawable.search_advanced), element.getIconColor()));
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The search screen is started only from an Activity context, since the transition
				// override needs an Activity.
				if(view.getContext() instanceof Activity){
					view.getContext().startActivity(new Intent(view.getContext(), UsersSearchActivity.class).putExtra("sectionId", mSectionId));
					((Activity)view.getContext()).overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
				}
			}
		});

		addViewToToolbar(view);

	}

}
