package com.obvizo.v2.core.loyalty.data;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.loyalty.GBBaseModel;
import com.obvizo.v2.core.data.models.loyalty.GBClubCard;
import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail;
import com.obvizo.v2.core.data.models.loyalty.GBPunchCard;
import com.obvizo.v2.core.users.data.GBAppApiUser;
import com.obvizo.v2.data.Settings;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The loyalty API of the backend for the logged-in user (the token of GBAppApiUser.instance()), in
 * the app's loyalty section: the reward list (GET /apiv3/loyalty/{sectionId}/rewards: {"gifts":
 * [...], "punchCards": [...], "clubCard": {...}}) and redeeming a gift (POST .../redeem, id:
 * {"gift": {...}}). An answer 410 means that the loyalty add-on is deactivated (isAddonDeactivated).
 * The last reward list is kept. Listeners are answered on the main thread.
 */
public class LoyaltyManager {

    private static final String TAG = LoyaltyManager.class.getSimpleName();

    public enum GBLoyaltyApiRequestType {
        GET_USERREWARD_LIST, POST_REDEEM_GIFT
    }

    public interface GBLoyaltyApiListener {
        void onRequestListSuccess(GBLoyaltyApiRequestType requestType, List<GBBaseModel> listGbObjects, boolean fromCache);

        void onRequestSuccess(GBLoyaltyApiRequestType requestType, GBBaseModel gbObject, boolean fromCache);

        void onRequestFailed(GBLoyaltyApiRequestType requestType, String messageError);
    }

    private static LoyaltyManager sInstance;

    private final ObjectMapper mMapper = new ObjectMapper();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** The last reward list (all its gifts, punch cards and club card) and the token it was asked with. */
    private List<GBBaseModel> mRewardList;
    private String mRewardListToken;
    private boolean mAddonDeactivated;

    public static synchronized LoyaltyManager instance() {
        if (sInstance == null) {
            sInstance = new LoyaltyManager();
        }
        return sInstance;
    }

    /** The reward list, fetched from the backend (a null listener only refreshes the list kept). */
    public void getUserRewardList(Activity activity, GBLoyaltyApiListener listener, boolean answerFromCache, boolean onlyAvailableGifts) {
        getUserRewardList(activity, listener, answerFromCache, onlyAvailableGifts, true);
    }

    /**
     * The user's reward list: the gifts, punch cards and club card.
     * @param answerFromCache answer first with the list kept (fromCache true) when there is one for this user
     * @param onlyAvailableGifts leave out the gifts already redeemed
     * @param fetch fetch the list from the backend even when it was answered from the one kept
     */
    public void getUserRewardList(Activity activity, GBLoyaltyApiListener listener, boolean answerFromCache, boolean onlyAvailableGifts,
                                  boolean fetch) {
        String token = token();
        boolean kept = mRewardList != null && token != null && token.equals(mRewardListToken);
        if (answerFromCache && kept && listener != null) {
            listener.onRequestListSuccess(GBLoyaltyApiRequestType.GET_USERREWARD_LIST, filter(mRewardList, onlyAvailableGifts), true);
        }
        if (answerFromCache && kept && !fetch) {
            return;
        }
        fetchRewardList(token, listener, onlyAvailableGifts);
    }

    public boolean isAddonDeactivated() {
        return mAddonDeactivated;
    }

    /** Redeems the gift for the user; onRequestSuccess gets the redeemed gift, then the kept list is fetched again. */
    public void redeemGift(Activity activity, final String giftId, final GBLoyaltyApiListener listener) {
        final String token = token();
        final Map<String, String> params = new LinkedHashMap<>();
        if (token != null) {
            params.put("token", token);
        }
        params.put("id", giftId);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpResult result = GBNetworkManager.instance().post(sectionUrl("redeem"), params);
                final JsonNode answer = read(result);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (answer != null && result.is2XX() && answer.path("gift").isObject()) {
                            listener.onRequestSuccess(GBLoyaltyApiRequestType.POST_REDEEM_GIFT, new GBGiftDetail(answer.get("gift")), false);
                            getUserRewardList(null, null, false, false);
                        } else {
                            listener.onRequestFailed(GBLoyaltyApiRequestType.POST_REDEEM_GIFT, message(answer));
                        }
                    }
                });
            }
        });
    }

    private void fetchRewardList(final String token, final GBLoyaltyApiListener listener, final boolean onlyAvailableGifts) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String url = sectionUrl("rewards") + (token != null ? "?token=" + encode(token) : "");
                final HttpResult result = GBNetworkManager.instance().get(url, null);
                final JsonNode answer = read(result);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mAddonDeactivated = result.getStatusCode() == 410;
                        boolean success = answer != null && result.is2XX();
                        if (success) {
                            mRewardList = rewardList(answer);
                            mRewardListToken = token;
                        }
                        if (listener == null) {
                            return;
                        }
                        if (success) {
                            listener.onRequestListSuccess(GBLoyaltyApiRequestType.GET_USERREWARD_LIST, filter(mRewardList, onlyAvailableGifts), false);
                        } else {
                            listener.onRequestFailed(GBLoyaltyApiRequestType.GET_USERREWARD_LIST, message(answer));
                        }
                    }
                });
            }
        });
    }

    private static List<GBBaseModel> rewardList(JsonNode answer) {
        List<GBBaseModel> list = new ArrayList<>();
        for (JsonNode gift : answer.path("gifts")) {
            list.add(new GBGiftDetail(gift));
        }
        for (JsonNode punchCard : answer.path("punchCards")) {
            list.add(new GBPunchCard(punchCard));
        }
        if (answer.path("clubCard").isObject()) {
            list.add(new GBClubCard(answer.get("clubCard")));
        }
        return list;
    }

    /** The list without the redeemed gifts when onlyAvailableGifts is set. */
    private static List<GBBaseModel> filter(List<GBBaseModel> list, boolean onlyAvailableGifts) {
        List<GBBaseModel> filtered = new ArrayList<>();
        for (GBBaseModel model : list) {
            if (!onlyAvailableGifts || !(model instanceof GBGiftDetail) || !Utils.isStringValid(((GBGiftDetail) model).getRedeemedOn())) {
                filtered.add(model);
            }
        }
        return filtered;
    }

    private JsonNode read(HttpResult result) {
        try {
            return result.getStatusCode() < 0 ? null : mMapper.readTree(result.getDownloadStream());
        } catch (Exception e) {
            GBLog.w(TAG, "Unreadable loyalty answer (status " + result.getStatusCode() + ")");
            return null;
        }
    }

    private static String message(JsonNode answer) {
        String message = answer == null ? null : answer.path("message").asText(null);
        return Utils.isStringValid(message) ? message : Languages.getSomethingWrongHappened();
    }

    private static String sectionUrl(String action) {
        return DataManager.absolute("/apiv3/loyalty/" + encode(Settings.getLoyaltyCardPunchSectionId()) + "/" + action);
    }

    private static String token() {
        GBAppApiUser user = GBAppApiUser.instance();
        return user.isValid() ? user.getToken() : null;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return value;
        }
    }
}
