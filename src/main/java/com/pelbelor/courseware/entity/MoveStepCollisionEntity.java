/*
 * Records the slide-edge and per-target collisions seen by one step-move block. Equality and
 * hashing use blockId alone, so a hash set or map keeps one entry per block.
 */
package com.pelbelor.courseware.entity;

import java.util.List;

/**
 * The collisions a step-move animation block saw; one per block id.
 */
public class MoveStepCollisionEntity {
    public String blockId;
    public CollisionSlideEdgeEntity edgeEntity;
    public List<CollisionRecordEntity> recordEntities;
    public boolean isExpire;

    public MoveStepCollisionEntity(String blockId) {
        this.blockId = blockId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MoveStepCollisionEntity)) return false;
        String other = ((MoveStepCollisionEntity) o).blockId;
        // Two null blockIds count as equal, and edgeEntity, recordEntities and isExpire are
        // ignored.
        return blockId == null ? other == null : blockId.equals(other);
    }

    @Override
    public int hashCode() {
        return blockId == null ? 0 : blockId.hashCode();
    }
}
