/*
 * Maps lowercase text to one of four direction constants, matching case exactly.
 */
package com.pelbelor.courseware.circuit.entity;

public enum Direction {
    left,right,up,down;

    /**
     * Matching is case-sensitive, so "Left", null or any other text gives null rather than an
     * exception.
     */
    public static Direction getByName(String direction){
        if ("left".equals(direction)){
            return Direction.left;
        }else if ("right".equals(direction)){
            return Direction.right;
        }else if ("up".equals(direction)){
            return Direction.up;
        }else if ("down".equals(direction)){
            return Direction.down;
        }else {
            return null;
        }
    }

    /**
     * super.toString() returns the constant name, e.g. "up".
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
