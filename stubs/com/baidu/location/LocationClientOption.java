// Stand-in for the Baidu location options: the setters that the app calls, kept for no device.
package com.baidu.location;

/**
 * Setters here discard their arguments; Baidu's option stores them.
 */
public class LocationClientOption {
    /**
     * Baidu's enum has more modes.
     */
    public enum LocationMode { Battery_Saving }

    public void setPriority(int priority) {
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String type) {
    }

    public void setScanSpan(int span) {
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setOpenGps(boolean open) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setNeedDeviceDirect(boolean need) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setIsNeedAltitude(boolean need) {
    }

    public void setTimeOut(int timeOut) {
    }
}
