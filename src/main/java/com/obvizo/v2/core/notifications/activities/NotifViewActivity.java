/*
 * Shows a full-screen modal for a geopush alert passed in the launching intent, then sends the
 * user to its target when they accept. onCreate styles the background, logo, message and two
 * buttons from Settings values. Cancel only closes the modal. Open sends an "opened" ping, then
 * builds a link: a section link if the alert names a section, otherwise the alert URL, otherwise
 * the root link. The link goes to the internal link manager and falls back to the in-app browser.
 * onStart and onStop share an application-wide counter with other screens to decide when global
 * stats tracking starts and stops.
 */
package com.obvizo.v2.core.notifications.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.Blur;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.geopush.Geopush;
import com.obvizo.v2.core.geopush.GeopushManager;
import com.obvizo.v2.core.users.login.LoginUtils;
import com.obvizo.v2.data.Settings;

import java.lang.ref.WeakReference;

public class NotifViewActivity extends FragmentActivity {

    private static final String TAG = NotifViewActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notifview_activity);

        // Every later step reads this Geopush extra (id, message, section, item, URL), so the
        // launching intent has to carry it under the "geopush" key.
        final Geopush geopush = getIntent().getParcelableExtra("geopush");

        RoundedImageView logo = (RoundedImageView)findViewById(R.id.logo);
        TextView title = (TextView)findViewById(R.id.title);
        TextView subtitle = (TextView)findViewById(R.id.subtitle);
        Button cancel = (Button)findViewById(R.id.cancel_button);
        Button open = (Button)findViewById(R.id.open_button);


        // The background image setting is looked up per alert under the key "alertId" plus the
        // geopush id, for example "alertId42" for id 42, and the configured background colour is
        // passed alongside it.
        Drawable background_drawable = DataManager.getDefaultDrawable(
                Settings.getGbsettingsNotifviewCustombackgroundsBackgroundimageImageUrl("alertId" + geopush.getId()),
                Settings.getGbsettingsNotifviewBackgroundcolor());

        // Only a BitmapDrawable exposes a Bitmap for fastblur; any other drawable returned above
        // is put into the same background view unchanged.
        if (background_drawable instanceof BitmapDrawable) {
            // blur the background
            ImageView background = (ImageView)findViewById(R.id.notifview_background);
            // The blurred copy replaces the original bitmap in the view; 15 is the blur amount
            // handed to fastblur.
            Bitmap blur = Blur.fastblur(this, ((BitmapDrawable)background_drawable).getBitmap(), 15);
            background.setImageBitmap(blur);
        }
        else {
            ((ImageView) findViewById(R.id.notifview_background)).setImageDrawable(background_drawable);
        }

        // All texts and other drawables
        logo.setImageBitmap(DataManager.instance().getBitmapFromResources(R.drawable.icon));
        logo.setImageRadius(0.3f);
        title.setTextColor(Settings.getGbsettingsNotifviewTextfontColor());
        title.setText(geopush.getMessage());

        // Buttons
        cancel.setBackground(LoginUtils.createButtonBackgroundWithPressedState(this, Settings.getGbsettingsNotifviewCancelbuttonbackgroundcolor(), true));
        cancel.setTextColor(Settings.getGbsettingsNotifviewCancelbuttontextcolor());
        cancel.setText(Settings.getGbsettingsNotifviewCancelText());

        open.setBackground(LoginUtils.createButtonBackgroundWithPressedState(this, Settings.getGbsettingsNotifviewOkbuttonbackgroundcolor(), true));
        open.setTextColor(Settings.getGbsettingsNotifviewOkbuttontextcolor());
        open.setText(Settings.getGbsettingsNotifviewOkbuttontext());

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the modal and sends no ping, so only Open is reported as
                // opened.
                finish();
            }
        });

        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Send modal opened ping
                GeopushManager.getInstance().doGeopushPing(String.valueOf(geopush.getId()), "opened");

                // GOTO URL
                String targetSectionId = geopush.getSectionId();
                String targetItemId = geopush.getItemId();
                String url = geopush.getUrl();
                if(Utils.isStringValid(targetSectionId)) {
                    url = "obvizo://section=" + targetSectionId;
                    if(Utils.isStringValid(targetItemId)) {
                        url += "&item=" + targetItemId;
                    }
                }
                else if (!Utils.isStringValid(url)) {
                    url = "obvizo://root";
                }

                // The link manager is tried first with a webview context. The in-app browser opens
                // the URL only when processInternalLink returns false.
                if(!GBLinksManager.instance().processInternalLink(url, GBLinkContextBundle.createWebviewContext(NotifViewActivity.this, url, null))){
                    // If the URL is extern then : Open in internal browser
                    IntentUtils.openInternalBrowser(null, url, new WeakReference<Context>(NotifViewActivity.this));
                }
            }
        });
    }

    /**
     * Each start raises the shared application counter that onStop lowers. Global tracking is
     * started only if it is not already running, and extern stats are bound to this activity.
     */
    public void onStart() {
        super.onStart();
        GBApplication.incrementCounter();
        if(!StatsManager.getInstance().getIfStatManagerIsTracking())
            StatsManager.getInstance().startTracking();
        StatsManager.getInstance().startTrackingExternStats(this);
    }

    public void onStop(){
        // The counter is lowered before it is tested, so global tracking stops only when this stop
        // brings it to zero. super.onStop runs after the stats calls.
        GBApplication.decrementCounter();
        if(GBApplication.getCounterStateForBackground() == 0)
            StatsManager.getInstance().stopTracking();
        StatsManager.getInstance().stopTrackingExternStats(this);
        super.onStop();
    }

}
