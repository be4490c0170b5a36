/*
 * Symbology for createSymbol; neither QR_Code nor GM_Code means Code 128.
 */
package com.AlraRio;

/**
 * 条码类型。
 */
public enum barcodestyle
{
    Code_128_Auto, QR_Code, GM_Code
}
