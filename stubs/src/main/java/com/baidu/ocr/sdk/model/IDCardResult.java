/*
 * Stand-in for the Baidu OCR SDK's IDCardResult: the fields read from an ID card. The stand-in OCR
 * never recognises a card, so no IDCardResult is ever made.
 */
package com.baidu.ocr.sdk.model;

/**
 * Only ID number and name are here; the SDK's result also has fields such as address and birthday.
 */
public class IDCardResult {
    private Word idNumber;
    private Word name;

    IDCardResult() {
    }

    public Word getIdNumber() {
        return idNumber;
    }

    public Word getName() {
        return name;
    }
}
