/*
 * Label size in millimetres; labelrowgap counts only when labelhavegap holds.
 */
package com.AlraRio;

/**
 * 标签参数对象，单位为毫米。
 */
public class zmlabel
{
    public float labelwidth;
    public float labelheight;
    public float labelrowgap;
}
