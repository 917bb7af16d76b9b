package com.pelbelor.courseware.entity;

/**
 * The shape the AI assistant is currently working on.
 */
public class AICurrentEntity {
    public Presentation.Slide.Shape currentShape;
}
