/*
 * Turns a label description into printer data and delivers it. Object positions in millimetres are
 * converted to dots at the printer's dpi and drawn onto a one-bit image. CreateLabelCommand wraps
 * that image in a text command stream with speed, darkness, size and gap settings, optional RFID
 * write lines and a closing print instruction. The bytes then go either to port 9100 of a network
 * printer, which also answers status and tag queries one line each, or to a system print service
 * found by name. setVarValue fills variables and SetLabelObjectScale rescales objects in place,
 * both before the command is built.
 */
package com.AlraRio;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.print.DocFlavor;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.standard.PrinterInfo;

import uk.org.okapibarcode.backend.Code128;
import uk.org.okapibarcode.backend.GridMatrix;
import uk.org.okapibarcode.backend.HumanReadableLocation;
import uk.org.okapibarcode.backend.OkapiException;
import uk.org.okapibarcode.backend.QrCode;
import uk.org.okapibarcode.backend.Symbol;
import uk.org.okapibarcode.output.Java2DRenderer;

/**
 * 打印操作对象：生成标签图像和打印指令，通过网络或系统打印服务发送到打印机。
 */
public class printutility
{
    //网络打印机的端口
    private static final int NET_PORT = 9100;

    //毫米换算为打印点数
    private static float mmToDots(float mm, int dpi)
    {
        // There are 25.4 mm per inch, so 60 mm at 300 dpi gives 708.66 dots, which callers round
        // to 709.
        return mm * dpi / 25.4f;
    }

    //对象的内容：有变量时按顺序拼接变量值，否则为objectdata
    private static String objectText(zmlabelobject labelobject)
    {
        // With no variables, objectdata is returned as is, even when null. With variables,
        // objectdata is ignored and null values are skipped, so "A", null, "B" gives "AB".
        if (labelobject.Variables.isEmpty())
        {
            return labelobject.objectdata;
        }
        StringBuilder text = new StringBuilder();
        for (objectvariable variable : labelobject.Variables)
        {
            if (variable.data != null)
            {
                text.append(variable.data);
            }
        }
        return text.toString();
    }

    /**
     * 设置所有对象中名为name的变量的值。
     */
    public void setVarValue(List<zmlabelobject> labelobjectlist, String name, String value)
    {
        for (zmlabelobject labelobject : labelobjectlist)
        {
            for (objectvariable variable : labelobject.Variables)
            {
                // name must not be null. Every matching variable in every object is set, and a
                // name that matches nothing changes nothing.
                if (name.equals(variable.name))
                {
                    variable.data = value;
                }
            }
        }
    }

    /**
     * 按printerdpi/olddpi的比例，以左上角为原点缩放对象的位置和尺寸。
     */
    public void SetLabelObjectScale(alrario printer, int olddpi, List<zmlabelobject> labelobjectlist)
    {
        // olddpi must be nonzero. Going from 203 to 300 dpi gives a scale of 1.478, so a fontsize
        // of 10 becomes 14.78.
        float scale = (float) printer.printerdpi / olddpi;
        for (zmlabelobject labelobject : labelobjectlist)
        {
            // Fields are multiplied in place, so calling this twice compounds the scale.
            labelobject.Xposition *= scale;
            labelobject.Yposition *= scale;
            labelobject.startXposition *= scale;
            labelobject.startYposition *= scale;
            labelobject.endXposition *= scale;
            labelobject.endYposition *= scale;
            labelobject.fontsize *= scale;
            labelobject.barcodeheight *= scale;
            labelobject.lineWidth *= scale;
            // barcodescale is an int, so it is rounded and kept at least 1: 3 × 1.478 = 4.43
            // becomes 4.
            labelobject.barcodescale = Math.max(1, Math.round(labelobject.barcodescale * scale));
        }
    }

    /**
     * 生成标签的黑白图像，单位为打印点；条码内容无法编码时返回null。
     */
    public BufferedImage CreateLabelImage(alrario printer, zmlabel label, List<zmlabelobject> labelobjectlist)
    {
        int dpi = printer.printerdpi;
        // A 60 by 40 mm label at 300 dpi gives a 709 by 472 image. TYPE_BYTE_BINARY stores one bit
        // per pixel, so every drawn pixel ends up black or white.
        BufferedImage image = new BufferedImage(Math.round(mmToDots(label.labelwidth, dpi)),
                Math.round(mmToDots(label.labelheight, dpi)), BufferedImage.TYPE_BYTE_BINARY);
        Graphics2D graphics = image.createGraphics();
        // A new binary image starts out all black, so without this fill a blank label would print
        // solid.
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        graphics.setColor(Color.BLACK);
        try
        {
            for (zmlabelobject labelobject : labelobjectlist)
            {
                float x = mmToDots(labelobject.Xposition, dpi);
                float y = mmToDots(labelobject.Yposition, dpi);
                // An object whose name matches none of the three kinds, such as an rfiduhf one,
                // draws nothing.
                if ("truetype".equals(labelobject.objectName))
                {
                    //字号单位为磅
                    graphics.setFont(new Font(labelobject.textfont, labelobject.fontstyle, 1)
                            .deriveFont(labelobject.fontsize * dpi / 72f));
                    // drawString places the baseline, so adding the ascent puts the top of the
                    // text at Yposition. The font was sized as fontsize × dpi / 72, so 10 pt at
                    // 300 dpi is about 41.7 px.
                    graphics.drawString(objectText(labelobject), x, y + graphics.getFontMetrics().getAscent());
                }
                else if ("barcode".equals(labelobject.objectName))
                {
                    // The translation is applied to a copy of the context, so later objects still
                    // measure from the label origin.
                    Graphics2D barcodegraphics = (Graphics2D) graphics.create();
                    barcodegraphics.translate(x, y);
                    // Each symbol module is drawn as barcodescale dots, and never fewer than 1.
                    new Java2DRenderer(barcodegraphics, Math.max(1, labelobject.barcodescale),
                            uk.org.okapibarcode.graphics.Color.WHITE, uk.org.okapibarcode.graphics.Color.BLACK)
                            .render(createSymbol(labelobject, dpi));
                    barcodegraphics.dispose();
                }
                else if ("rectangle".equals(labelobject.objectName))
                {
                    float startx = mmToDots(labelobject.startXposition, dpi);
                    float starty = mmToDots(labelobject.startYposition, dpi);
                    // The stroke is centred on the outline, so a 0.5 mm line at 300 dpi is about
                    // 5.9 dots wide, half inside and half outside the rectangle.
                    graphics.setStroke(new BasicStroke(mmToDots(labelobject.lineWidth, dpi)));
                    graphics.draw(new Rectangle2D.Float(startx, starty,
                            mmToDots(labelobject.endXposition, dpi) - startx, mmToDots(labelobject.endYposition, dpi) - starty));
                }
            }
        }
        catch (OkapiException e)
        {
            // Content that the chosen symbology cannot encode aborts the whole image, even when
            // other objects have already been drawn.
            System.out.println("条码内容无法编码：" + e.getMessage());
            return null;
        }
        finally
        {
            // Runs on both the normal path and the path that returns null.
            graphics.dispose();
        }
        return image;
    }

    //由Okapi Barcode生成条码，每个模块为barcodescale个点
    private static Symbol createSymbol(zmlabelobject labelobject, int dpi)
    {
        Symbol symbol;
        // A null or Code_128_Auto kind falls through to Code 128.
        if (labelobject.barcodekind == barcodestyle.QR_Code)
        {
            symbol = new QrCode();
        }
        else if (labelobject.barcodekind == barcodestyle.GM_Code)
        {
            symbol = new GridMatrix();
        }
        else
        {
            symbol = new Code128();
            if (labelobject.barcodeheight > 0)
            {
                // setBarHeight counts modules, so the height in dots is divided by the module
                // size. For example, 10 mm at 300 dpi is 118.1 dots; with a scale of 3 that is 39
                // modules, drawn 117 dots tall. A barcodeheight of zero or less keeps the
                // library's default height.
                symbol.setBarHeight(Math.max(1, Math.round(mmToDots(labelobject.barcodeheight, dpi) / Math.max(1, labelobject.barcodescale))));
            }
        }
        //可读字符位置：0-下方 1-上方 2-不显示
        if (labelobject.textposition == 1)
        {
            symbol.setHumanReadableLocation(HumanReadableLocation.TOP);
        }
        else if (labelobject.textposition == 2)
        {
            symbol.setHumanReadableLocation(HumanReadableLocation.NONE);
        }
        // Content the symbology cannot hold raises OkapiException, which CreateLabelImage catches
        // and turns into a null image. A textposition other than 1 or 2, including 0, leaves the
        // library's default placement.
        symbol.setContent(objectText(labelobject));
        return symbol;
    }

    /**
     * 生成打印指令：标签参数、GW图像、RFID写入指令(仅RFID打印机)、打印一张；图像为null时返回null。
     */
    public byte[] CreateLabelCommand(alrario printer, zmlabel label, List<zmlabelobject> labelobjectlist)
    {
        BufferedImage image = CreateLabelImage(printer, label, labelobjectlist);
        if (image == null)
        {
            // The null is passed on, so callers can skip sending anything.
            return null;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        // Each row is padded to whole bytes, so a 650-dot width needs 82 bytes.
        int rowbytes = (width + 7) / 8;
        // Without gap sensing, the gap is sent as 0 whatever labelrowgap holds. With gap sensing,
        // 3 mm at 203 dpi becomes 24 dots.
        float gap = printer.labelhavegap ? label.labelrowgap : 0;
        StringBuilder header = new StringBuilder();
        // The header holds S with the speed, H with the darkness, q with the width in dots, Q with
        // the height and gap in dots, then N, then the GW prefix with the bytes per row and the
        // row count. The binary rows follow straight after its last comma.
        header.append("S").append(printer.printSpeed).append("\r\n");
        header.append("H").append(printer.printDarkness).append("\r\n");
        header.append("q").append(width).append("\r\n");
        header.append("Q").append(height).append(",").append(Math.round(mmToDots(gap, printer.printerdpi))).append("\r\n");
        header.append("N\r\n");
        header.append("GW0,0,").append(rowbytes).append(",").append(height).append(",");
        ByteArrayOutputStream command = new ByteArrayOutputStream();
        byte[] headerbytes = header.toString().getBytes(StandardCharsets.UTF_8);
        command.write(headerbytes, 0, headerbytes.length);
        //每行图像数据，1为黑点，高位在前
        for (int y = 0; y < height; y++)
        {
            byte[] row = new byte[rowbytes];
            for (int x = 0; x < width; x++)
            {
                // On this image getRGB returns opaque black or white, so masking off the alpha
                // leaves 0 only for black dots.
                if ((image.getRGB(x, y) & 0xFFFFFF) == 0)
                {
                    // Bits run most significant first: x = 10 sets 0x80 >> 2 = 0x20 in row[1].
                    row[x / 8] |= 0x80 >> (x % 8);
                }
            }
            command.write(row, 0, rowbytes);
        }
        // This line break ends the binary block before the text commands.
        StringBuilder tail = new StringBuilder("\r\n");
        if (printer.printerinterface == printerstyle.RFID_NET)
        {
            for (zmlabelobject labelobject : labelobjectlist)
            {
                // Adds one RW line per rfiduhf object that is not marked ReadIDOnly, in list
                // order, for example RW1,1,3,"88880001".
                if (labelobject.objectName.startsWith("rfiduhf") && !labelobject.ReadIDOnly)
                {
                    tail.append("RW").append(labelobject.RFIDDatablock).append(",").append(labelobject.RFIDDatatype)
                            .append(",").append(labelobject.RFIDerrortimes).append(",\"").append(objectText(labelobject)).append("\"\r\n");
                }
            }
        }
        // The print instruction comes after any RFID write lines.
        tail.append("PN1,1\r\n");
        byte[] tailbytes = tail.toString().getBytes(StandardCharsets.UTF_8);
        command.write(tailbytes, 0, tailbytes.length);
        return command.toByteArray();
    }

    //打印机地址：系统属性alrario.printernetip有值时代替printernetip
    private static InetSocketAddress netAddress(alrario printer)
    {
        // The property takes precedence over the object's field, which lets DemosTest aim every
        // network call at the local machine.
        return new InetSocketAddress(System.getProperty("alrario.printernetip", printer.printernetip), NET_PORT);
    }

    //发送数据，reply为true时返回打印机应答的一行
    private static String sendToNet(alrario printer, byte[] data, boolean reply) throws IOException
    {
        Socket socket = new Socket();
        try
        {
            // The connect waits up to 3 s and each read up to 5 s. A timeout is an IOException
            // like any other failure.
            socket.connect(netAddress(printer), 3000);
            socket.setSoTimeout(5000);
            socket.getOutputStream().write(data);
            socket.getOutputStream().flush();
            if (!reply)
            {
                // Print data expects no answer, so the socket is closed right after the flush.
                return "";
            }
            // Only the first line is read, trimmed of spaces and the carriage return. A connection
            // closed before any line gives "".
            String line = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
            return line == null ? "" : line.trim();
        }
        finally
        {
            // Runs on every path, including the early return and any exception.
            socket.close();
        }
    }

    //查询打印机，无法连接时说明原因并返回""
    private static String queryNet(alrario printer, String query)
    {
        try
        {
            return sendToNet(printer, (query + "\r\n").getBytes(StandardCharsets.UTF_8), true);
        }
        catch (IOException e)
        {
            // Connection and timeout failures both return "", the same value as an empty reply
            // line.
            System.out.println("无法连接打印机" + netAddress(printer) + "：" + e.getMessage());
            return "";
        }
    }

    /**
     * 查询网络打印机状态，状态码为0时返回true。
     */
    public boolean CheckNetPrinterStatus(alrario printer)
    {
        String status = queryNet(printer, "~S");
        // Only the exact text "0" counts as ready. The "" from an unreachable printer fails the
        // check and is printed as an empty code.
        if (status.equals("0"))
        {
            return true;
        }
        System.out.println("打印机状态异常，状态码：" + status);
        return false;
    }

    /**
     * 读取高频(NFC)标签，flag为true时读UID；读不到时打印机返回X0000000，无法连接时返回""。
     */
    public String ReadFromPrinterHFbyNet(alrario printer, int datablock, boolean flag)
    {
        // The query is ~RH followed by the block and then 1 or 0, so block 4 with flag set sends
        // ~RH4,1.
        return queryNet(printer, "~RH" + datablock + "," + (flag ? 1 : 0));
    }

    /**
     * 读取超高频标签的TID；读不到时打印机返回X，无法连接时返回""。
     */
    public String ReadFromPrinterUHFbyNet(alrario printer, int datablock, boolean flag)
    {
        // Same form as the HF query, using ~RU.
        return queryNet(printer, "~RU" + datablock + "," + (flag ? 1 : 0));
    }

    /**
     * 发送打印指令到网络打印机。
     */
    public boolean PrintLabelCommandbyNet(alrario printer, byte[] command)
    {
        try
        {
            // Success only means the bytes were written and flushed; no reply from the printer is
            // read.
            sendToNet(printer, command, false);
            return true;
        }
        catch (IOException e)
        {
            System.out.println("发送打印数据失败：" + e.getMessage());
            return false;
        }
    }

    /**
     * 打印一张没有对象的空白标签。
     */
    public boolean PrintBlankLabelbyNet(alrario printer, zmlabel label)
    {
        // With no objects, the image is all white and has no barcode that could fail, so the
        // command passed on is not null.
        return PrintLabelCommandbyNet(printer, CreateLabelCommand(printer, label, new ArrayList<zmlabelobject>()));
    }

    /**
     * 打印机忙(状态1或4)时每秒查询一次，最多10次；状态为0时返回true。
     */
    public boolean WaitPrintProcess(alrario printer, zmlabel label)
    {
        // The busy answers "1" and "4" wait one second and ask again; any other answer, ""
        // included, stops waiting. For example, replies 1, 1, 0 sleep twice, and then the query
        // below decides the result.
        for (int trytimes = 0; trytimes < 10; trytimes++)
        {
            String status = queryNet(printer, "~S");
            if (!status.equals("1") && !status.equals("4"))
            {
                break;
            }
            try
            {
                Thread.sleep(1000);
            }
            catch (InterruptedException e)
            {
                // An interrupt ends the wait early, but the final check still runs.
                break;
            }
        }
        // This last status query comes after at most about 10 s of waiting.
        return CheckNetPrinterStatus(printer);
    }

    /**
     * 通过系统打印服务发送原始数据，打印机名称为服务名或其描述(PrinterInfo)。
     */
    public boolean SendToPrinterbyDriver(byte[] command, String printername)
    {
        // Searches every service the platform reports; the first whose name or PrinterInfo equals
        // printername gets the job.
        for (PrintService service : PrintServiceLookup.lookupPrintServices(null, null))
        {
            PrinterInfo info = service.getAttribute(PrinterInfo.class);
            if (service.getName().equals(printername) || (info != null && info.getValue().equals(printername)))
            {
                try
                {
                    // AUTOSENSE leaves format detection to the service. Returning true means the
                    // job was accepted, not that the label printed.
                    service.createPrintJob().print(new SimpleDoc(command, DocFlavor.BYTE_ARRAY.AUTOSENSE, null), null);
                    return true;
                }
                catch (PrintException e)
                {
                    System.out.println("打印失败：" + e.getMessage());
                    return false;
                }
            }
        }
        // Reached when no service matches, including when there are no services at all.
        System.out.println("找不到打印机：" + printername);
        return false;
    }
}
