/*
 * Talks to a USB label printer through its device file, holding one input and one output stream on
 * the same path. Open must succeed before getPrinterStatus or write are used, because both work on
 * those streams. Close releases whichever streams were opened.
 */
package com.AlraRio.UsbUtility;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * USB打印机连接：读写打印机的设备文件，默认为/dev/usb/lp0，系统属性alrario.usbdevice可指定其他设备。
 */
public class UsbConnection
{
    private FileInputStream input;
    private FileOutputStream output;

    /**
     * 打开打印机设备，失败时返回false。
     */
    public boolean Open()
    {
        // The system property overrides the default path; DemosTest sets it to a pty link.
        String device = System.getProperty("alrario.usbdevice", "/dev/usb/lp0");
        try
        {
            //先打开读，设备不存在时不会新建文件
            input = new FileInputStream(device);
            output = new FileOutputStream(device);
            return true;
        }
        catch (IOException e)
        {
            System.out.println("无法打开USB打印机：" + e.getMessage());
            // Closes the input stream when only the output open failed.
            Close();
            return false;
        }
    }

    /**
     * 查询打印机状态码，几秒内没有应答时返回-1。
     */
    public int getPrinterStatus()
    {
        try
        {
            //丢弃之前未读的数据
            while (input.available() > 0)
            {
                input.read();
            }
            write("~S\r\n".getBytes(StandardCharsets.US_ASCII));
            StringBuilder reply = new StringBuilder();
            // Polls every 20 ms for up to 3000 ms. A reply that has no line feed within that time
            // yields -1.
            long deadline = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < deadline)
            {
                if (input.available() == 0)
                {
                    Thread.sleep(20);
                    continue;
                }
                int c = input.read();
                if (c == '\n')
                {
                    // trim drops the carriage return before the line feed, so a reply of "0\r\n"
                    // gives 0. Non-numeric text throws NumberFormatException and also yields -1.
                    return Integer.parseInt(reply.toString().trim());
                }
                reply.append((char) c);
            }
        }
        catch (IOException | NumberFormatException | InterruptedException e)
        {
            System.out.println("读取打印机状态失败：" + e);
        }
        return -1;
    }

    /**
     * 发送数据到打印机。
     */
    public boolean write(byte[] data)
    {
        try
        {
            output.write(data);
            // flush pushes the bytes out to the device before success is reported.
            output.flush();
            return true;
        }
        catch (IOException e)
        {
            System.out.println("发送数据失败：" + e.getMessage());
            return false;
        }
    }

    /**
     * 关闭打印机设备。
     */
    public void Close()
    {
        try
        {
            if (input != null)
            {
                input.close();
            }
            if (output != null)
            {
                output.close();
            }
        }
        catch (IOException e)
        {
            System.out.println("关闭打印机设备失败：" + e.getMessage());
        }
    }
}
