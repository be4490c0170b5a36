/*
 * Builds an asset label in code, with four text rows, a Code 128 barcode, a text copy of its
 * number and a QR code, and prints it over USB. The connection is opened once before the loop.
 * Each pass polls the printer status through it, waits while the code shows a busy, paused or
 * peeler-waiting state, and ends the loop on any other non-zero code. It then writes the serial
 * number into four objects, builds the command with printutility and writes the bytes to the
 * connection. Every exit from the loop is a break, so Close runs afterward; only a failed Open
 * returns earlier.
 */
package com.AlraRio.Demo;

import com.AlraRio.UsbUtility.UsbConnection;
import com.AlraRio.barcodestyle;
import com.AlraRio.printerstyle;
import com.AlraRio.printutility;
import com.AlraRio.zmlabel;
import com.AlraRio.zmlabelobject;
import com.AlraRio.alrario;

import java.util.ArrayList;
import java.util.List;

public class PrintViaUSB_Demo {
    

    /**
     * No throws clause is needed: each Thread.sleep below has its own try/catch, which ignores an
     * interruption and keeps polling.
     */
    public static void main(String[] args)
    {
        //设置打印机信息
        alrario thiszmprinter = new alrario();
        // In USB mode, status and sending go through UsbConnection; printutility is used only to
        // build the command bytes.
        thiszmprinter.printerinterface = printerstyle.USB;
        thiszmprinter.printerdpi = 300;
        thiszmprinter.printSpeed = 4;
        thiszmprinter.printDarkness = 8;
        
        //设置标签信息
        zmlabel thiszmlabel = new zmlabel();
        thiszmlabel.labelwidth = 55;
        thiszmlabel.labelheight = 15;
        thiszmlabel.labelrowgap = 2;
        
        //设置标签对象序列
        List<zmlabelobject> thiszmlabelobjectlist = new ArrayList<zmlabelobject>();
        
        // Kept in a variable because the loop replaces its text with the prefixed serial number.
        zmlabelobject thiszmlabelobject01 = new zmlabelobject();
        thiszmlabelobject01.objectName = "truetype";
        thiszmlabelobject01.objectdata = "资产编号：XXXXXXXX";
        thiszmlabelobject01.Xposition = 5;
        thiszmlabelobject01.Yposition = 4;
        thiszmlabelobject01.textfont = "黑体";
        thiszmlabelobject01.fontstyle = 1;
        thiszmlabelobject01.fontsize = 10;
        thiszmlabelobjectlist.add(thiszmlabelobject01);

        zmlabelobject thiszmlabelobject02 = new zmlabelobject();
        thiszmlabelobject02.objectName = "truetype";
        thiszmlabelobject02.objectdata = "资产名称：办公桌";
        thiszmlabelobject02.Xposition = 5;
        thiszmlabelobject02.Yposition = 11;
        thiszmlabelobject02.textfont = "宋体";
        thiszmlabelobject02.fontstyle = 1;
        thiszmlabelobject02.fontsize = 10;
        thiszmlabelobjectlist.add(thiszmlabelobject02);

        zmlabelobject thiszmlabelobject03 = new zmlabelobject();
        thiszmlabelobject03.objectName = "truetype";
        thiszmlabelobject03.objectdata = "存放地点：信息部办公室";
        thiszmlabelobject03.Xposition = 5;
        thiszmlabelobject03.Yposition = 18.5f;
        thiszmlabelobject03.textfont = "宋体";
        thiszmlabelobject03.fontstyle = 1;
        thiszmlabelobject03.fontsize = 10;
        thiszmlabelobjectlist.add(thiszmlabelobject03);
        
        zmlabelobject thiszmlabelobject04 = new zmlabelobject();
        thiszmlabelobject04.objectName = "truetype";
        thiszmlabelobject04.objectdata = "使用部门：信息部";
        thiszmlabelobject04.Xposition = 5;
        thiszmlabelobject04.Yposition = 26f;
        thiszmlabelobject04.textfont = "宋体";
        thiszmlabelobject04.fontstyle = 1;
        thiszmlabelobject04.fontsize = 10;
        thiszmlabelobjectlist.add(thiszmlabelobject04);
        
        // Named 07 but added fifth. The list keeps the order of the add calls (01, 02, 03, 04, 07,
        // 08, 05), not the numbers in the names.
        zmlabelobject thiszmlabelobject07 = new zmlabelobject();
        thiszmlabelobject07.objectName = "barcode";
        thiszmlabelobject07.objectdata = "12345678";
        thiszmlabelobject07.Xposition = 50;
        thiszmlabelobject07.Yposition = 10;
        thiszmlabelobject07.barcodekind = barcodestyle.Code_128_Auto;
        thiszmlabelobject07.barcodescale = 3;
        thiszmlabelobject07.barcodeheight = 4;
        thiszmlabelobject07.textposition = 2;
        thiszmlabelobjectlist.add(thiszmlabelobject07);
        
        // A plain text object that the loop always sets to the same serial string as the barcode
        // above.
        zmlabelobject thiszmlabelobject08 = new zmlabelobject();
        thiszmlabelobject08.objectName = "truetype";
        thiszmlabelobject08.objectdata = "12345678";
        thiszmlabelobject08.Xposition = 55;
        thiszmlabelobject08.Yposition = 14;
        thiszmlabelobject08.textfont = "黑体";
        thiszmlabelobject08.fontstyle = 0;
        thiszmlabelobject08.fontsize = 8;
        thiszmlabelobjectlist.add(thiszmlabelobject08);
        
        // In the loop, the QR object receives the prefixed text rather than the bare number the
        // barcode gets.
        zmlabelobject thiszmlabelobject05 = new zmlabelobject();
        thiszmlabelobject05.objectName = "barcode";
        thiszmlabelobject05.objectdata = "12345678";
        thiszmlabelobject05.Xposition = 55;
        thiszmlabelobject05.Yposition = 18f;
        thiszmlabelobject05.barcodekind = barcodestyle.QR_Code;
        thiszmlabelobject05.barcodescale = 6;
        thiszmlabelobjectlist.add(thiszmlabelobject05);
        
        //打印功能体
        printutility zmprintoperate = new printutility();
        
        //连接打印机端口
        UsbConnection usbConnection = new UsbConnection();
        // Open must succeed before any status query. On failure, main returns at once, before the
        // loop and without calling Close.
        if(!usbConnection.Open())
        {
            System.out.println("连接打印机失败，请检查。");
            return;
        }

        //流水号
        long barcodesn = 210900030001L;

        //打印x张
        for(int pnum = 1; pnum <= 1; pnum++)
        {
            System.out.println("打印第" + pnum + "张");
            
            //检查打印机状态
            int trytimes = 0;
            // Status 0 is treated as ready and skips the whole branch. Any other value goes to the
            // chain below.
            int printerstatuscode = usbConnection.getPrinterStatus();
            if(printerstatuscode != 0)      //如果非正常状态
            {
                // Codes 4 and 1 are both treated as busy. The inner loop sleeps one second,
                // re-reads the status and stops as soon as it is neither. Each still-busy read
                // adds one to trytimes, so after ten busy reads, about ten seconds, the else
                // branch breaks out.
                if(printerstatuscode == 4 || printerstatuscode ==1)    //正在打印
                {
                    while(true)
                    {
                        if(trytimes < 10)
                        {
                            try
                            {
                                // An interrupted sleep is ignored and polling carries on.
                                Thread.sleep(1000); 
                            }
                            catch(Exception nothing)
                            {
                                ;
                            }
                            printerstatuscode = usbConnection.getPrinterStatus();
                            if(printerstatuscode != 4 && printerstatuscode != 1)
                            {
                                break;
                            }
                            else
                            {
                                trytimes = trytimes + 1;
                            }
                        }
                        else
                        {
                            break;
                        }
                    }
                    // Still busy after 10 polls, or any other code than ready: the break
                    // leaves the print loop, so Close below still runs.
                    if(trytimes >= 10 || printerstatuscode != 0)
                    {
                        System.out.println("打印机状态异常:" + printerstatuscode);
                        break;
                    }
                }
                else if(printerstatuscode == 0x60)
                {
                    System.out.println("剥纸器正在等待取走标签。");
                    while(true)
                    {
                        try
                        {
                            Thread.sleep(1000); 
                        }
                        catch(Exception nothing)
                        {
                            ;
                        }
                        printerstatuscode = usbConnection.getPrinterStatus();
                        if(printerstatuscode != 0x60)
                        {
                            break;
                        }
                    }
                }
                else if(printerstatuscode == 0x58)    //暂停
                {
                    System.out.println("打印机现在是暂停状态，按一下打印机的“暂停”按钮将会重新开始打印。");
                    while(true)
                    {
                        try
                        {
                            Thread.sleep(1000); 
                        }
                        catch(Exception nothing)
                        {
                            ;
                        }
                        printerstatuscode = usbConnection.getPrinterStatus();
                        if(printerstatuscode != 0x58)
                        {
                            break;
                        }
                    }
                }
                else if(printerstatuscode == 0x51)
                {
                    System.out.println("主板硬件故障，请联系售后维修。");
                    break;
                }
                else if(printerstatuscode == 0x52)
                {
                    System.out.println("打印机的碳带探测出错啦，请检查是否安装好碳带！");
                    break;
                }
                else if(printerstatuscode == 0x53)
                {
                    System.out.println("打印机的标签探测出错啦，请检查是否安装好标签，更换不同大小标签后需要手动做一次纸张校准操作！");
                    break;
                }
                else if(printerstatuscode == 0x56)
                {
                    System.out.println("打印机的切刀检测出错啦，请检查是否启用了切刀功能！");
                    break;
                }
                else if(printerstatuscode == 0x59)
                {
                    System.out.println("标签纸用完了，请安装新标签！");
                    break;
                }
                else if(printerstatuscode == 0x5A)
                {
                    System.out.println("RFID标签读写错误！");
                    break;
                }
                else if(printerstatuscode == 0x5B || printerstatuscode == 0x5C)
                {
                    System.out.println("RFID标签信号校准错误！");
                    break;
                }
                else if(printerstatuscode == 0x78)
                {
                    System.out.println("打印机完成了升级，请按升级工具提示操作。");
                    break;
                }
                else
                {
                    // Any code not listed above is reported by number and also ends the loop.
                    System.out.println("打印机状态异常：" + printerstatuscode);
                    break;
                }
            }

            //更新流水号
            thiszmlabelobject01.objectdata = "资产编号：" + Long.toString(barcodesn);
            thiszmlabelobject05.objectdata = "资产编号：" + Long.toString(barcodesn);
            thiszmlabelobject07.objectdata = Long.toString(barcodesn);
            thiszmlabelobject08.objectdata = Long.toString(barcodesn);
            
            //生成打印指令集
            byte[] zmpclecommand = zmprintoperate.CreateLabelCommand(thiszmprinter,thiszmlabel,thiszmlabelobjectlist);
            // A null command breaks instead of returning, so the connection is still closed below.
            if(zmpclecommand == null)
            {
                System.out.println("生成标签数据异常为空.");
                break;
            }

            //发送到打印机usb接口
            usbConnection.write(zmpclecommand);
            
            //接着下一个流水号
            barcodesn = barcodesn + 1;
        }

        // Reached after the loop finishes or after any break above, so the connection opened
        // before the loop is released in each of those cases. barcodesn rises by one after each
        // write, so a second pass would use 210900030002.
        usbConnection.Close();

    }
    
}
