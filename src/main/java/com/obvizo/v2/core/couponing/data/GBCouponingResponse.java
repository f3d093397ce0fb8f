package com.obvizo.v2.core.couponing.data;

import com.obvizo.v2.core.data.models.couponing.GBCoupon;

import java.util.List;

/**
 * One answer of the couponing API: its HTTP status code (-1 when the backend could not be
 * reached), the coupons of a list request or the coupon of a single one, and for the available
 * coupons the paging state (next page, -1 on the last; whether this is the first page) and the
 * content url to ask the next page from.
 */
public class GBCouponingResponse {

    private final int mHttpResponseCode;
    private List<GBCoupon> mResponseListObjects;
    private Object mResponseObject;
    private int mNextPage = -1;
    private boolean mFirstPage;
    private String mContentUrl;

    public GBCouponingResponse(int httpResponseCode) {
        mHttpResponseCode = httpResponseCode;
    }

    public int getHttpResponseCode() {
        return mHttpResponseCode;
    }

    public List<GBCoupon> getResponseListObjects() {
        return mResponseListObjects;
    }

    void setResponseListObjects(List<GBCoupon> coupons) {
        mResponseListObjects = coupons;
    }

    public Object getResponseObject() {
        return mResponseObject;
    }

    void setResponseObject(Object object) {
        mResponseObject = object;
    }

    public int getNextPage() {
        return mNextPage;
    }

    public boolean isFirstPage() {
        return mFirstPage;
    }

    public String getContentUrl() {
        return mContentUrl;
    }

    void setPaging(int nextPage, boolean firstPage, String contentUrl) {
        mNextPage = nextPage;
        mFirstPage = firstPage;
        mContentUrl = contentUrl;
    }
}
