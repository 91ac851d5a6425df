// Stand-in for Reyun's ad-attribution tracking SDK (no registry serves it): the settings that Tracking is started with.
package com.reyun.tracking.sdk;

public class InitParameters {
    public String appKey;
    public String channelId;
}
