/*
 * Routes a tapped push notification, read from the launching intent, to the right screen. The
 * internal link manager gets the URL first. If it does not handle it, the classic path runs: with
 * a section id and URL, items are fetched asynchronously and the first one opens in a detail
 * screen. Without them, a loyalty deep link can open a gift detail, any other URL opens in the
 * in-app browser, and a missing URL leads to the splash screen. The item callbacks run after
 * onCreate returns, so the section id and notification type are kept in fields for them.
 */
package com.obvizo.v2.core.notifications.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvizo.fusao.R;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.activities.CustomBrowserActivity;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyGiftDetailActivity;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;

public class NotificationActivity extends Activity implements IDataManager.ItemsListener
{
    public final static String TAG = NotificationActivity.class.getSimpleName();
    /**
     * Both values are read once in onCreate and reused by the item callbacks, which may fire
     * later.
     */
    private String mSectionId;
    private int mNotifType;
    /**
     * Refilled on every itemsRetrieved call, so the detail screen always gets index 0 of the
     * latest result.
     */
    private ArrayList<GBItem> mItemsList;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mItemsList = new ArrayList<GBItem>();
        Bundle data = getIntent().getExtras();
        setContentView(R.layout.notification_activity);

        // getExtras() is dereferenced directly, so the intent needs extras, but url itself may be
        // null and the branches below handle that.
        String url = data.getString("url");
        mSectionId = getIntent().getStringExtra("sectionId");
        mNotifType = getIntent().getIntExtra("notifType", -1);

        // An extern context is used here because the activity is entered from outside the app; the
        // classic handling below runs only when the manager returns false.
        Boolean isLinkExecuted = GBLinksManager.instance().processInternalLink(url, GBLinkContextBundle.createExternContext(this, url));
        if(!isLinkExecuted) {
            manageClassicPush(url);
        }
    }

    private void manageClassicPush(String url) {
        // Both values are needed for the item request; this activity is the listener, so the flow
        // goes on in itemsRetrieved or itemsNotRetrieved.
        if(mSectionId != null && url != null) //this section is needed so the activity does not crash if no section id is given with the notification
            DataManager.instance().getItems(this, url, mSectionId, -1, null, false, false, false, false, false);
        else {
            // Fallback order: a section-type screen, then the in-app browser when a URL exists,
            // then the splash screen.
            if (!openScreenBySectionType(url)) {
                if(url != null) {
                    Intent intent = new Intent(this, CustomBrowserActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("isNotification", true);
                    startActivity(intent);
                } else {
                    GBLog.important(TAG, "Should not happened... NotificationActivity with url ==null");
                    Intent intent = new Intent(this, SplashscreenActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Returns true only after it has opened a loyalty gift detail and finished this activity;
     * every other case, including a loyalty link without an item, returns false so the caller
     * falls back.
     */
    private boolean openScreenBySectionType(String pushUrl) {
        boolean actionDone = true;
        // Custom link deep linking
        if (pushUrl != null && (pushUrl.startsWith(CommonConstants.DEEP_LINKING_CUSTOM_SCHEME) || pushUrl.startsWith("obvizo://"))) {
            String sectionTypeUrl = GBLinksManager.instance().getSectionTypeUrl(pushUrl);
            if (sectionTypeUrl != null) {
                switch (sectionTypeUrl) {
                    case "loyalty":
                        String targetItemId = Utils.findParamInUrl(pushUrl, ".*[?&]item=([^&]+)", null);
                        if (targetItemId != null) {
                            // The gift opens under the configured loyalty punch section, not a
                            // section taken from the link, and this activity is finished so it
                            // does not stay behind the detail screen.
                            LoyaltyGiftDetailActivity.startActivity(this, Settings.getLoyaltyCardPunchSectionId(), targetItemId, true);
                            finish();
                            return actionDone;
                        }
                        break;
                }
            }
        }
        return false;
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer container)
    {
        GBLog.d(TAG, "item retrieved");
        mItemsList.clear();
        mItemsList.addAll(container.items);
        // The detail intent is built for index 0 with the whole list, so a notification shows the
        // first item returned for the section.
        Intent intent = NavigationAndDetailsFactory.createDetailActivityIntentToDisplayItem(this, mSectionId, mItemsList, 0, -1);

        // A null intent or an empty result is handled like a failed fetch, so the user still lands
        // on the section instead of on this empty activity.
        if(intent != null && mItemsList.size() > 0)
        {
            intent.putExtra("isNotification", true);
            intent.putExtra("sectionId", mSectionId);
            startActivity(intent);
        }
        else {
            itemsNotRetrieved();
        }
    }

    @Override
    public void itemsNotRetrieved()
    {
        GBLog.important(TAG, "item for notification not retrieved");
        //TODO should display a modal alert to say it"s not available
        Intent intent = new Intent (NavigationAndDetailsFactory.getNavigationIntent(this, mSectionId));
        intent.putExtra("isNotification", true);
        intent.putExtra("notifType", mNotifType);
        startActivity(intent);
    }

}
