/*
 * Builds and refreshes one event card of a widget. The constructor works out, once, what the date
 * badge shows (a day and month, or a localized "now" label) and the event's formatted hour, and
 * keeps them in fields. getViewCell creates a WEventBannerVisualCell, and initCell styles it with
 * the parameters that getUIParameters builds. Each time the card is bound, refreshCell copies
 * those fields and the event's image, title and address into the cell, then sets its widths and
 * padding from the widget's border flags.
 */
package com.obvizo.v2.core.widgets.content.events.indicators;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.events.data.GBWidgetEvent;
import com.obvizo.v2.core.widgets.content.events.views.WEventBannerVisualCell;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GBWidgetEventBannerVisualIndicator extends WidgetBaseIndicator {

    /**
     * "dd" gives a two-digit day of month, so the 5th becomes "05". "MMM" gives the short month
     * name in the default locale. These static formatters are shared by every instance.
     */
    private static final SimpleDateFormat DATE_FORMAT_DAY = new SimpleDateFormat("dd");
    private static final SimpleDateFormat DATE_FORMAT_MONTH = new SimpleDateFormat("MMM");
    private static final SimpleDateFormat EVENT_TIME_FORMATTER = new SimpleDateFormat("hh:mm a");
    /**
     * A display mode fills either dayEvent and monthEvent together or nowMention alone. All three
     * stay null when the event has no start date.
     */
    private String dayEvent;
    private String monthEvent;
    private String nowMention;
    private String eventTime;

    /**
     * The strings are computed here and not in refreshCell, so a card bound later still shows the
     * values from when it was built. This includes today's date in bullet mode 1.
     */
    public GBWidgetEventBannerVisualIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
        Date eventStartDate = getObjectData().getGbEvent().getDateObject();
        if (eventStartDate != null) {
            // For a current event, the widget's bullet display setting picks what the badge shows.
            // An event that is not current always shows its own start day and month.
            if (Utils.isEventCurrent(getObjectData().getGbEvent())) {
                int bulletDisplay = WidgetsSettings.getGbsettingsWidgetsBulletdisplay(getObjectData().getWidgetId());

                switch (bulletDisplay) {
                    // Any value other than 1 or 2 falls through to case 0, which shows the start
                    // date. Mode 1 shows today's day and month. Mode 2 leaves dayEvent and
                    // monthEvent null and sets only the localized now label.
                    default:
                    case 0:
                        dayEvent = DATE_FORMAT_DAY.format(eventStartDate);
                        monthEvent = DATE_FORMAT_MONTH.format(eventStartDate);
                        break;
                    case 1:
                        Date nowDate = new Date();
                        dayEvent = DATE_FORMAT_DAY.format(nowDate);
                        monthEvent = DATE_FORMAT_MONTH.format(nowDate);
                        break;
                    case 2:
                        nowMention = Languages.getNow();
                        break;
                }

            } else {
                dayEvent = DATE_FORMAT_DAY.format(eventStartDate);
                monthEvent = DATE_FORMAT_MONTH.format(eventStartDate);
            }
        }

        // The hour is computed even without a start date; refreshCell decides whether to show it.
        eventTime = Utils.getEventFormattedHour(getObjectData().getGbEvent());
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition) {
        super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);

        // The cast holds when the holder's view was created by getViewCell.
        final WEventBannerVisualCell cell = (WEventBannerVisualCell) viewHolder.itemView;
        final GBEvent event = getObjectData().getGbEvent();

        // Image
        DataManager.instance().loadItemImage(event.getLargeThumbnailByDensity(), cell.mImage, uiParameters.mDefaultBitmap);

        // Title
        if (Utils.isStringNonNull(getObjectData().getGbEvent().getTitle())) {
            // An empty title is set to GONE so that it takes no space in the layout.
            cell.getViewTextTitle().setVisibility(View.VISIBLE);
            cell.getViewTextTitle().setText(new SpannableString(getObjectData().getGbEvent().getTitle()));
        } else {
            cell.getViewTextTitle().setVisibility(View.GONE);
        }

        // Address
        if (Utils.isStringNonNull(getObjectData().getGbEvent().getAddress()) && uiParameters.mShowInfos) {
            // The address row needs both a usable address string and mShowInfos set in the UI
            // parameters.
            cell.getViewAddressContainer().setVisibility(View.VISIBLE);
            cell.getViewTextAddress().setText(getObjectData().getGbEvent().getAddress());
        } else {
            cell.getViewAddressContainer().setVisibility(View.GONE);
        }

        // Date
        cell.setDateText(dayEvent, monthEvent, nowMention);

        // Time
        if (Utils.isStringNonNull(eventTime) && !getObjectData().getGbEvent().isAllDay()) {
            // All-day events hide this row even when eventTime was formatted.
            cell.getViewTextTexts().setVisibility(View.VISIBLE);
            cell.getViewTextTexts().setText(eventTime);
        } else {
            cell.getViewTextTexts().setVisibility(View.GONE);
        }

        int lastCellRightMargin = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_item_right_margin);
        int firstCellLeftMargin = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_first_item_left_margin);
        int cellPaddingTopBottom = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_item_top_bottom_padding);
        // With both top and bottom borders, the content fills its parent, the widget content is
        // forced to the full screen width in pixels, and the right padding equals the first-item
        // left margin. Otherwise the right padding is the item right margin. In both branches, the
        // left padding is the first-item margin only when the top border is shown, else 0.
        if (widgetItem.showBorderTop() && widgetItem.showBorderBottom()) {
            final int screenWidth = UiUtils.getScreenDimensions(cell.getContext()).x;
            FrameLayout.LayoutParams paramsContent = (FrameLayout.LayoutParams) cell.getContent().getLayoutParams();
            paramsContent.width = ViewGroup.LayoutParams.MATCH_PARENT;
            cell.getContent().setLayoutParams(paramsContent);
            // Each layout params change is followed by invalidate so the cell redraws with the new
            // widths.
            cell.invalidate();

            FrameLayout.LayoutParams paramsWidget = (FrameLayout.LayoutParams) cell.getWidgetContent().getLayoutParams();
            paramsWidget.width = screenWidth;
            cell.getWidgetContent().setLayoutParams(paramsWidget);

            cell.invalidate();

            cell.setWidgetPadding(widgetItem.showBorderTop() ? firstCellLeftMargin : 0,
                    cellPaddingTopBottom,
                    firstCellLeftMargin,
                    cellPaddingTopBottom);
        } else {
            cell.setWidgetPadding(widgetItem.showBorderTop() ? firstCellLeftMargin : 0,
                    cellPaddingTopBottom,
                    lastCellRightMargin,
                    cellPaddingTopBottom);
        }
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WEventBannerVisualCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder gbRecyclerViewHolder, CommonListCellBaseUIParameters uiParameters) {
        final WEventBannerVisualCell cell = (WEventBannerVisualCell) gbRecyclerViewHolder.itemView;
        // The cast expects the UIParameters object that getUIParameters returns for this
        // indicator.
        cell.initUI((WEventBannerVisualCell.UIParameters) uiParameters);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String sectionId) {
        // The parameters depend on both the section id and this widget's id.
        return new WEventBannerVisualCell.UIParameters().generateWidgetParameters(sectionId, widgetItem.getWidgetId());
    }

    @Override
    public GBWidgetEvent getObjectData() {
        // Narrows the base data to the event wrapper. Any other data type throws
        // ClassCastException, both here and in the constructor.
        return (GBWidgetEvent) super.getObjectData();
    }
}
