// Stand-in for the Baidu location SDK options.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    int mScanSpan;
    boolean mNeedAddress;

    public void setCoorType(String coorType) {
    }

    public void setLocationMode(LocationMode mode) {
    }

    /** Below 1000 ms a start reports one fix only. */
    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        mNeedAddress = needAddress;
    }

    public void setOpenGps(boolean openGps) {
    }
}
