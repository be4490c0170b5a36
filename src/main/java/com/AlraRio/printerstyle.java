/*
 * Connection kind; only RFID_NET adds RFID write lines to commands.
 */
package com.AlraRio;

/**
 * 打印机连接类型。
 */
public enum printerstyle
{
    DRIVER, NET, RFID_NET, USB
}
