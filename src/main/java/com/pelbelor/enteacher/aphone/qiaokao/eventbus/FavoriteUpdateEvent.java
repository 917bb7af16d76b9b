/*
 * Fieldless event; only its class carries meaning.
 */
package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

public class FavoriteUpdateEvent {}
