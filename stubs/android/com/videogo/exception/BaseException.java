/*
 * Stand-in for the EZ camera SDK (com.videogo), which no registry serves: a plain stand-in for a camera
 * cloud and video player. Written from how this app calls it.
 */
package com.videogo.exception;

public class BaseException extends Exception {
    public BaseException(String message) {
        super(message);
    }
}
