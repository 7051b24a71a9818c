/*
 * Stand-in for the SpinKit loading spinner (com.spinkit), which no registry serves under this package: a
 * small working replacement written from how this app calls it.
 */
package com.spinkit;

public enum Style {
    ROTATING_PLANE, DOUBLE_BOUNCE, WAVE, WANDERING_CUBES, PULSE, CHASING_DOTS, THREE_BOUNCE, CIRCLE
}
