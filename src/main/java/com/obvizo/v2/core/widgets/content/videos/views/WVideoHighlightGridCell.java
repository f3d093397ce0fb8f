/*
 * A grid cell view for one video highlight. Each constructor passes its arguments to the base cell
 * and inflates widget_video_highlight_grid_cell_layout into the base class's mContent container.
 * findViews caches the text, image, avatar and container views from that layout, initUI styles
 * them from the grid parameters, and the getters hand the cached views to the code that binds a
 * video to the cell. initUI dereferences the cached fields, so findViews must have run before it.
 */
package com.obvizo.v2.core.widgets.content.videos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WCommonAvatarHighglightGridCell;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * A video of a highlight grid: the background image with the duration on it, and over it the
 * infos container (author avatar above or beside the title and infos line), as
 * WCommonAvatarHighglightGridCell.
 */
public class WVideoHighlightGridCell extends WidgetCommonCell
{
	private GBTextView viewTextTitle;
	private GBTextView viewTextInfos;
	private GBTextView viewTextDuration;
	private SquareImageView viewImageBackground;
	private AuthorDefaultAvatarView viewImageAvatar;
	private AuthorDefaultAvatarView viewImageAvatarAbove;
	private LinearLayout viewLinearContainer;

	public WVideoHighlightGridCell(Context context)
	{
		super(context);
		// attachToRoot true adds the inflated views straight into mContent, which the base
		// constructor must already have set. All three constructors repeat this step, so each ends
		// with the same layout.
		LayoutInflater.from(context).inflate(R.layout.widget_video_highlight_grid_cell_layout, mContent, true);
	}

	public WVideoHighlightGridCell(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_video_highlight_grid_cell_layout, mContent, true);
	}

	public WVideoHighlightGridCell(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.widget_video_highlight_grid_cell_layout, mContent, true);
	}

	@Override
	protected void findViews()
	{
		// Each cast must match the view class that the layout declares for that id, or it throws
		// ClassCastException; an id absent from the layout leaves its field null.
		viewTextTitle = (GBTextView) findViewById(R.id.tvWVideoHighlightTitle);
		viewTextInfos = (GBTextView) findViewById(R.id.tvWVideoHighlightInfos);
		viewTextDuration = (GBTextView) findViewById(R.id.tvWVideoHighlightDuration);
		viewImageBackground = (SquareImageView) findViewById(R.id.ivWVideoHighlightGridBackgroundImage);
		viewImageAvatar = (AuthorDefaultAvatarView) findViewById(R.id.ivWVideoHighlightAvatarPhoto);
		viewImageAvatarAbove = (AuthorDefaultAvatarView) findViewById(R.id.ivWVideoHighlightAvatarPhotoAbove);
		viewLinearContainer = (LinearLayout) findViewById(R.id.layoutWVideoHighlightGridInfosContainer);
	}

	@Override
	public void initUI(WidgetCommonBaseUIParameters uiParameters)
	{
		super.initUI(uiParameters);
		// uiParameters must be a WVideoHighlightGridUIParameters or this cast throws; the base
		// styling in super.initUI has already run at this point.
		WVideoHighlightGridUIParameters params = (WVideoHighlightGridUIParameters) uiParameters;

		viewTextTitle.setGBSettingsFont(params.mTitleFont);
		viewTextInfos.setGBSettingsFont(params.mSubtitleFont);
		viewTextDuration.setGBSettingsFont(params.mTextsFont);
		// The image effect goes on the infos container, not on the background image.
		UiUtils.generateEffectImageOverlay(params.mEffectImage, viewLinearContainer);
		// Both avatar views get the same text size, whichever of the two positions the layout
		// shows.
		viewImageAvatarAbove.setTextSize(13);
		viewImageAvatar.setTextSize(13);
	}

	public GBTextView getViewTextTitle()
	{
		return viewTextTitle;
	}

	public GBTextView getViewTextInfos()
	{
		return viewTextInfos;
	}

	public GBTextView getViewTextDuration()
	{
		return viewTextDuration;
	}

	public SquareImageView getViewImageBackground()
	{
		return viewImageBackground;
	}

	public AuthorDefaultAvatarView getViewImageAvatar()
	{
		return viewImageAvatar;
	}

	public AuthorDefaultAvatarView getViewImageAvatarAbove()
	{
		return viewImageAvatarAbove;
	}

	public LinearLayout getViewLinearContainer()
	{
		return viewLinearContainer;
	}

	/** The highlight grid's parameters (alignment, author avatar, image effect, highlight fonts). */
	public static class WVideoHighlightGridUIParameters extends WCommonAvatarHighglightGridCell.WCommonAvatarHighlightGridUIParameters
	{
		/**
		 * Overridden only to narrow the return type: it runs the parent's generation, then returns
		 * this, so callers get the video parameter type without a cast.
		 */
		@Override
		public WVideoHighlightGridUIParameters generateWidgetParameters(String sectionId, String widgetId)
		{
			super.generateWidgetParameters(sectionId, widgetId);
			return this;
		}
	}
}
