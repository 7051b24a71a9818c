/*
 * Stand-in for the Baidu TTS SDK (com.baidu.tts), which no registry serves: a plain stand-in for a speech
 * engine with a cloud sign-in. Written from how this app calls it.
 */
package com.baidu.tts.client;

public class SpeechError {
}
