/*
 * Describes one label element. LSFDecoder sets its fields by attribute name, and printutility
 * reads only the group of fields that belongs to its objectName. SetLabelObjectScale multiplies
 * the position, size, font and line fields in place. Variables starts as an empty list, so
 * objectText falls back to objectdata until variables are added.
 */
package com.AlraRio;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签对象：文字(truetype)、条码(barcode)、矩形(rectangle)或RFID(rfiduhf开头)。
 * 位置和尺寸单位为毫米，字号单位为磅。
 */
public class zmlabelobject
{
    public String objectName;
    public String objectdata;
    //左上角坐标
    public float Xposition;
    public float Yposition;
    //文字：字体、样式(0-正常 1-加粗 2-斜体 3-斜体加粗)、字号
    public String textfont;
    public int fontstyle;
    public float fontsize;
    public int texttextalign;
    public int texttextvalign;
    //条码：类型、模块点数、一维码高度、可读字符位置(0-下方 1-上方 2-不显示)
    public barcodestyle barcodekind;
    /**
     * Dots per module; rendering treats values below 1 as 1.
     */
    public int barcodescale;
    public float barcodeheight;
    public int textposition;
    //矩形：左上角、右下角、线宽
    public float startXposition;
    public float startYposition;
    public float endXposition;
    public float endYposition;
    public float lineWidth;
    //RFID：数据块、数据类型、重试次数、是否只读ID
    public int RFIDDatablock;
    public int RFIDDatatype;
    public int RFIDerrortimes;
    public boolean ReadIDOnly;
    //变量不为空时，按顺序拼接变量值代替objectdata
    public List<objectvariable> Variables = new ArrayList<objectvariable>();
}
