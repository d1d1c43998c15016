/*
 * Groups three lists of ReferenceEntity.ReferenceItemEntity items under separate keys; with
 * getters only, the lists are set by reflection and are null when absent.
 */
package com.norretia.hot.model.entity;

import java.util.List;

public class ReferenceHeadEntity {
    private List<ReferenceEntity.ReferenceItemEntity> advertList;
    private List<ReferenceEntity.ReferenceItemEntity> happyRoomList;
    private List<ReferenceEntity.ReferenceItemEntity> hotList;

    public List<ReferenceEntity.ReferenceItemEntity> getAdvertList() {
        return advertList;
    }

    public List<ReferenceEntity.ReferenceItemEntity> getHappyRoomList() {
        return happyRoomList;
    }

    public List<ReferenceEntity.ReferenceItemEntity> getHotList() {
        return hotList;
    }
}
