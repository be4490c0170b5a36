/*
 * Checks that a network RFID printer is usable, reads the UID of the NFC tag in its high-frequency
 * module, and prints that UID as a barcode and as a text line using a raw printer command string.
 * The alrario object holds connection and print settings and the zmlabel holds the label size, and
 * both are passed to every printutility call. The order of steps matters: the status check runs
 * first and the UID read second. The label is only built when the read gave a usable value;
 * otherwise a blank label is fed and the program exits after a pause. After a successful send the
 * program blocks until the printer reports the job done.
 */
package com.AlraRio.Demo;

import com.AlraRio.printerstyle;
import com.AlraRio.printutility;
import com.AlraRio.zmlabel;
import com.AlraRio.alrario;

/**
 * 1.实现连接网口打印机，获取打印机状态，发送打印数据到网口打印机，监控判断打印完成的功能示例。
 * 2.实现读取打印机高频模块NFC标签的UID号，将读取的NFC标签的UID号打印到标签上的功能示例。
 */
public class NET_Read_NFC_UID_to_Print {
    /**
     * Java调用方式：
     *      javac -cp ../../..  NET_Read_NFC_UID_to_Print.java
     *      java -cp ../../..  com.AlraRio.Demo.NET_Read_NFC_UID_to_Print
     */
        public static void main(String[] args) {
            //1.设置网络RFID打印机参数对象zmprinter的各属性值
            alrario thiszmprinter = new alrario();
            //printerinterface表示打印机连接类型，必须为：RFID_NET(网络RFID打印机类型）。
            thiszmprinter.printerinterface=printerstyle.RFID_NET;
            //printerdpi表示打印机的分辨率参数，printSpeed表示打印速度参数，printDarkness表示打印机的打印浓度参数。
            thiszmprinter.printerdpi =203;
            thiszmprinter.printSpeed =4;
            thiszmprinter.printDarkness =10;
            //设置打印机的IP地址值。
            thiszmprinter.printernetip= "192.168.8.219";

            //2.设置标签参数对象zmlabel的各属性值。
            zmlabel thiszmlabel = new zmlabel();
            //设置纸张幅面尺寸的宽度和高度、真实标签纸之间Gap的距离。单位为毫米。
            thiszmlabel.labelwidth=50F;
            // The 50 x 50 mm size with a 2 mm gap is used both by the blank-label feed on a failed
            // read and by the completion wait at the end.
            thiszmlabel.labelheight=50F;
            thiszmlabel.labelrowgap=2F;

            //3.实例化一个打印操作对象printutility。
            printutility zmprintoperate = new printutility();
            //4.验证网络打印机对象thiszmprinter是否可用，可用时才能正常打印。
            if (!zmprintoperate.CheckNetPrinterStatus(thiszmprinter))
            {
                System.out.println("The printer status is abnormal, please check it.");
                // Returning here means no tag read or print is attempted on a printer that failed
                // the check.
                return;
            }
            //5.获取打印机高频模块中NFC标签的UID值。
            //ReadFromPrinterHFbyNet方法的第2个参数0为读取NFC标签的UID。
            String tagData =  zmprintoperate.ReadFromPrinterHFbyNet(thiszmprinter,0,true);
            // A read counts as failed when the returned string is empty or equals this fixed
            // value, and nothing is built from the UID in either case.
            if (tagData.isEmpty()||tagData.equals("X0000000"))
            {
                System.out.println("Failed to read the high frequency tag UID.");
                //读取失败时打印一张空白标签。
                zmprintoperate.PrintBlankLabelbyNet(thiszmprinter,thiszmlabel);
                try {
                    // The 3000 ms pause runs before exiting after the blank-label request; any
                    // exception from the sleep is swallowed, so the return still happens.
                    Thread.sleep(3000);
                }
                catch (Exception ew)
                {}
                return;
            }

            //6.定义标签指令字符串变量，使用打印机指令制作标签。
            try {
                //双引号里面的内容为标签内容。
                String printcommandstring = "I8,1,001\r\nS40\r\nH10\r\nq440\r\nQ440,48\r\nN\r\nHS2,3,1,0\r\nT104,16,0,3,1,1,N,\"CODI\"\r\nT178,16,0,3,1,1,N,\"000000\"\r\nT104,56,0,3,1,1,N,\"SAP\"\r\nT178,56,0,3,1,1,N,\"99999999\"\r\nT104,104,0,4,1,1,N,\"00AA00\"\r\nT104,176,0,2,1,1,N,\"Descripcionlinea1\"\r\nT104,200,0,2,1,1,N,\"Descripcionlinea2\"\r\nT104,224,0,2,1,1,N,\"Descripcionlinea3\"\r\nT104,308,0,4,1,1,N,\"Z000\"\r\nb208,264,DX,0,0,o0,m5,\"" + tagData + "\"\r\nT104,368,0,2,1,1,N,\"" + tagData + "\"\r\nT104,392,0,2,1,1,N,\"09/03/2022 12:16\"\r\n";
                //以上指令中用读取的UID作为条码和文字内容，实现输出到标签功能。

                printcommandstring += "PN1,1\r\n";
                //一定要指定编码，不然打印出来会出现乱码。
                byte[] zmpclecommand = printcommandstring.getBytes("utf-8");
                //7.执行标签打印。
                zmprintoperate.PrintLabelCommandbyNet(thiszmprinter,zmpclecommand);
            } catch (Exception ew) {
                // This catches the checked exception that getBytes with a named charset can throw,
                // and anything raised by the print call. The message is reported and main returns
                // without calling WaitPrintProcess.
                System.out.println("Print failed. Details:" + ew.getMessage());
                return;
            }
            //8.打印标签后，等待打印完成。
            zmprintoperate.WaitPrintProcess(thiszmprinter,thiszmlabel);
        }
}
