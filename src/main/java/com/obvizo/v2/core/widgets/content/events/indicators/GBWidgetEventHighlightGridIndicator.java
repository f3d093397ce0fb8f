/*
 * Builds and refreshes one event card of a highlight widget in one of two layouts chosen by
 * EventHighlightGridType. GRID_CELL is a square-image card placed in columns; UNEGRID_CELL is a
 * card whose image height comes from a dimension resource. The constructor computes the date badge
 * strings and the formatted hour once and stores them. getViewCell creates a
 * WEventHighlightGridCell, and initCell styles it with what getUIParameters builds. refreshCell
 * copies the stored strings, the title and a thumbnail into the cell, sets padding, text
 * alignment, the visible date container and image sizing, and finally calls manageMargins.
 */
package com.obvizo.v2.core.widgets.content.events.indicators;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.events.data.GBWidgetEvent;
import com.obvizo.v2.core.widgets.content.events.views.WEventHighlightGridCell;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GBWidgetEventHighlightGridIndicator extends WidgetBaseIndicator {

    /**
     * "dd" gives a two-digit day of month (the 5th becomes "05"), and "MMM" gives the short month
     * name in the default locale. These are shared statically by all instances.
     */
    private static final SimpleDateFormat DATE_FORMAT_DAY = new SimpleDateFormat("dd");
    private static final SimpleDateFormat DATE_FORMAT_MONTH = new SimpleDateFormat("MMM");
    private static final SimpleDateFormat EVENT_TIME_FORMATTER = new SimpleDateFormat("hh:mm a");
    private String dayEvent;
    private String monthEvent;
    private String nowMention;
    /**
     * Starts empty, but the constructor overwrites it with the formatted hour.
     */
    private String eventTime = "";

    /**
     * In refreshCell, the type picks the thumbnail size, the side padding and whether the image is
     * square.
     */
    public enum EventHighlightGridType {
        GRID_CELL, UNEGRID_CELL
    }

    /**
     * Fixed at construction; every refresh reapplies the layout for this type.
     */
    private EventHighlightGridType gridType;

    public GBWidgetEventHighlightGridIndicator(GBWidgetItem widgetItem, EventHighlightGridType gridType) {
        super(widgetItem);
        this.gridType = gridType;

        Date eventStartDate = getObjectData().getGbEvent().getDateObject();
        // Without a start date, dayEvent, monthEvent and nowMention all stay null. An event that
        // is not current shows its own start day and month.
        if (eventStartDate != null) {
            if (Utils.isEventCurrent(getObjectData().getGbEvent())) {
                int bulletDisplay = WidgetsSettings.getGbsettingsWidgetsBulletdisplay(getObjectData().getWidgetId());

                // Any value other than 1 or 2 falls through to case 0, the event's start date.
                // Mode 1 shows today's day and month as of construction, not as of binding. Mode 2
                // sets only the localized now label.
                switch (bulletDisplay) {
                    default:
                    case 0:
                        dayEvent = DATE_FORMAT_DAY.format(eventStartDate);
                        monthEvent = DATE_FORMAT_MONTH.format(eventStartDate);
                        break;
                    case 1:
                        Date now = new Date();
                        dayEvent = DATE_FORMAT_DAY.format(now);
                        monthEvent = DATE_FORMAT_MONTH.format(now);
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

        eventTime = Utils.getEventFormattedHour(getObjectData().getGbEvent());
    }


    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WEventHighlightGridCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder gbRecyclerViewHolder, CommonListCellBaseUIParameters uiParameters) {
        WEventHighlightGridCell cell = (WEventHighlightGridCell) gbRecyclerViewHolder.itemView;
        cell.initUI((WidgetCommonBaseUIParameters) uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition) {
        super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);

        // Both casts expect the cell from getViewCell and the parameters from getUIParameters.
        WEventHighlightGridCell cell = (WEventHighlightGridCell) viewHolder.itemView;
        WEventHighlightGridCell.WEventHighlightGridUIParameters cellUiParameteres = (WEventHighlightGridCell.WEventHighlightGridUIParameters) uiParameters;

        // Title
        cell.getViewTextTitle().setText(getObjectData().getGbEvent().getTitle());

        cell.setDateText(dayEvent, monthEvent, nowMention);

        // Time
        if (Utils.isStringNonNull(eventTime)) {
            // The hour row collapses with GONE when eventTime is empty, while the title is always
            // set.
            cell.getViewTextSubtitle().setVisibility(View.VISIBLE);
            cell.getViewTextSubtitle().setText(eventTime);
        } else {
            cell.getViewTextSubtitle().setVisibility(View.GONE);
        }

        // GRID_CELL loads the medium thumbnail, and UNEGRID_CELL loads the large one.
        final String imageForVMode = (gridType == EventHighlightGridType.GRID_CELL) ?
                getObjectData().getGbEvent().getMediumThumbnailByDensity() : getObjectData().getGbEvent().getLargeThumbnailByDensity();
        DataManager.instance().loadItemImage(imageForVMode, cell.getViewImageBackground(), cellUiParameteres.mDefaultBitmap);

        int paddingBottom = 0;
        // No bottom padding when the widget draws a bottom border; otherwise the highlight cell
        // bottom margin is used.
        if (getObjectData().showBorderBottom()) {
            paddingBottom = 0;
        } else {
            paddingBottom = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_bottom);
        }

        // In the grid, column 0 gets side padding on its right and any other column on its left.
        // With two columns the gap sits between them: if the dimen is 8 px, the cards are 16 px
        // apart. UNEGRID_CELL gets only bottom padding.
        if (gridType == EventHighlightGridType.GRID_CELL) {
            int paddingSides = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_sides);
            if (columnPosition == 0) {
                cell.getWidgetContent().setPadding(0, 0, paddingSides, paddingBottom);
            } else {
                cell.getWidgetContent().setPadding(paddingSides, 0, 0, paddingBottom);
            }
        } else {
            cell.getWidgetContent().setPadding(0, 0, 0, paddingBottom);
        }


        //manage the gravity content of texts
        cell.getViewLinearContainer().setGravity(cellUiParameteres.mContentAlignGravity);
        // The mask keeps only the horizontal bits. For example, Gravity.CENTER (0x11) masked with
        // 0x07 gives CENTER_HORIZONTAL (0x01), so the texts are aligned horizontally only.
        cell.getViewTextTitle().setGravity(cellUiParameteres.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        cell.getViewTextSubtitle().setGravity(cellUiParameteres.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);

        // Centered content shows the date-above container; any other horizontal alignment shows
        // the regular date container. Both visibilities are set on every bind so a reused cell
        // does not keep the previous choice.
        if ((cellUiParameteres.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
            cell.getViewContainerDateAbove().setVisibility(View.VISIBLE);
            cell.getViewContainerDate().setVisibility(View.GONE);
        } else {
            cell.getViewContainerDateAbove().setVisibility(View.GONE);
            cell.getViewContainerDate().setVisibility(View.VISIBLE);
        }

        // The image is square except for the unegrid cell, whose height comes from dimens
        switch (gridType) {
            // Each branch sets both the square mode and the height, so a reused view never keeps
            // the other type's image sizing.
            case UNEGRID_CELL:
                //notSquare, the height is setted in dimens
                cell.getViewImageBackground().setSquareSizeEnabled(false);

                FrameLayout.LayoutParams lpFrame = (FrameLayout.LayoutParams) cell.getViewImageBackground().getLayoutParams();
                lpFrame.height = cell.getResources().getDimensionPixelSize(R.dimen.widget_podcast_highlight_unegrid_cell_height);
                cell.getViewImageBackground().setLayoutParams(lpFrame);
                cell.invalidate();
                break;

            case GRID_CELL:
            default:
                //square
                cell.getViewImageBackground().setSquareSizeEnabled(true);
                FrameLayout.LayoutParams lpFrame2 = (FrameLayout.LayoutParams) cell.getViewImageBackground().getLayoutParams();
                // Resets any fixed height that an UNEGRID_CELL binding may have left on this view.
                lpFrame2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                cell.getViewImageBackground().setLayoutParams(lpFrame2);
                cell.invalidate();
                break;
        }

        // Margins are handled last, after padding, alignment and image sizing; the final
        // invalidate redraws with all of these applied.
        manageMargins(cell, uiParameters, columnPosition, 2, false);
        cell.invalidate();
    }


    @Override
    public WEventHighlightGridCell.WEventHighlightGridUIParameters getUIParameters(String sectionId) {
        // The parameters depend on both the section id and this widget's id.
        return new WEventHighlightGridCell.WEventHighlightGridUIParameters()
                .generateWidgetParameters(sectionId, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetEvent getObjectData() {
        // Narrows the base data to the event wrapper. Any other data type throws
        // ClassCastException, both here and in the constructor.
        return (GBWidgetEvent) super.getObjectData();
    }
}
