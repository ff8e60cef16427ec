/* Stand-in for Baidu's BDAbstractLocationListener (not served): receives positions. */
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
