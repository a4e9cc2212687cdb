// Stand-in for the AMap navigation SDK (native, ARM only): one step of a route, made of links.
package com.amap.api.navi.model;

import java.util.List;

public class AMapNaviStep {
    private final List<AMapNaviLink> mLinks;

    public AMapNaviStep(List<AMapNaviLink> links) {
        mLinks = links;
    }

    public List<AMapNaviLink> getLinks() {
        return mLinks;
    }
}
