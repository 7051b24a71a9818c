/*
 * Stand-in for the SpinKit loading spinner (com.spinkit), which no registry serves under this package: a
 * small working replacement written from how this app calls it.
 */
package com.spinkit;

public enum Style {
    CIRCLE
}
