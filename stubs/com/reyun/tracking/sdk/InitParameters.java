// Stand-in for the Reyun TrackingIO SDK's InitParameters: the settings handed to Tracking.initWithKeyAndChannelId.
package com.reyun.tracking.sdk;

public class InitParameters {
    public String appKey;
    public String channelId;
    public String assetFileName;
    public String oaidLibraryString;
}
