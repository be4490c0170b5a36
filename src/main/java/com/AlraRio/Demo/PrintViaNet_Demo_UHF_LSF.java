/*
 * Prints a label whose printer settings, label size and objects are loaded from an lsf layout file
 * instead of being built in code. After loading, it scans the objects for rfiduhf entries to
 * choose the printer interface and to decide whether a tag must be read. It then overrides dpi,
 * speed, darkness and IP, and rescales the objects when the file's dpi differs. Each pass checks
 * status, optionally reads a tag ID into type 4 and 5 variables, fills named variables, saves a
 * PNG preview, then builds and sends the command and waits three seconds.
 */
package com.AlraRio.Demo;

import com.AlraRio.LSF.LSFDecoder;
import com.AlraRio.objectvariable;
import com.AlraRio.printerstyle;
import com.AlraRio.printutility;
import com.AlraRio.zmlabel;
import com.AlraRio.zmlabelobject;
import com.AlraRio.alrario;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class PrintViaNet_Demo_UHF_LSF {
    
    public static void main(String[] args) throws InterruptedException
    {
        //设置打印机信息
        alrario thiszmprinter = new alrario();
        
        //设置标签信息
        zmlabel thiszmlabel = new zmlabel();
        
        //设置标签对象序列
        List<zmlabelobject> thiszmlabelobjectlist = new ArrayList<zmlabelobject>();
        
        //打印功能体
        printutility zmprintoperate = new printutility();
        
        
        //从lsf文件获取打印机、标签等相关信息
        int printerDpi_old = 0;
        // getZMLabelObjectList returns a raw Map keyed by "alrario", "zmlabel" and
        // "zmlabelobjectlist". The casts below replace the printer, label and list objects created
        // above.
        LSFDecoder lsfDecoder = new LSFDecoder();
        
        Map map = lsfDecoder.getZMLabelObjectList("D:\\75X80_W.lsf");
        thiszmprinter = (alrario)map.get("alrario");
        // The file's dpi must be saved here, before the assignment below overwrites it with 300,
        // because SetLabelObjectScale needs the original value.
        printerDpi_old = thiszmprinter.printerdpi;
        thiszmlabel = (zmlabel)map.get("zmlabel");
        thiszmlabelobjectlist = (List<zmlabelobject>)map.get("zmlabelobjectlist");
        // An empty object list stops the run before any printer setting or status check.
        if(thiszmlabelobjectlist.size() == 0)
        {
            System.out.println("没有生成标签对象，请检查lsf文件。");
            return;
        }
        
        boolean isRFIDfunction = false;
        boolean isRFIDread = false;
        boolean isRFIDwrite = false;
        // startsWith also matches names that only begin with rfiduhf. One object with ReadIDOnly
        // plus another without it sets both isRFIDread and isRFIDwrite. A single writing object
        // sets only isRFIDwrite.
        for(zmlabelobject thisLabelObject : thiszmlabelobjectlist)
        {
            if(thisLabelObject.objectName.startsWith("rfiduhf"))
            {
                isRFIDfunction = true;
                if(thisLabelObject.ReadIDOnly == true)
                {
                    isRFIDread = true;
                }
                else
                {
                    isRFIDwrite = true;
                }
            }
        }
                
        //设置打印机的接口类型
        if(isRFIDfunction)
        {
            // RFID_NET is chosen when the label has any rfiduhf object, read-only or writing, so
            // the RFID writes go out with the label.
            thiszmprinter.printerinterface = printerstyle.RFID_NET;
        }
        else
        {
            thiszmprinter.printerinterface = printerstyle.NET;
        }
        
        //设置打印机dpi；以下内容为可以在外部调整的打印机属性
        thiszmprinter.printerdpi = 300;
        thiszmprinter.printSpeed = 4;
        thiszmprinter.printDarkness = 8;
        
        //设置打印机的IP地址
        thiszmprinter.printernetip = "192.168.8.180";
        
        //按照dpi的不同，按照比例以左上角为原点，在lsf文件的基础上改变标签对象的参数(位置、长宽等等)
        if(printerDpi_old != thiszmprinter.printerdpi)
        {
            // Runs only when the file's dpi differs from 300. A layout saved at 200 dpi is
            // rescaled; one saved at 300 is used as loaded.
            zmprintoperate.SetLabelObjectScale(thiszmprinter, printerDpi_old, thiszmlabelobjectlist);
        }

        //打印x张
        for(int pnum = 1; pnum <= 1; pnum++)
        {
            System.out.println("开始打印第" + pnum + "张");
            
            //检查打印机状态
            //如果返回true，打印机正常
            if(zmprintoperate.CheckNetPrinterStatus(thiszmprinter) == false)
            {
                System.out.println("打印机状态异常，请检查。");
                return;
            }
            
            // Stays "empty" when no read-only RFID object exists, and is then not used in this
            // pass.
            String tagTID = "empty";
            if(isRFIDread)
            {
                //读超高频
                if(isRFIDwrite)
                {
                    // The third argument is false when the label also has a writing RFID object,
                    // and true when it only reads.
                    tagTID = zmprintoperate.ReadFromPrinterUHFbyNet(thiszmprinter, 0, false);
                }
                else
                {
                    tagTID = zmprintoperate.ReadFromPrinterUHFbyNet(thiszmprinter, 0, true);
                }
                
                //未读到标签数据时打印空白标签，并跳过本张
                if(tagTID.isEmpty() || tagTID.equals("X"))
                {
                    System.out.println("未读到标签数据。");
                    zmprintoperate.PrintBlankLabelbyNet(thiszmprinter, thiszmlabel);
                    Thread.sleep(3000);
                    continue;
                }
                
                if(tagTID != null && tagTID.isEmpty() == false)
                {
                    //有取到ID值
                    //依次更新ID值
                    for(zmlabelobject thisLabelObject : thiszmlabelobjectlist)
                    {
                        // The tag value is copied into every type 4 or 5 variable of every object,
                        // overwriting the previous pass's value.
                        for(int vi = 0; vi < thisLabelObject.Variables.size(); vi++)
                        {
                            objectvariable thisVariable = thisLabelObject.Variables.get(vi);
                            if(thisVariable.type == 4 || thisVariable.type ==5)
                            {
                                thisVariable.data = tagTID;
                                thisLabelObject.Variables.set(vi, thisVariable);
                            }
                        }
                    }
                }
            }
            
            //设置变量值,注意要和lsf文件中的变量名一致
            zmprintoperate.setVarValue(thiszmlabelobjectlist, "v1","20211230");       //打印日期
            // pnum is zero-padded to four digits, so pass 1 gives 88880001 and pass 12 would give
            // 88880012.
            zmprintoperate.setVarValue(thiszmlabelobjectlist, "v2","8888" + String.format("%04d", pnum));       //流水号
            
            //先生成预览效果图
            BufferedImage labelimage = zmprintoperate.CreateLabelImage(thiszmprinter,thiszmlabel,thiszmlabelobjectlist);
            try 
            {
                if(labelimage != null)
                {
                    File imageoutputfile = new File("labelpreview0930.png");
                    ImageIO.write(labelimage, "png", imageoutputfile);
                }
            }
            catch (IOException e)
            {
                System.out.println("保存预览图片出错，错误信息：" + e.getMessage());
            }
            
            //生成打印指令集
            byte[] zmpclecommand = zmprintoperate.CreateLabelCommand(thiszmprinter,thiszmlabel,thiszmlabelobjectlist);
            // A null command returns from main without sending anything.
            if(zmpclecommand == null)
            {
                System.out.println("生成标签数据异常为空.");
                return;
            }

            //发送到打印机网络接口
            zmprintoperate.PrintLabelCommandbyNet(thiszmprinter,zmpclecommand);
            
            //延迟3秒钟
            Thread.sleep(3000);
            // Like the failed-read branch, each printed label is followed by a fixed three-second
            // pause before the next pass.
            System.out.println(pnum + "张打印完成");
        }

    }
}
