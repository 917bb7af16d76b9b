package com.pelbelor.courseware.util;

import com.pelbelor.courseware.entity.MoveStepCollisionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The collisions seen by the step-move animations of the open courseware, one entry per block.
 */
public class MoveStepCollisionSingleton {
    private static final MoveStepCollisionSingleton INSTANCE = new MoveStepCollisionSingleton();

    public final List<MoveStepCollisionEntity> collisionEntities = new ArrayList<>();

    private MoveStepCollisionSingleton() {
    }

    public static MoveStepCollisionSingleton getInstance() {
        return INSTANCE;
    }
}
