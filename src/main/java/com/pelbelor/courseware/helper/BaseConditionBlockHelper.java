package com.pelbelor.courseware.helper;

import com.pelbelor.courseware.entity.WaitBlockEntity;

/**
 * <p>
 * 条件块帮助器，帮助实现条件块里关卡检测
 */
public abstract class BaseConditionBlockHelper extends BaseBlockHelper {
    /**
     * <p>
     * 条件块扁平化对象，用于全局统一存储过程，方便扁平化内存存储
     *
     * @return 条件块扁平化对象。
     */
    public abstract WaitBlockEntity getWaitBlock();

    /**
     * <p>
     * 是否是触发关卡检测事件了
     *
     * @param matchEntity     当前事件实体
     * @param isJudgeRightNow 是否立即判断
     * @return true 触发成功，false，不是触发。
     */
    public boolean isTrigger(WaitBlockEntity matchEntity, boolean isJudgeRightNow) {
        // By default a block never triggers. Only subclasses that can match events return true.
        return false;
    }
}
