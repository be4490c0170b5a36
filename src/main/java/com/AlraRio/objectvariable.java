/*
 * Named text piece; objectText joins non-null data values in list order.
 */
package com.AlraRio;

/**
 * 标签对象的变量；类型4、5取RFID标签的ID。
 */
public class objectvariable
{
    public String name;
    public int type;
    public String data;
}
