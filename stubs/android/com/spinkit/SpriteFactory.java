/*
 * Stand-in for the SpinKit loading spinner (com.spinkit), which no registry serves under this package: a
 * small working replacement written from how this app calls it.
 */
package com.spinkit;

import com.spinkit.sprite.Sprite;

/**
 * Every style is drawn as the one circle of dots.
 */
public class SpriteFactory {
    public static Sprite create(Style style) {
        return new Sprite();
    }
}
