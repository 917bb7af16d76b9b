/*
 * Smallest unit of the result tree: a piece of text with begin, end and volume.
 */
package com.pelbelor.enteacher.aphone.entity;

public class PCSubword {
    public String subtext;
    public double begin;
    public double end;
    public double volume;
}
