/*
 * Stand-in for the Baidu speech SDK's SpeechConstant: the names of the recogniser's commands.
 */
package com.baidu.speech.asr;

/**
 * Only the three commands are here; the SDK's class also names the callback events and the start
 * parameters.
 */
public class SpeechConstant {
    public static final String ASR_START = "asr.start";
    public static final String ASR_STOP = "asr.stop";
    public static final String ASR_CANCEL = "asr.cancel";
}
