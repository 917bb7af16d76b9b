package com.dalrilor.bpen.model;

/**
 * One decoded pen point. The members the decoders use come with the pen module.
 */
public class PointData {
}
