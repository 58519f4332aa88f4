/*
 * Sets each loaded DiscloseInfo's liked flag from whether StringSetCache holds its id; loadData's
 * map step uses the single shared INSTANCE.
 */
package com.velralio.jywh.circle.fragment;

import com.velralio.jywh.circle.entity.DiscloseInfo;
import com.velralio.jywh.utils.StringSetCache;

import io.reactivex.functions.Function;

final class LikedStateMapper implements Function<DiscloseInfo, DiscloseInfo> {

    static final LikedStateMapper INSTANCE = new LikedStateMapper();

    private LikedStateMapper() {
    }

    @Override
    public DiscloseInfo apply(DiscloseInfo info) throws Exception {
        info.setLiked(StringSetCache.newInstance().contains(info.getId()));
        return info;
    }
}
