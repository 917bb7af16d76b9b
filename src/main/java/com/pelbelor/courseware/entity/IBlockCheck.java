package com.pelbelor.courseware.entity;

/**
 * What a waiting block runs once its condition is met: a block group, or a condition block.
 */
public interface IBlockCheck {
}
