/*
 * Prints a label with two text lines and a GM code through a Windows driver printer, optionally
 * taking the printer name and the encoded data from the command line. The printer settings, label
 * size and an ordered list of three zmlabelobject entries go to CreateLabelCommand. The resulting
 * bytes reach SendToPrinterbyDriver only when they are non-null and non-empty. The same input
 * string is both printed as readable text and encoded in the code.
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
 * GM码创建示例。
 */
public class PrintViaDriver_Demo_GM {
    /**
     * Java调用方式：
     *      javac -cp ../../..  PrintViaDriver_Demo_GM.java
     *      java -cp ../../..  com.AlraRio.Demo.PrintViaDriver_Demo_GM
     */
        public static void main(String[] args) {
            String printername="Default";//打印机名称，也可以写为:ZMIN X1iD，请根据真实打印机名称填写。
            // Both defaults are replaced only when at least two arguments are given. With a single
            // argument both stay unchanged, because the check below needs args.length > 1.
            String inputdata="GM码测试-0123456789Abc中国";//生成GM码的数据。
            //接收命令行传入的入参。
            if (args!=null&&args.length>1){
                //第0个参数为打印机名称
                printername=args[0];
                //第1个参数为GM码内容
                inputdata=args[1];
            }

            //1.设置Windows打印机名参数对象zmprinter的各属性值
            alrario thiszmprinter = new alrario();
            //printerinterface表示打印机连接类型，必须为：DRIVER(Windows驱动模式打印机类型）。
            thiszmprinter.printerinterface=printerstyle.DRIVER;
            // The name chosen above, default or args[0], is the one SendToPrinterbyDriver uses at
            // the end.
            thiszmprinter.printername=printername;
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
            // This label has the same 60 x 40 mm size and 2 mm gap as the other driver demo.
            thiszmlabel.labelrowgap=2F;

            //3.定义标签模板对象列表labelObjectlist。
            List<zmlabelobject> thiszmlabelobjectlist = new ArrayList<zmlabelobject>();

            //4.定义标签对象1，文字对象，使用黑体。
            zmlabelobject thiszmlabelobject01 = new zmlabelobject();
            //设置标签对象的名称，必须为"truetype"，表示是文字对象
            thiszmlabelobject01.objectName="truetype";
            //设置文字内容
            thiszmlabelobject01.objectdata="GM码打印测试，条码内容：";
            //设置文字的定位左上角坐标
            thiszmlabelobject01.Xposition=5F;//文字区域左上角的X轴偏移量，浮点型，左边为0，单位：毫米
            thiszmlabelobject01.Yposition=4F;//文字区域左上角的Y轴偏移量，浮点型，标签上边为0，单位：毫米
            //设置文字的格式字体、样式、尺寸。
            thiszmlabelobject01.textfont="黑体";//字体格式，例如：黑体、宋体、Arial等
            thiszmlabelobject01.fontstyle=1;//字体样式：0-正常 1-加粗 2-斜体 3-斜体加粗
            thiszmlabelobject01.fontsize=12F;//字号大小，单位为磅
            // The 12 pt bold heading sits at Y = 4 mm, and the 10 pt data line below it sits at Y
            // = 10 mm.
            thiszmlabelobjectlist.add(thiszmlabelobject01);

            //5.定义标签对象2，文字对象，使用黑体。
            zmlabelobject thiszmlabelobject02 = new zmlabelobject();
            //设置标签对象的名称，必须为"truetype"，表示是文字对象
            thiszmlabelobject02.objectName="truetype";
            //设置文字内容
            thiszmlabelobject02.objectdata=inputdata;
            //设置文字的定位左上角坐标
            thiszmlabelobject02.Xposition=5F;//文字区域左上角的X轴偏移量，浮点型，左边为0，单位：毫米
            thiszmlabelobject02.Yposition=10F;//文字区域左上角的Y轴偏移量，浮点型，标签上边为0，单位：毫米
            //设置文字的格式字体、样式、尺寸。
            thiszmlabelobject02.textfont="黑体";//字体格式，例如：黑体、宋体、Arial等
            thiszmlabelobject02.fontstyle=1;//字体样式：0-正常 1-加粗 2-斜体 3-斜体加粗
            thiszmlabelobject02.fontsize=10F;//字号大小，单位为磅
            // This text line and the GM code share the same inputdata, so the label always shows
            // the encoded content in readable form.
            thiszmlabelobjectlist.add(thiszmlabelobject02);
                //6.定义标签对象3，GM码对象。
                zmlabelobject barcode01 = new zmlabelobject();
                //设置标签对象的名称，必须为"barcode"，表示是条形码对象
                barcode01.objectName="barcode";
                //设置条码的数据内容
                barcode01.objectdata= inputdata;
                //设置条形码定位的左上角的坐标
                barcode01.Xposition=10f;//条形码区域左上角的X轴偏移量，浮点型，左边为0，单位：毫米
                // The code starts at X = 10 mm and Y = 15 mm, below both text lines. Its printed
                // extent depends on barcodescale and on the length of inputdata.
                barcode01.Yposition=15f;//条形码区域左上角的Y轴偏移量，浮点型，标签上边为0，单位：毫米
                //设置条码类型
                barcode01.barcodekind=barcodestyle.GM_Code;
                //设置条码的缩放比例
                barcode01.barcodescale=6;
                // There is no placeholder swap here: the code's content is fixed before the
                // command is built.
                thiszmlabelobjectlist.add(barcode01);

            //7.实例化一个打印操作对象printutility，用于创建打印字符串，这个对象可以多次使用。
            printutility zmprintoperate = new printutility();
            //### 根据标签模板对象、数据内容创建打印指令。
             byte[] labelcommandbytes = zmprintoperate.CreateLabelCommand(thiszmprinter,thiszmlabel,thiszmlabelobjectlist);
             // A single label is built and sent with no loop. If the command comes back null or
             // empty, nothing is sent and no message is printed.
             if (labelcommandbytes!=null && labelcommandbytes.length>0)
                 {
                     //### 执行标签打印。
                     zmprintoperate.SendToPrinterbyDriver(labelcommandbytes,thiszmprinter.printername);
                 }

    }
}
