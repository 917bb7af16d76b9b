/*
 * Subclass whose only effect is skipping the full-screen flag in onCreate.
 */
package com.pelbelor.enteacher.aphone.activity.courseware;

public class CoursewarePortraitActivity extends CoursewareActivity {
}
