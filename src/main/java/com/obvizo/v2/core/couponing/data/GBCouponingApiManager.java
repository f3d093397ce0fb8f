/*
 * Each public request builds its url and, for a POST, its body fields, then goes through
 * request(), which does the network work on a two-thread pool and hands the outcome to the
 * listener on the main thread. A Parser turns a 2XX JSON answer into a GBCouponingResponse, and
 * keep() files its coupons in mCouponsCache. The saved-coupon and redeem calls wrap the caller's
 * listener to do bookkeeping before passing the answer on. That bookkeeping updates mFavoriteIds,
 * which belongs to the token in mFavoritesToken, and sends the update broadcast. isCouponFavorite
 * answers from mFavoriteIds when it can and otherwise fetches the saved coupons first.
 */
package com.obvizo.v2.core.couponing.data;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.core.users.data.GBAppApiUser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The couponing API of the backend: the coupons available in a section (paged, by category and
 * sort), the logged-in user's saved (favorite) and redeemed coupons, adding and removing a saved
 * coupon, redeeming one, and a single coupon. Requests of the user carry the token of
 * GBAppApiUser.instance(). Network work runs in the background; listeners are answered on the main
 * thread, a failure always with a response that holds the HTTP status code (-1: no answer).
 * <p>
 * Urls (relative to the backend's address): the section's content url for the available coupons
 * (?category=&amp;sort=&amp;page=), /apiv3/coupons/{sectionId}/saved, .../saved/add and .../saved/remove
 * (POST id), .../redeemed, .../redeem (POST id), .../coupon/{id}. List answers are
 * {"coupons": [...], "nextPage": n or -1, "firstPage": bool, "contentUrl": url}. Coupons met in
 * answers are kept by id (getCouponsFromCache); a change of the saved or redeemed coupons is told
 * with a local broadcast of BROADCAST_ACTION_UPDATE_COUPONS.
 */
public class GBCouponingApiManager {

    private static final String TAG = GBCouponingApiManager.class.getSimpleName();
    /**
     * The broadcast Intent carries no extras, so a receiver only learns that saved or redeemed
     * coupons changed and must reload what it shows.
     */
    public static final String BROADCAST_ACTION_UPDATE_COUPONS = "com.obvizo.v2.couponing.UPDATE_COUPONS";

    /**
     * Every listener call carries the type of request it answers, so one listener can serve
     * several requests.
     */
    public enum RequestType {
        GET_USER_AVAILABLE_COUPONS, GET_USER_FAVORITE_COUPONS, GET_USER_REDEEMED_COUPONS, GET_COUPON_DETAILS,
        POST_ADD_FAVORITE_COUPON, POST_REMOVE_FAVORITE_COUPON, POST_REDEEM_COUPON
    }

    public interface OnCouponingApiResponseListener {
        /**
         * isFromCache is false on every call that request() makes.
         */
        void onSuccessResponse(RequestType requestType, GBCouponingResponse gbCouponingResponse, boolean isFromCache);

        void onFailedResponse(RequestType requestType, GBCouponingResponse gbCouponingResponse);
    }

    public interface OnCouponIsFavoriteListener {
        void onCouponIsFavorite(boolean isCouponFavorite);
    }

    private static GBCouponingApiManager sInstance;

    private final Context mContext;
    private final ObjectMapper mMapper = new ObjectMapper();
    /**
     * Up to two requests run at once, so answers to requests made in a row can come back in any
     * order.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** Coupons met in answers, by id. */
    private final Map<String, GBCoupon> mCouponsCache = new HashMap<>();
    /** The saved coupon ids of each section, for the user of mFavoritesToken. */
    private final Map<String, Set<String>> mFavoriteIds = new HashMap<>();
    /**
     * The token of the user whose saved ids mFavoriteIds holds. When setFavoriteIds sees a
     * different token, it empties the map first, so ids of one user are never read for another.
     */
    private String mFavoritesToken;

    public static synchronized GBCouponingApiManager getInstance(Context context) {
        if (sInstance == null) {
            // Only the application context is kept, so the long-lived singleton holds no activity.
            sInstance = new GBCouponingApiManager(context.getApplicationContext());
        }
        return sInstance;
    }

    private GBCouponingApiManager(Context context) {
        mContext = context;
    }

    // ------------------------------------------------------------ requests

    /**
     * A page of the coupons available to the user.
     * @param listCategories the categories asked (null: all)
     * @param cacheCoupons keep the answered coupons for getCouponsFromCache
     * @param contentUrl the subsection's content url (or the one a former answer gave)
     * @param page the page to get; -1 for the first one
     */
    public void getUserAvailableCoupons(Context context, String sectionId, final List<String> listCategories, boolean cacheCoupons, String contentUrl,
                                        final String sortOrder, OnCouponingApiResponseListener listener, int page) {
        // A LinkedHashMap keeps the order of insertion, so the query is built in this order. With
        // categories [a, b], sort "date", page 2 and token "t", it becomes
        // ?category=a%2Cb&sort=date&page=2&token=t, or &category=… when contentUrl already has a
        // query.
        Map<String, String> params = new LinkedHashMap<>();
        if (listCategories != null && !listCategories.isEmpty()) {
            params.put("category", join(listCategories));
        }
        params.put("sort", sortOrder);
        // Page 0 and -1 both leave the parameter out, so the backend answers its first page.
        if (page > 0) {
            params.put("page", String.valueOf(page));
        }
        // A null token, meaning no logged-in user, and a null or empty sort are dropped by
        // withParams.
        params.put("token", token());
        // Without a content url no request is made, and the listener gets a failure with code -1.
        final String url = contentUrl == null ? null : withParams(DataManager.absolute(contentUrl), params);
        request(RequestType.GET_USER_AVAILABLE_COUPONS, url, null, cacheCoupons, listener, new Parser() {
            @Override
            public void parse(JsonNode answer, GBCouponingResponse response) {
                // Each coupon is stamped with the categories and sort of this request, so the list
                // it came from can be told later.
                List<GBCoupon> coupons = coupons(answer.path("coupons"), listCategories, sortOrder);
                response.setResponseListObjects(coupons);
                // A missing nextPage reads as -1, meaning the last page. A missing firstPage reads
                // as false, and a missing contentUrl as null.
                response.setPaging(answer.path("nextPage").asInt(-1), answer.path("firstPage").asBoolean(false),
                        answer.path("contentUrl").asText(null));
            }
        });
    }

    /** The coupons that the user saved in the section. */
    public void getUserFavoriteCoupons(final String sectionId, Context context, boolean cacheCoupons, final OnCouponingApiResponseListener listener) {
        // The token is taken when the call is made, so the ids stored below belong to the user who
        // asked, even if the login changes before the answer.
        final String token = token();
        request(RequestType.GET_USER_FAVORITE_COUPONS, sectionUrl(sectionId, "saved", params("token", token)), null, cacheCoupons,
                new OnCouponingApiResponseListener() {
                    @Override
                    public void onSuccessResponse(RequestType requestType, GBCouponingResponse response, boolean isFromCache) {
                        Set<String> ids = new HashSet<>();
                        // LIST_PARSER always sets a list, possibly empty, so this loop is safe on
                        // any successful answer. The wrapper runs on the main thread, and it
                        // replaces the section's whole id set.
                        for (GBCoupon coupon : response.getResponseListObjects()) {
                            ids.add(String.valueOf(coupon.getId()));
                        }
                        setFavoriteIds(token, sectionId, ids);
                        if (listener != null) {
                            listener.onSuccessResponse(requestType, response, isFromCache);
                        }
                    }

                    @Override
                    public void onFailedResponse(RequestType requestType, GBCouponingResponse response) {
                        if (listener != null) {
                            listener.onFailedResponse(requestType, response);
                        }
                    }
                }, LIST_PARSER);
    }

    /** The coupons that the user redeemed in the section. */
    public void getUserRedeemedCoupons(String sectionId, boolean cacheCoupons, OnCouponingApiResponseListener listener) {
        // No saved-id bookkeeping and no broadcast, because this only reads.
        request(RequestType.GET_USER_REDEEMED_COUPONS, sectionUrl(sectionId, "redeemed", params("token", token())), null, cacheCoupons,
                listener, LIST_PARSER);
    }

    /** One coupon (links to a coupon); the response object is the GBCoupon. */
    public void getCouponDetails(String sectionId, String couponId, boolean cacheCoupons, OnCouponingApiResponseListener listener) {
        // The coupon id is encoded into the path. The slash after "coupon" stays as it is, because
        // sectionUrl does not encode the action.
        request(RequestType.GET_COUPON_DETAILS, sectionUrl(sectionId, "coupon/" + encode(couponId), params("token", token())), null, cacheCoupons,
                listener, COUPON_PARSER);
    }

    public void postAddFavoriteCoupon(String sectionId, String couponId, OnCouponingApiResponseListener listener) {
        postFavorite(RequestType.POST_ADD_FAVORITE_COUPON, sectionId, couponId, listener);
    }

    public void postRemoveFavoriteCoupon(String sectionId, String couponId, OnCouponingApiResponseListener listener) {
        postFavorite(RequestType.POST_REMOVE_FAVORITE_COUPON, sectionId, couponId, listener);
    }

    /** Redeems the coupon for the user; the response object is the redeemed GBCoupon. */
    public void postRedeemCoupon(String sectionId, String couponId, final OnCouponingApiResponseListener listener) {
        // The token and id go in the POST body, and a null token is left out. cacheCoupons is
        // true, so the redeemed coupon that COUPON_PARSER reads is put in the cache.
        request(RequestType.POST_REDEEM_COUPON, sectionUrl(sectionId, "redeem", null), params("token", token(), "id", couponId), true,
                new OnCouponingApiResponseListener() {
                    @Override
                    public void onSuccessResponse(RequestType requestType, GBCouponingResponse response, boolean isFromCache) {
                        // The broadcast is sent before the caller's listener runs, and only on
                        // success.
                        notifyCouponsChanged();
                        if (listener != null) {
                            listener.onSuccessResponse(requestType, response, isFromCache);
                        }
                    }

                    @Override
                    public void onFailedResponse(RequestType requestType, GBCouponingResponse response) {
                        if (listener != null) {
                            listener.onFailedResponse(requestType, response);
                        }
                    }
                }, COUPON_PARSER);
    }

    private void postFavorite(final RequestType type, final String sectionId, final String couponId, final OnCouponingApiResponseListener listener) {
        final String token = token();
        String action = type == RequestType.POST_ADD_FAVORITE_COUPON ? "saved/add" : "saved/remove";
        // With no parser, a success carries only the status code, so there is nothing to cache.
        request(type, sectionUrl(sectionId, action, null), params("token", token, "id", couponId), false, new OnCouponingApiResponseListener() {
            @Override
            public void onSuccessResponse(RequestType requestType, GBCouponingResponse response, boolean isFromCache) {
                // The local set is changed only when the same user is still current and the
                // section's ids are already known. Otherwise it is left alone, and the next
                // isCouponFavorite fetches the ids.
                Set<String> ids = token != null && token.equals(mFavoritesToken) ? mFavoriteIds.get(sectionId) : null;
                if (ids != null) {
                    if (type == RequestType.POST_ADD_FAVORITE_COUPON) {
                        ids.add(couponId);
                    } else {
                        ids.remove(couponId);
                    }
                }
                notifyCouponsChanged();
                if (listener != null) {
                    listener.onSuccessResponse(requestType, response, isFromCache);
                }
            }

            @Override
            public void onFailedResponse(RequestType requestType, GBCouponingResponse response) {
                if (listener != null) {
                    listener.onFailedResponse(requestType, response);
                }
            }
        }, null);
    }

    // ------------------------------------------------------------ favorites and cache

    /**
     * Whether the user saved the coupon: from the saved coupons known for the section, else once
     * they are fetched. False without a logged-in user or when they cannot be fetched.
     */
    public void isCouponFavorite(Context context, final String sectionId, final String couponId, final OnCouponIsFavoriteListener listener) {
        // The listener is answered at once when there is no user or the ids are known. Otherwise
        // it is answered later on the main thread, after the fetch.
        final String token = token();
        if (token == null) {
            listener.onCouponIsFavorite(false);
            return;
        }
        Set<String> ids = token.equals(mFavoritesToken) ? mFavoriteIds.get(sectionId) : null;
        if (ids != null) {
            listener.onCouponIsFavorite(ids.contains(couponId));
            return;
        }
        // cacheCoupons is true, so the saved coupons fetched here also fill getCouponsFromCache.
        getUserFavoriteCoupons(sectionId, context, true, new OnCouponingApiResponseListener() {
            @Override
            public void onSuccessResponse(RequestType requestType, GBCouponingResponse response, boolean isFromCache) {
                // The token is checked again, because the user may have changed during the fetch.
                // In that case the stored ids belong to someone else and the answer is false.
                Set<String> ids = token.equals(mFavoritesToken) ? mFavoriteIds.get(sectionId) : null;
                listener.onCouponIsFavorite(ids != null && ids.contains(couponId));
            }

            @Override
            public void onFailedResponse(RequestType requestType, GBCouponingResponse response) {
                listener.onCouponIsFavorite(false);
            }
        });
    }

    private void setFavoriteIds(String token, String sectionId, Set<String> ids) {
        // Without a logged-in user nothing is stored, so isCouponFavorite has no ids to read.
        if (token == null) {
            return;
        }
        if (!token.equals(mFavoritesToken)) {
            mFavoriteIds.clear();
            mFavoritesToken = token;
        }
        mFavoriteIds.put(sectionId, ids);
    }

    /** The coupons kept under these ids, in their order; ids not kept are left out. */
    public List<GBCoupon> getCouponsFromCache(List<String> ids) {
        List<GBCoupon> coupons = new ArrayList<>();
        // The lock is needed because keep() writes the map from the pool threads while callers
        // read it from another thread.
        synchronized (mCouponsCache) {
            for (String id : ids) {
                GBCoupon coupon = mCouponsCache.get(id);
                if (coupon != null) {
                    coupons.add(coupon);
                }
            }
        }
        return coupons;
    }

    private void notifyCouponsChanged() {
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(BROADCAST_ACTION_UPDATE_COUPONS));
    }

    // ------------------------------------------------------------ network

    /** Fills a response from a 2XX answer. */
    private interface Parser {
        void parse(JsonNode answer, GBCouponingResponse response);
    }

    /**
     * This parser calls the instance method coupons, so it is an instance field rather than a
     * static one.
     */
    private final Parser LIST_PARSER = new Parser() {
        @Override
        public void parse(JsonNode answer, GBCouponingResponse response) {
            response.setResponseListObjects(coupons(answer.path("coupons"), null, null));
        }
    };

    private final Parser COUPON_PARSER = new Parser() {
        @Override
        public void parse(JsonNode answer, GBCouponingResponse response) {
            // If the answer has no "coupon" object, this is still a success, but getResponseObject
            // returns null.
            if (answer.path("coupon").isObject()) {
                response.setResponseObject(new GBCoupon(answer.get("coupon")));
            }
        }
    };

    /**
     * GET url (POST postParams when not null) in the background; a 2XX answer is parsed and the
     * coupons that it holds are kept when cacheCoupons is set.
     */
    private void request(final RequestType type, final String url, final Map<String, String> postParams, final boolean cacheCoupons,
                         final OnCouponingApiResponseListener listener, final Parser parser) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                GBCouponingResponse response = null;
                // The code stays -1 when there is no url, so the listener sees that no answer
                // came.
                int code = -1;
                if (url != null) {
                    HttpResult result = postParams != null ? GBNetworkManager.instance().post(url, postParams) : GBNetworkManager.instance().get(url, null);
                    code = result.getStatusCode();
                    // A non-2XX answer leaves response null, so the listener gets a failure that
                    // holds that status code.
                    if (result.is2XX()) {
                        try {
                            JsonNode answer = mMapper.readTree(result.getDownloadStream());
                            response = new GBCouponingResponse(code);
                            if (parser != null) {
                                parser.parse(answer, response);
                            }
                            if (cacheCoupons) {
                                keep(response);
                            }
                        } catch (Exception e) {
                            GBLog.e(TAG, "Unreadable answer to " + type + ": " + url, e);
                            response = null;
                        }
                    }
                }
                final GBCouponingResponse success = response;
                // The failure response is always built but is delivered only when there is no
                // success.
                final GBCouponingResponse failure = new GBCouponingResponse(code);
                // Listeners always run on the main thread, so they can touch views. A null
                // listener means the answer is dropped.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (success != null) {
                            listener.onSuccessResponse(type, success, false);
                        } else {
                            listener.onFailedResponse(type, failure);
                        }
                    }
                });
            }
        });
    }

    private void keep(GBCouponingResponse response) {
        synchronized (mCouponsCache) {
            if (response.getResponseListObjects() != null) {
                // Coupons are stored under String.valueOf(id), the same key form that
                // getCouponsFromCache looks up. A later answer for the same id replaces the coupon
                // kept before.
                for (GBCoupon coupon : response.getResponseListObjects()) {
                    mCouponsCache.put(String.valueOf(coupon.getId()), coupon);
                }
            }
            if (response.getResponseObject() instanceof GBCoupon) {
                GBCoupon coupon = (GBCoupon) response.getResponseObject();
                mCouponsCache.put(String.valueOf(coupon.getId()), coupon);
            }
        }
    }

    /** The coupons of the array, with the categories and sort of the request that listed them. */
    private List<GBCoupon> coupons(JsonNode array, List<String> listCategories, String sortOrder) {
        List<GBCoupon> coupons = new ArrayList<>();
        // When "coupons" is missing, the path gives a missing node and the loop adds nothing. An
        // element that is not a JSON object fails the cast, and request() turns that into a
        // failure.
        for (JsonNode json : array) {
            // The coupon is stamped on a deep copy, so the parsed answer tree is not changed.
            ObjectNode coupon = json.deepCopy();
            if (listCategories != null) {
                ArrayNode categories = coupon.putArray("listCategories");
                for (String category : listCategories) {
                    categories.add(category);
                }
            }
            if (sortOrder != null) {
                coupon.put("sortRequested", sortOrder);
            }
            coupons.add(new GBCoupon(coupon));
        }
        return coupons;
    }

    private static String token() {
        GBAppApiUser user = GBAppApiUser.instance();
        // Requests made without a valid user carry no token.
        return user.isValid() ? user.getToken() : null;
    }

    private static String sectionUrl(String sectionId, String action, Map<String, String> params) {
        // The section id is encoded but the action is not, so actions can hold slashes, as in
        // "saved/add". For example, section "s 1" with action "saved" gives
        // /apiv3/coupons/s+1/saved.
        String url = DataManager.absolute("/apiv3/coupons/" + encode(sectionId) + "/" + action);
        return params == null ? url : withParams(url, params);
    }

    /** Key, value pairs; null values are left out. */
    private static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new LinkedHashMap<>();
        // The arguments are read as key, value pairs, and a trailing key without a value is
        // ignored. For example, params("token", null, "id", "7") gives {id=7}.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                params.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return params;
    }

    private static String withParams(String url, Map<String, String> params) {
        StringBuilder builder = new StringBuilder(url);
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Null and empty values are skipped. The first parameter that is added opens the query
            // with '?', and each one after it adds '&'.
            if (param.getValue() != null && !param.getValue().isEmpty()) {
                builder.append(builder.indexOf("?") < 0 ? '?' : '&').append(param.getKey()).append('=').append(encode(param.getValue()));
            }
        }
        return builder.toString();
    }

    private static String join(List<String> values) {
        StringBuilder joined = new StringBuilder();
        for (String value : values) {
            // ["a", "b"] becomes "a,b", with no escaping here; withParams later encodes the comma
            // as %2C.
            joined.append(joined.length() > 0 ? "," : "").append(value);
        }
        return joined.toString();
    }

    private static String encode(String value) {
        try {
            // A null value is encoded as the text "null", and a space becomes '+'.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
