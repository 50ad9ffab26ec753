// Stand-in for the Baidu location SDK fix.
package com.baidu.location;

public class BDLocation {
    private final double mLatitude;
    private final double mLongitude;
    private final float mRadius;
    private final String mAddress;

    BDLocation(double latitude, double longitude, float radius, String address) {
        mLatitude = latitude;
        mLongitude = longitude;
        mRadius = radius;
        mAddress = address;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public float getRadius() {
        return mRadius;
    }

    public String getAddrStr() {
        return mAddress;
    }

    /**
     * Holds only the full address string, while the Baidu SDK's Address also gives the province,
     * city and street.
     */
    public Address getAddress() {
        return new Address(mAddress);
    }
}
