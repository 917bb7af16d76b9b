package com.pelbelor.enteacher.aphone.entity.contact;

/**
 * 直播群
 */
public class LiveHouse extends SearchResultEntity {
}
