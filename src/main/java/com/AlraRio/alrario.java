/*
 * Holds printer settings that LSFDecoder fills from attributes and printutility reads when
 * building and sending labels.
 */
package com.AlraRio;

/**
 * 打印机参数对象。
 */
public class alrario
{
    //打印机连接类型
    public printerstyle printerinterface;
    //分辨率、打印速度、打印浓度
    public int printerdpi;
    public int printSpeed;
    public int printDarkness;
    //网络打印机的IP地址
    public String printernetip;
    //驱动打印机的名称
    public String printername;
    //标签纸之间是否有间隙
    public boolean labelhavegap = true;
}
