/*
 * Builds one label in code for a networked RFID printer and prints it. The label has six text
 * objects, in two columns of three rows at X 5 and X 45, and one rfiduhf object whose data goes to
 * the tag. The printer settings, label size and object list are filled in first and then passed to
 * printutility on each pass. Each pass checks the printer status over the network, puts the
 * current serial number into the first text and the RFID data, builds the command bytes, sends
 * them and waits three seconds.
 */
package com.AlraRio.Demo;

import com.AlraRio.printerstyle;
import com.AlraRio.printutility;
import com.AlraRio.zmlabel;
import com.AlraRio.zmlabelobject;
import com.AlraRio.alrario;

import java.util.ArrayList;
import java.util.List;

public class PrintViaNet_Demo_UHF {

    
    /**
     * Declares InterruptedException because the three-second pause between labels calls
     * Thread.sleep without catching it.
     */
    public static void main(String[] args) throws InterruptedException
    {
        //设置打印机信息
        alrario thiszmprinter = new alrario();
        // The same printer object is passed to CheckNetPrinterStatus, CreateLabelCommand and
        // PrintLabelCommandbyNet, so every field set here must be in place before the loop starts.
        thiszmprinter.printerinterface = printerstyle.RFID_NET;
        thiszmprinter.printerdpi = 300;
        thiszmprinter.printSpeed = 4;
        thiszmprinter.printDarkness = 12;
        
        //设置打印机的IP地址
        thiszmprinter.printernetip = "192.168.8.180";
        
        //设置标签信息
        zmlabel thiszmlabel = new zmlabel();
        thiszmlabel.labelwidth = 98; 
        thiszmlabel.labelheight = 24;
        thiszmlabel.labelrowgap = 2;
        
        //设置标签对象序列
        List<zmlabelobject> thiszmlabelobjectlist = new ArrayList<zmlabelobject>();
        
        // Kept in its own variable because the print loop rewrites its objectdata on every pass.
        zmlabelobject thiszmlabelobject01 = new zmlabelobject();
        thiszmlabelobject01.objectName = "truetype";
        thiszmlabelobject01.objectdata = "名称：三七";
        thiszmlabelobject01.Xposition = 5;
        thiszmlabelobject01.Yposition = 4;
        thiszmlabelobject01.textfont = "黑体";
        thiszmlabelobject01.fontstyle = 0;
        thiszmlabelobject01.fontsize = 12;
        thiszmlabelobjectlist.add(thiszmlabelobject01);

        zmlabelobject thiszmlabelobject02 = new zmlabelobject();
        thiszmlabelobject02.objectName = "truetype";
        thiszmlabelobject02.objectdata = "规格：特级20头";
        thiszmlabelobject02.Xposition = 5;
        thiszmlabelobject02.Yposition = 11;
        thiszmlabelobject02.textfont = "黑体";
        thiszmlabelobject02.fontstyle = 0;
        thiszmlabelobject02.fontsize = 12;
        thiszmlabelobjectlist.add(thiszmlabelobject02);

        zmlabelobject thiszmlabelobject03 = new zmlabelobject();
        thiszmlabelobject03.objectName = "truetype";
        thiszmlabelobject03.objectdata = "数量：10公斤/袋";
        thiszmlabelobject03.Xposition = 5;
        thiszmlabelobject03.Yposition = 18.5f;
        thiszmlabelobject03.textfont = "黑体";
        thiszmlabelobject03.fontstyle = 0;
        thiszmlabelobject03.fontsize = 12;
        thiszmlabelobjectlist.add(thiszmlabelobject03);

        zmlabelobject thiszmlabelobject04 = new zmlabelobject();
        thiszmlabelobject04.objectName = "truetype";
        thiszmlabelobject04.objectdata = "入库单号：TH2209270001";
        thiszmlabelobject04.Xposition = 45;
        thiszmlabelobject04.Yposition = 4;
        thiszmlabelobject04.textfont = "黑体";
        thiszmlabelobject04.fontstyle = 0;
        thiszmlabelobject04.fontsize = 12;
        thiszmlabelobjectlist.add(thiszmlabelobject04);

        zmlabelobject thiszmlabelobject05 = new zmlabelobject();
        thiszmlabelobject05.objectName = "truetype";
        thiszmlabelobject05.objectdata = "标签ID：BQ2207270002";
        thiszmlabelobject05.texttextalign = 0;
        thiszmlabelobject05.texttextvalign = 0;
        thiszmlabelobject05.Xposition = 45;
        thiszmlabelobject05.Yposition = 11;
        thiszmlabelobject05.textfont = "黑体";
        thiszmlabelobject05.fontstyle = 0;
        thiszmlabelobject05.fontsize = 12;
        thiszmlabelobjectlist.add(thiszmlabelobject05);

        zmlabelobject thiszmlabelobject06 = new zmlabelobject();
        thiszmlabelobject06.objectName = "truetype";
        thiszmlabelobject06.objectdata = "产   地：云南";
        thiszmlabelobject06.Xposition = 45;
        thiszmlabelobject06.Yposition = 18.5f;
        thiszmlabelobject06.textfont = "黑体";
        thiszmlabelobject06.fontstyle = 0;
        thiszmlabelobject06.fontsize = 12;
        thiszmlabelobjectlist.add(thiszmlabelobject06);

        zmlabelobject thiszmlabelobject07 = new zmlabelobject();
        // The rfiduhf object gets no position or font, only its data and three RFID fields. The
        // loop replaces the data with the serial number before each command is built.
        thiszmlabelobject07.objectName = "rfiduhf";
        thiszmlabelobject07.objectdata = "12345678";            //需写入的内容
        thiszmlabelobject07.RFIDDatablock = 0;
        thiszmlabelobject07.RFIDDatatype = 1;
        thiszmlabelobject07.RFIDerrortimes = 1;
        thiszmlabelobjectlist.add(thiszmlabelobject07);

        //流水号
        long barcodesn = 210900030001L;
        
        //打印功能体
        printutility zmprintoperate = new printutility();

        //打印x张
        for(int pnum = 1; pnum <= 1; pnum++)
        {
            // The bound pnum <= 1 makes the loop run exactly once. Raising it prints that many
            // labels with consecutive serial numbers.
            System.out.println("打印第" + pnum + "张");
            
            //检查打印机状态
            //如果返回true，打印机正常
            if(zmprintoperate.CheckNetPrinterStatus(thiszmprinter) == false)
            {
                System.out.println("打印机状态异常，请检查。");
                return;
            }
            
            //更新流水号
            thiszmlabelobject01.objectdata = "名称：三七" + Long.toString(barcodesn);
            thiszmlabelobject07.objectdata = Long.toString(barcodesn);
            
            //生成打印指令集
            byte[] zmpclecommand = zmprintoperate.CreateLabelCommand(thiszmprinter,thiszmlabel,thiszmlabelobjectlist);
            // A null command ends the run before anything is sent.
            if(zmpclecommand == null)
            {
                System.out.println("生成标签数据异常为空.");
                return;
            }

            //发送到打印机网络接口
            zmprintoperate.PrintLabelCommandbyNet(thiszmprinter,zmpclecommand);
            
            //延迟3秒钟
            Thread.sleep(3000);
            // The result of PrintLabelCommandbyNet is not checked, so this message prints once the
            // send call and the fixed pause return. barcodesn then goes up by one, so a second
            // pass would use 210900030002.
            System.out.println(pnum + "张打印完成");
            
            //接着下一个流水号
            barcodesn = barcodesn + 1;
        }

    }
    

}
