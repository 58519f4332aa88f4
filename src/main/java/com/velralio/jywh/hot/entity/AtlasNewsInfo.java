/*
 * Pairs one gallery's full detail with a list of further gallery summaries; both stay null until
 * set, and the whole object is serializable so it can travel as one piece.
 */
package com.velralio.jywh.hot.entity;

import java.io.Serializable;
import java.util.List;

public class AtlasNewsInfo implements Serializable {

    private AtlasDetail detail;
    private List<AtlasItemNews> more;


    public AtlasDetail getDetail() {
        return detail;
    }

    public List<AtlasItemNews> getMore() {
        return more;
    }

    public void setDetail(AtlasDetail detail) {
        this.detail = detail;
    }

    public void setMore(List<AtlasItemNews> more) {
        this.more = more;
    }
}
