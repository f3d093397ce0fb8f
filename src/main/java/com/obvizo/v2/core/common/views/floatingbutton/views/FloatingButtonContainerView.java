/*
 * Hosts a main round action button that, once secondary buttons are committed, opens a vertical
 * list of them over a colored background layer. initUI must run first: it stores the main button's
 * parameters, creates the list adapter and leaves the menu closed, and openMenu, closeMenu, the
 * add method and the menu listener setter all depend on that state. Secondary buttons are
 * collected through a FloatingSecondaryEditor and committed as a batch. A tap on the main button
 * runs the caller's listener and then toggles the menu, swapping the icon for a cross; tapping the
 * background or releasing the back key closes it.
 */
package com.obvizo.v2.core.common.views.floatingbutton.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseAdapterConfigs;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.views.GBRecyclerView;
import com.obvizo.v2.core.common.views.floatingbutton.indicators.FloatingSecondaryButtonIndicator;

import java.util.ArrayList;
import java.util.List;

public class FloatingButtonContainerView extends RelativeLayout implements View.OnClickListener
{
    private static final String TAG = FloatingButtonContainerView.class.getSimpleName();

    private ViewGroup viewBackgroundLayout;
    private ViewGroup viewButtonsContainer;
    private FloatingButtonView viewMainFloatingButton;

    private View.OnClickListener onMainFloatingButtonListener;



    private GBRecyclerView recyclerView;
    private FloatingButtonsRecyclerAdapter mRecyclerAdapter;
    private FloatingButtonView.FloatingButtonUIParameters mMainFloatButtonUIParameters;



    /**
     * Holds the state toggleMenuVisibility reads; only openMenu sets it true and only closeMenu
     * sets it false.
     */
    private boolean isMenuOpened = false;


    public FloatingButtonContainerView(Context context)
    {
        super(context);

        inflateLayout();
    }

    public FloatingButtonContainerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        inflateLayout();
    }

    public FloatingButtonContainerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        inflateLayout();
    }

    private void inflateLayout()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.floating_buttons_container, this, true);

        viewBackgroundLayout = (ViewGroup) findViewById(R.id.layout_floating_background);
        viewButtonsContainer = (ViewGroup) findViewById(R.id.layout_floating_buttons_container);
        recyclerView = (GBRecyclerView) findViewById(R.id.list_recyclerview);

        viewMainFloatingButton = (FloatingButtonView) findViewById(R.id.btn_main_floating_button);
    }

    public void initUI(String sectionId, FloatingButtonView.FloatingButtonUIParameters mainButtonUIParameters)
    {
        // Uses a fixed color parsed from a hex string for the menu background layer.
        initUI(sectionId, Color.parseColor("#B3000000"), mainButtonUIParameters);
    }

    public void initUI(String sectionId, int mColorBackgroundMenu, FloatingButtonView.FloatingButtonUIParameters mainButtonUIParameters)
    {
        mMainFloatButtonUIParameters = mainButtonUIParameters;

        viewBackgroundLayout.setBackgroundColor(mColorBackgroundMenu);


        this.viewMainFloatingButton.initUI(FloatingButtonView.FloatingButtonType.FLOATING_NORMAL_SIZE, mainButtonUIParameters);
        this.viewMainFloatingButton.setOnClickListener(this);


        // The adapter is created once and reused on later initUI calls, so the sectionId of the
        // first call stays with it; each call still empties its content.
        if(mRecyclerAdapter == null)
        {
            mRecyclerAdapter = new FloatingButtonsRecyclerAdapter(getContext(), new GBBaseAdapterConfigs.Builder()
                    .setSearchEnabled(false)
                    .setUseFirstCell(false)
                    .setLayoutManagerOrientation(LinearLayoutManager.VERTICAL)
                    .build(), sectionId);

            recyclerView.setGBAdapter(mRecyclerAdapter);
        }
        mRecyclerAdapter.resetContent();
        recyclerView.setVisibility(View.INVISIBLE);

        // Because closeMenu restores the main icon from the newly stored parameters, a repeated
        // initUI always ends with the menu closed and empty.
        closeMenu();
    }

    /**
     * Reaches the adapter made in initUI, so it must be called after initUI.
     */
    public void setOnMenuClickListener(GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener onClickListener)
    {
        mRecyclerAdapter.setOnClickRecyclerAdapterViewListener(onClickListener);
    }

    /**
     * Starts a new editor holding this first button; nothing reaches the list until cleanAndCommit
     * is called on the returned editor. initUI must have run, since the editor keeps the adapter
     * reference.
     */
    public FloatingSecondaryEditor addSecondaryFloatingButton(FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters floatingButtonSecondaryUIParameters)
    {
        return new FloatingSecondaryEditor(mRecyclerAdapter).addSecondaryFloatingButton(floatingButtonSecondaryUIParameters);
    }

    @Override
    public void onClick(View v)
    {
        if (v == viewMainFloatingButton)
        {
            // The caller's listener runs before any toggle, and runs even when there are no
            // secondary buttons.
            if(onMainFloatingButtonListener != null)
                onMainFloatingButtonListener.onClick(v);

            // With no committed items the main button acts as a plain button and the menu never
            // opens.
            if(isMenuExpandable())
            {
                toggleMenuVisibility();
            }
        }
    }

    public void toggleMenuVisibility()
    {
        if (isMenuOpened)
        {
            closeMenu();
        }
        else
        {
            openMenu();
        }
    }

    public void openMenu()
    {
        // The cross is tinted with the main icon color via setColorFilter(int), whose default mode
        // is SRC_ATOP, unlike the MULTIPLY mode FloatingButtonView.initUI uses.
        viewMainFloatingButton.getViewImageIcon().setImageResource(R.drawable.cross);
        viewMainFloatingButton.getViewImageIcon().setColorFilter(mMainFloatButtonUIParameters.mIconColor);

        recyclerView.setVisibility(View.VISIBLE);

        viewBackgroundLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_faster));
        viewBackgroundLayout.setVisibility(View.VISIBLE);
        // The background click listener exists only while the menu is open; closeMenu removes it.
        viewBackgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });

        isMenuOpened = true;

        // Focus is requested so the back-key handling below, which checks hasFocus, can close the
        // menu.
        requestFocus();

        recyclerView.showRecyclerChildsWithAnim(R.anim.pop_in, true);
    }

    public void closeMenu()
    {
        // Restores the stored icon and tint, undoing the cross set in openMenu.
        viewMainFloatingButton.getViewImageIcon().setImageDrawable(mMainFloatButtonUIParameters.mIcon);
        viewMainFloatingButton.getViewImageIcon().setColorFilter(mMainFloatButtonUIParameters.mIconColor);

        recyclerView.hideRecyclerChildsWithAnim(R.anim.pop_out);
        recyclerView.setVisibility(View.INVISIBLE);

        viewBackgroundLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));
        viewBackgroundLayout.setVisibility(View.INVISIBLE);
        viewBackgroundLayout.setOnClickListener(null);
        clearFocus();

        isMenuOpened = false;
    }

    private boolean isMenuExpandable()
    {
        // Counts only items already committed to the adapter, not ones still pending in an editor.
        return mRecyclerAdapter.getGBItemsCount() > 0;
    }

    public void setOnMainFloatingButtonListener(View.OnClickListener onMainFloatingButtonListener)
    {
        this.onMainFloatingButtonListener = onMainFloatingButtonListener;
    }

    // Consumes the back key and closes the menu on release when this view has focus
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event)
    {
        boolean sendToSuper = true;

        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            KeyEvent.DispatcherState state = getKeyDispatcherState();
            if (state != null)
            {
                // Only the first down event starts tracking; auto-repeated downs fall through to
                // super.
                if(event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0)
                {
                    state.startTracking(event, this);
                    sendToSuper = false;
                }
                else if(event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled() && state.isTracking(event))
                {
                    // A canceled or untracked release goes to super; a tracked release is consumed
                    // even when the view lacks focus, in which case the menu stays as it is.
                    sendToSuper = false;

                    if (this.hasFocus())
                    {
                        closeMenu();
                    }
                }
            }
        }

        if(sendToSuper)
        {
            return super.dispatchKeyEventPreIme(event);
        }

        return true;
    }


    /**
     * Collects secondary buttons for one batch. Each add returns this editor so calls chain, and
     * adding the same parameters twice gives two rows.
     */
    public class FloatingSecondaryEditor
    {
        private FloatingButtonsRecyclerAdapter adapter;
        private List<FloatingSecondaryButtonIndicator> listItems = new ArrayList<>();

        protected FloatingSecondaryEditor(FloatingButtonsRecyclerAdapter adapter)
        {
            this.adapter = adapter;
        }

        public FloatingSecondaryEditor addSecondaryFloatingButton(FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters floatingButtonSecondaryUIParameters)
        {
            listItems.add(new FloatingSecondaryButtonIndicator(floatingButtonSecondaryUIParameters));

            return this;
        }

        public void cleanAndCommit()
        {
            // The adapter receives a copy with cleaning on, so each commit replaces the whole list
            // rather than appending; committing an empty editor empties the menu and makes it
            // non-expandable. Clearing afterwards lets the editor be reused for a new batch.
            adapter.addListData(new ArrayList<>(listItems), true);
            listItems.clear();
        }
    }


    /**
     * Single-column linear adapter for the secondary rows; addListData hands a fresh copy of the
     * list to the base class.
     */
    private class FloatingButtonsRecyclerAdapter extends GBBaseRecyclerAdapter<FloatingSecondaryButtonIndicator>
    {
        public FloatingButtonsRecyclerAdapter(Context activity, GBBaseAdapterConfigs configs, String sectionId)
        {
            super(activity, configs, sectionId);
        }

        @Override
        public void addListData(List<FloatingSecondaryButtonIndicator> listData, boolean cleanListBeforeAdd)
        {
            addGBListIndicators(new ArrayList<>(listData), cleanListBeforeAdd);
        }

        @Override
        public int getGBColumnsCount()
        {
            return 1;
        }

        @Override
        public GBRecyclerLayoutManagerType getLayoutManagerType()
        {
            return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
        }
    }

}
