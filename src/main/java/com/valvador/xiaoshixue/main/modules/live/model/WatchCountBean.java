/*
 * Holder for a room id and its watch, star and hot counts, all stored as String, so callers must
 * parse them before doing arithmetic.
 */
package com.valvador.xiaoshixue.main.modules.live.model;

public class WatchCountBean {
    /**
     * Every field stays null until its setter runs, so readers should handle null as well as
     * non-numeric text.
     */
    private String roomId;
    private String watchCount;
    private String star;
    private String hot;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(String watchCount) {
        this.watchCount = watchCount;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }
}
