package com.pelbelor.enteacher.aphone.eventbus;

/** The selection of recommended articles changed. */
public class ArticleSelectChangedEvent {
}
