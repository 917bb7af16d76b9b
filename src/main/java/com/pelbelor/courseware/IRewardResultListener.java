package com.pelbelor.courseware;

/**
 * Passed along with a gold reward request (CoursewareSlideView.rewardGold) to the hosting activity.
 */
public interface IRewardResultListener {
}
