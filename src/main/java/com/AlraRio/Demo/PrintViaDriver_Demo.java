/*
 * Builds a 60 x 40 mm label template and prints it through a Windows driver printer chosen by
 * name. The template is a list of zmlabelobject entries: four text lines, a QR code, a border
 * rectangle, a Code 128 barcode and its own readable text. Each entry is a field bag whose
 * objectName picks its kind: "truetype" for text, "barcode" for a symbology set by barcodekind,
 * and "rectangle" for a box. The list is built once. Inside the loop, only the objectdata of the
 * variable entries is overwritten before CreateLabelCommand turns printer, label and list into
 * bytes for SendToPrinterbyDriver. The loop reuses the same instances, so any field changed in one
 * pass carries into the next.
 */
package com.AlraRio.Demo;

import com.AlraRio.barcodestyle;
import com.AlraRio.printerstyle;
import com.AlraRio.printutility;
import com.AlraRio.zmlabel;
import com.AlraRio.zmlabelobject;
import com.AlraRio.alrario;

import java.util.ArrayList;
import java.util.List;

/**
 * 1、使用Windows打印机名，连接Windows驱动打印机，实现标签创建、打印过程。
 */
public class PrintViaDriver_Demo {
    /**
     * Java调用方式：
     *      javac -cp ../../..  PrintViaDriver_Demo.java
     *      java -cp ../../..  com.AlraRio.Demo.PrintViaDriver_Demo
     */
    public static void main(String[] args) {
            //1.设置Windows打印机名参数对象zmprinter的各属性值
            alrario thiszmprinter = new alrario();
            //printerinterface表示打印机连接类型，必须为：DRIVER(Windows驱动模式打印机类型）。
            thiszmprinter.printerinterface=printerstyle.DRIVER;
            // This name is what SendToPrinterbyDriver later receives to pick the target printer.
            thiszmprinter.printername="ZMIN X1iD";
            //printerdpi表示打印机的分辨率参数，printSpeed表示打印速度参数，printDarkness表示打印机的打印浓度参数。
            thiszmprinter.printerdpi =300;
            //打印速度值不能超过打印机的最大打印速度。
            thiszmprinter.printSpeed =4;
            //打印浓度不超过打印机的最大打印浓度。
            thiszmprinter.printDarkness =10;
            //labelhavegap设置标签纸之间是否有间隙。
            thiszmprinter.labelhavegap=true;

            //2.设置标签参数对象zmlabel的各属性值。
            zmlabel thiszmlabel = new zmlabel();
            //设置纸张幅面尺寸的宽度和高度、真实标签纸之间Gap的距离。单位为毫米。
            thiszmlabel.labelwidth=60F;
            thiszmlabel.labelheight=40F;
            // The border rectangle below takes its end corner from these fields, so changing the
            // size here moves the box with it.
            thiszmlabel.labelrowgap=2F;

            //3.定义标签模板对象列表labelObjectlist。
            List<zmlabelobject> thiszmlabelobjectlist = new ArrayList<zmlabelobject>();

            //4.定义标签对象1，文字对象，使用黑体。
            zmlabelobject thiszmlabelobject01 = new zmlabelobject();
            //设置标签对象的名称，必须为"truetype"，表示是文字对象
            thiszmlabelobject01.objectName="truetype";
            //设置文字内容
            thiszmlabelobject01.objectdata="资产编号：XXXXXXXX";
            //设置文字的定位左上角坐标
            thiszmlabelobject01.Xposition=5F;//文字区域左上角的X轴偏移量，浮点型，左边为0，单位：毫米
            thiszmlabelobject01.Yposition=4F;//文字区域左上角的Y轴偏移量，浮点型，标签上边为0，单位：毫米
            //设置文字的格式字体、样式、尺寸。
            thiszmlabelobject01.textfont="黑体";//字体格式，例如：黑体、宋体、Arial等
            thiszmlabelobject01.fontstyle=1;//字体样式：0-正常 1-加粗 2-斜体 3-斜体加粗
            thiszmlabelobject01.fontsize=10F;//字号大小，单位为磅
            // The four text lines sit at Y = 4, 11, 18.5 and 26 mm, about 7 to 7.5 mm apart for
            // 10-point type, all starting at X = 5 mm.
            thiszmlabelobjectlist.add(thiszmlabelobject01);

            //5.定义标签对象2，文字对象，使用宋体。
            zmlabelobject thiszmlabelobject02 = new zmlabelobject();
            //设置标签对象的名称，必须为"truetype"，表示是文字对象
            thiszmlabelobject02.objectName="truetype";
            //设置文字内容
            thiszmlabelobject02.objectdata="资产名称：办公桌";
            //设置文字的定位左上角坐标
            thiszmlabelobject02.Xposition=5F;//文字区域左上角的X轴偏移量，浮点型，左边为0，单位：毫米
            thiszmlabelobject02.Yposition=11F;//文字区域左上角的Y轴偏移量，浮点型，标签上边为0，单位：毫米
            //设置文字的格式字体、样式、尺寸。
            thiszmlabelobject02.textfont="宋体";//字体格式，例如：黑体、宋体、Arial等
            thiszmlabelobject02.fontstyle=1;//字体样式：0-正常 1-加粗 2-斜体 3-斜体加粗
            thiszmlabelobject02.fontsize=10F;//字号大小，单位为磅
            thiszmlabelobjectlist.add(thiszmlabelobject02);

            //6.定义标签对象3，文字对象，使用宋体。
            zmlabelobject thiszmlabelobject03 = new zmlabelobject();
            //设置标签对象的名称，必须为"truetype"，表示是文字对象
            thiszmlabelobject03.objectName="truetype";
            //设置文字内容
            thiszmlabelobject03.objectdata="存放地点：信息部办公室";
            //设置文字的定位左上角坐标
            thiszmlabelobject03.Xposition=5F;//文字区域左上角的X轴偏移量，浮点型，左边为0，单位：毫米
            thiszmlabelobject03.Yposition=18.5F;//文字区域左上角的Y轴偏移量，浮点型，标签上边为0，单位：毫米
            //设置文字的格式字体、样式、尺寸。
            thiszmlabelobject03.textfont="宋体";//字体格式，例如：黑体、宋体、Arial等
            thiszmlabelobject03.fontstyle=1;//字体样式：0-正常 1-加粗 2-斜体 3-斜体加粗
            thiszmlabelobject03.fontsize=10F;//字号大小，单位为磅
            thiszmlabelobjectlist.add(thiszmlabelobject03);

            //7.定义标签对象4，文字对象，使用宋体。
            zmlabelobject thiszmlabelobject04 = new zmlabelobject();
            //设置标签对象的名称，必须为"truetype"
            thiszmlabelobject04.objectName="truetype";
            //设置文字内容
            thiszmlabelobject04.objectdata="使用部门：信息部";
            //设置文字的定位左上角坐标
            thiszmlabelobject04.Xposition=5F;//文字区域左上角的X轴偏移量，浮点型，左边为0，单位：毫米
            thiszmlabelobject04.Yposition=26F;//文字区域左上角的Y轴偏移量，浮点型，标签上边为0，单位：毫米
            //设置文字的格式字体、样式、尺寸
            thiszmlabelobject04.textfont="宋体";//字体格式，例如：黑体、宋体、Arial等
            thiszmlabelobject04.fontstyle=1;//字体样式：0-正常 1-加粗 2-斜体 3-斜体加粗
            thiszmlabelobject04.fontsize=10F;//字号大小，单位为磅
            thiszmlabelobjectlist.add(thiszmlabelobject04);

            //8.定义标签对象5，QR_Code二维码对象。
            //条码的数据应为变量部分，本示例为设备编号，此处设置为假值，在后续的循环中使用实际值进行赋值。
            zmlabelobject barcode02 = new zmlabelobject();
            //设置标签对象的名称，必须为"barcode"，表示是条形码对象
            barcode02.objectName="barcode";
            //设置的条形码的数据应为变量部分，本示例为设备编号，此处设置为假值，在后续的循环中使用实际值进行赋值。
            barcode02.objectdata= "12345678";
            //设置条形码定位的左上角的坐标
            barcode02.Xposition=55f;//条形码区域左上角的X轴偏移量，浮点型，左边为0，单位：毫米
            // At X = 55 mm on a 60 mm-wide label, the QR code starts 5 mm from the right edge. How
            // far it extends depends on barcodescale and on how long the data string is.
            barcode02.Yposition=18f;//条形码区域左上角的Y轴偏移量，浮点型，标签上边为0，单位：毫米
            //设置条码类型
            barcode02.barcodekind=barcodestyle.QR_Code;
            //设置条码的缩放比例
            barcode02.barcodescale=6;
            // The "12345678" placeholder is overwritten in the loop before any command is built,
            // so it never prints.
            thiszmlabelobjectlist.add(barcode02);

            //9.定义标签对象6，矩形对象
            zmlabelobject rectangle01 = new zmlabelobject();
            //设置矩形的标签对象名称，必须为"rectangle"，表示是矩形对象。
            rectangle01.objectName="rectangle";
            //设置矩形的左上角位置
            rectangle01.startXposition=1f;//矩形的左上角X轴偏移量，浮点型，左边为0，单位：毫米
            rectangle01.startYposition=1f;//矩形的左上角Y轴偏移量，浮点型，标签上边为0，单位：毫米
            //设置矩形的右下角位置
            rectangle01.endXposition=thiszmlabel.labelwidth - 2;//矩形的右下角X轴偏移量，浮点型，左边为0，单位：毫米
            // The end corner is the label size minus 2 mm: 60 - 2 = 58 and 40 - 2 = 38. This gives
            // a 1 mm inset on the start side and a 2 mm inset on the end side.
            rectangle01.endYposition=thiszmlabel.labelheight - 2;//矩形的右下角Y轴偏移量，浮点型，标签上边为0，单位：毫米
            //设置线条粗细
            rectangle01.lineWidth=0.5f;
            thiszmlabelobjectlist.add(rectangle01);

            //10.定义标签对象7，一维码对象，使用code128
            //条码的数据应为变量部分，本示例为设备编号，此处设置为假值，在后续的循环中使用实际值进行赋值。
            zmlabelobject barcode01 = new zmlabelobject();
            //设置标签对象的名称，必须为"barcode"，表示是条形码对象
            barcode01.objectName="barcode";
            //设置的条形码的数据应为变量部分，本示例为设备编号，此处设置为假值，在后续的循环中使用实际值进行赋值。
            barcode01.objectdata= "12345678";
            //设置条形码定位的左上角的坐标
            barcode01.Xposition=50;//条形码区域左上角的X轴偏移量，浮点型，左边为0，单位：毫米
            barcode01.Yposition=10;//条形码区域左上角的Y轴偏移量，浮点型，标签上边为0，单位：毫米
            //设置条码类型，Code_128具体类型由内容决定
            barcode01.barcodekind=barcodestyle.Code_128_Auto;
            //设置条码的缩放比例
            barcode01.barcodescale=3;
            //设置条码的高度
            barcode01.barcodeheight=4f;
            //设置可读字符的位置
            barcode01.textposition=2;
            // The readable digits are drawn by the separate text object below rather than by the
            // barcode itself, so their font and position are controlled there.
            thiszmlabelobjectlist.add(barcode01);

            //11.定义标签对象8，条码字符对象
            zmlabelobject barcodetext01 = new zmlabelobject();
            //设置标签对象的名称，必须为"truetype"，表示是文本字符对象
            barcodetext01.objectName="truetype";
            //设置的条形码可读字符的数据应为变量部分，本示例为设备编号，此处设置为假值，在后续的循环中使用实际值进行赋值。
            barcodetext01.objectdata= "12345678";
            //设置条形码可读字符定位的左上角的坐标
            barcodetext01.Xposition=barcode01.Xposition+5;//条形码区域左上角的X轴偏移量，浮点型，左边为0，单位：毫米
            // The text is positioned relative to the barcode: 50 + 5 = 55 mm across and 10 + 4 =
            // 14 mm down, just under the 4 mm-tall bars. These sums are taken once here, so moving
            // barcode01 later would not move the text.
            barcodetext01.Yposition=barcode01.Yposition+4;//条形码区域左上角的Y轴偏移量，浮点型，标签上边为0，单位：毫米
            //设置文字的格式字体、样式、尺寸。
            barcodetext01.textfont="黑体";//字体格式，例如：黑体、宋体、Arial等
            barcodetext01.fontstyle=0;//字体样式：0-正常 1-加粗 2-斜体 3-斜体加粗
            barcodetext01.fontsize=7F;//字号大小，单位为磅
            // The readable text is 7 pt and not bold, smaller than the 10 pt bold asset lines.
            thiszmlabelobjectlist.add(barcodetext01);

            //12.生成变量数据，由一个初始值开始，每次递增1，转换成字符串。
            long barcodesn = 210900030001L;
            //13.实例化一个打印操作对象printutility，用于创建打印字符串，这个对象可以多次使用。
            printutility zmprintoperate = new printutility();
            // The loop runs exactly once (pnum goes from 1 to 1). Raising the upper bound prints
            // that many labels with consecutive serials, because barcodesn is incremented at the
            // end of each pass.
            for (int pnum=1;pnum<=1;pnum++)
                {
                    System.out.println("打印第" + pnum + "张");
                    //设置文字数据内容
                    thiszmlabelobject01.objectdata ="资产编号：" + Long.toString(barcodesn);
                    //设置一维码数据内容
                    barcode01.objectdata = Long.toString(barcodesn);
                    barcodetext01.objectdata = Long.toString(barcodesn);
                    //设置QR码数据内容
                    barcode02.objectdata ="资产编号：" + Long.toString(barcodesn);
                    //### 根据标签模板对象、数据内容创建打印指令。
                    byte[] labelcommandbytes = zmprintoperate.CreateLabelCommand(thiszmprinter,thiszmlabel,thiszmlabelobjectlist);
                    // Nothing is sent when CreateLabelCommand returns null or an empty array. That
                    // label is then skipped silently and the loop carries on.
                    if (labelcommandbytes!=null && labelcommandbytes.length>0)
                    {
                        //### 执行标签打印。
                        zmprintoperate.SendToPrinterbyDriver(labelcommandbytes,thiszmprinter.printername);
                     }
                    // The serial is incremented after sending, so a second pass would use
                    // 210900030002.
                    barcodesn++;
                 }
    }
}
