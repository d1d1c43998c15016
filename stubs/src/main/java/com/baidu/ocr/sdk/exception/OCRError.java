/*
 * Stand-in for the Baidu OCR SDK's OCRError: the message of an error from the OCR service.
 */
package com.baidu.ocr.sdk.exception;

/**
 * It carries no code, unlike the SDK's OCRError, which also has getErrorCode().
 */
public class OCRError extends Exception {
    public OCRError(String message) {
        super(message);
    }
}
