/*
 * Prints an asset label with four text lines and a QR code to a network printer whose IP address
 * can be given as the first command-line argument. The template list is built once. The loop
 * overwrites the first text line and the QR data with a serial, builds the command bytes with
 * CreateLabelCommand, and sends them with PrintLabelCommandbyNet. No printer status check or
 * completion wait is done, and a null command ends the program early.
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

public class PrintViaNet_Demo {

    /**
     * Java调用方式：
     *      javac -cp ../../..  PrintViaNet_Demo.java
     *      java -cp ../../..  com.AlraRio.Demo.PrintViaNet_Demo
     */
        public static void main(String[] args) throws InterruptedException {
            // This default is replaced by args[0] whenever at least one argument is given; any
            // further arguments are ignored.
            String inputip="192.168.8.180";//默认的打印机IP地址。
            //接收命令行传入的入参。
            if (args!=null&&args.length>0){
                //第1个参数为打印机IP地址
                inputip=args[0];
            }

            //1.设置网络打印机参数对象zmprinter的各属性值
            alrario thiszmprinter = new alrario();
            //printerinterface表示打印机连接类型，必须为：NET(网络打印机类型）。
            thiszmprinter.printerinterface=printerstyle.NET;
            //printerdpi表示打印机的分辨率参数，printSpeed表示打印速度参数，printDarkness表示打印机的打印浓度参数。
            thiszmprinter.printerdpi =300;
            thiszmprinter.printSpeed =4;
            thiszmprinter.printDarkness =7;
            //设置打印机的IP地址值。
            thiszmprinter.printernetip= inputip;

            //2.设置标签参数对象zmlabel的各属性值
            zmlabel thiszmlabel = new zmlabel();
            //设置纸张幅面尺寸的宽度和高度、真实标签纸之间Gap的距离。单位为毫米。
            thiszmlabel.labelwidth=75F;
            thiszmlabel.labelheight=35F;
            // On this 75 x 35 mm label, the QR code placed at X = 50 mm and Y = 10 mm has 25 mm
            // across and 25 mm down before the edges.
            thiszmlabel.labelrowgap=2F;

            //3.定义标签模板对象列表labelObjectlist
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
            // The four text lines use the same positions and fonts as the driver demo: Y = 4, 11,
            // 18.5 and 26 mm at X = 5 mm.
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

            //8.定义标签对象5，QR_Code二维码对象
            //条码的数据应为变量部分，本示例为设备编号，此处设置为假值，在后续的循环中使用实际值进行赋值。
            zmlabelobject thiszmlabelobject05 = new zmlabelobject();
            //设置标签对象的名称，必须为"barcode"，表示是条形码对象
            thiszmlabelobject05.objectName="barcode";
            //设置的条形码的数据应为变量部分，本示例为设备编号，此处设置为假值，在后续的循环中使用实际值进行赋值。
            thiszmlabelobject05.objectdata= "12345678";
            //设置条形码定位的左上角的坐标
            thiszmlabelobject05.Xposition=50;//条形码区域左上角的X轴偏移量，浮点型，左边为0，单位：毫米
            // Scale 11 is much larger than the 6 used in the driver demos. The fixed position
            // leaves a 25 x 25 mm area, so longer data makes overflow more likely.
            thiszmlabelobject05.Yposition=10;//条形码区域左上角的Y轴偏移量，浮点型，标签上边为0，单位：毫米
            //设置条码类型
            thiszmlabelobject05.barcodekind=barcodestyle.QR_Code;
            //设置条码的缩放比例
            thiszmlabelobject05.barcodescale=11;
            // The placeholder data is overwritten inside the loop before the first command is
            // built.
            thiszmlabelobjectlist.add(thiszmlabelobject05);

            //9.生成变量数据，由一个初始值开始，每次递增1，转换成字符串。
            long barcodesn = 210900030001L;
            //10.实例化一个打印操作对象printutility，用于创建打印字符串，这个对象可以多次使用。
            printutility zmprintoperate = new printutility();
            // The loop runs exactly once. A larger bound prints consecutive serials, because
            // barcodesn is incremented at the end of each pass.
            for (int pnum=1;pnum<=1;pnum++)
            {
                // The first text line and the QR code both get the prefixed serial, so they always
                // carry the same string, for example 资产编号：210900030001.
                System.out.println("打印第" + pnum + "张");
                //设置文字数据内容
                thiszmlabelobject01.objectdata ="资产编号：" + Long.toString(barcodesn);
                //设置二维码数据内容
                thiszmlabelobject05.objectdata ="资产编号：" + Long.toString(barcodesn);
                //### 根据标签模板对象、数据内容创建打印指令。
                byte[] zmpclecommand = zmprintoperate.CreateLabelCommand(thiszmprinter,thiszmlabel,thiszmlabelobjectlist);
                // A null result ends main at once. Any remaining iterations and the final
                // completion message are then skipped.
                if (zmpclecommand==null)
                {
                    System.out.println("生成标签数据异常为空.");
                    return  ;
                }
                //### 执行标签打印。
                zmprintoperate.PrintLabelCommandbyNet(thiszmprinter,zmpclecommand);

                // The serial is incremented after the send, so the next pass would use
                // 210900030002.
                barcodesn++;
            }

            // This prints once all commands have been handed over. Nothing here waits for the
            // printer to finish the physical job.
            System.out.println("打印完成。");

        }
    }
