/*
 * Runs each demo's main method end to end and checks what arrives at a StubPrinter on port 9100.
 * startPrinter gives every printer a fresh temporary directory and a serving thread, with a status
 * code and a list of tag values. The labels method waits for .png files there and returns the .prn
 * files, which the tests then inspect. System properties point network calls at the local machine
 * and, for the USB demo, point the device path at a pty that socat joins to the same port.
 * System.out is captured so the demos' messages can be asserted.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.AlraRio.Demo.NET_Read_NFC_UID_to_Print;
import com.AlraRio.Demo.PrintViaDriver_Demo;
import com.AlraRio.Demo.PrintViaDriver_Demo_GM;
import com.AlraRio.Demo.PrintViaNet_Demo;
import com.AlraRio.Demo.PrintViaNet_Demo_UHF;
import com.AlraRio.Demo.PrintViaNet_Demo_UHF_LSF;
import com.AlraRio.Demo.PrintViaUSB_Demo;
import com.AlraRio.alrario;
import com.AlraRio.printutility;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import uk.org.okapibarcode.backend.GridMatrix;
import uk.org.okapibarcode.output.Java2DRenderer;

/**
 * Each demo's main against the stand-in printer on 127.0.0.1:9100; the driver demos go through the CUPS
 * queues of setup.sh, the USB demo through a socat pty.
 */
public class DemosTest
{
    /**
     * Lets lambdas call a demo's main, which may throw checked exceptions.
     */
    private interface Demo
    {
        void main() throws Exception;
    }

    private StubPrinter stub;
    private Thread serving;
    private File out;

    @BeforeAll
    public static void pointAtThisMachine()
    {
        // Set once for the class; printutility's netAddress reads this property on every
        // connection.
        System.setProperty("alrario.printernetip", "127.0.0.1");
    }

    private void startPrinter(int status, String... tags) throws Exception
    {
        // Stops any printer left from an earlier call in the same test, because each one is
        // created on port 9100.
        stopPrinter();
        // A new directory per printer makes the label counts start again from zero.
        out = Files.createTempDirectory("labels").toFile();
        stub = new StubPrinter(9100, out, status, Arrays.asList(tags));
        serving = new Thread(stub::serve);
        serving.start();
    }

    @AfterEach
    public void stopPrinter() throws Exception
    {
        if (stub != null)
        {
            stub.close();
            // Waits for the serving thread to end after close, before the next printer starts.
            serving.join();
        }
    }

    //runs a demo, returns what it printed
    private static String run(Demo demo) throws Exception
    {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush and UTF-8 keep the captured Chinese messages intact.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try
        {
            demo.main();
        }
        finally
        {
            // Restored even when the demo throws.
            System.setOut(console);
        }
        // Echoes the captured text so that it still appears in the test log.
        System.out.print(printed.toString("UTF-8"));
        return printed.toString("UTF-8");
    }

    //the labels printed so far, waiting up to 30 s for the expected count
    private List<File> labels(int expected) throws Exception
    {
        // Polls every 100 ms, at most 300 times, counting .png files. After the limit it returns
        // whatever is there, so callers assert the count themselves. With expected 0 it returns at
        // once.
        for (int i = 0; i < 300 && out.list((dir, name) -> name.endsWith(".png")).length < expected; i++)
        {
            Thread.sleep(100);
        }
        // Sorted by file name; the tests use this order as the print order.
        File[] printed = out.listFiles((dir, name) -> name.endsWith(".prn"));
        Arrays.sort(printed);
        return Arrays.asList(printed);
    }

    private static String prn(File label) throws Exception
    {
        return new String(Files.readAllBytes(label.toPath()), StandardCharsets.UTF_8);
    }

    private static BufferedImage png(File label) throws Exception
    {
        // Expects a .png file with the same name beside each .prn file.
        return ImageIO.read(new File(label.getPath().replace(".prn", ".png")));
    }

    public static String decode(BufferedImage image) throws Exception
    {
        // TRY_HARDER makes the zxing reader search the image more thoroughly for a code of any
        // supported format.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(image))),
                Collections.<DecodeHintType, Object>singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
    }

    private static boolean blank(BufferedImage image)
    {
        for (int y = 0; y < image.getHeight(); y++)
        {
            for (int x = 0; x < image.getWidth(); x++)
            {
                // Uses the same black-pixel test as CreateLabelCommand.
                if ((image.getRGB(x, y) & 0xFFFFFF) == 0)
                {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void netDemoPrintsTheSerialInTheQrCode() throws Exception
    {
        startPrinter(0);
        run(() -> PrintViaNet_Demo.main(new String[] { "127.0.0.1" }));
        List<File> labels = labels(1);
        assertEquals(1, labels.size());
        // The QR code must decode to the full text, including the Chinese prefix.
        assertEquals("资产编号：210900030001", decode(png(labels.get(0))));
    }

    @Test
    public void uhfDemoWritesTheSerialToTheTag() throws Exception
    {
        startPrinter(0);
        run(() -> PrintViaNet_Demo_UHF.main(new String[0]));
        List<File> labels = labels(1);
        assertEquals(1, labels.size());
        // The RW line must sit between the end of the image data and the print instruction.
        assertTrue(prn(labels.get(0)).contains("\r\nRW0,1,1,\"210900030001\"\r\nPN1,1\r\n"));
    }

    @Test
    public void unreachableOrFaultyPrinterPrintsNothing() throws Exception
    {
        alrario printer = new alrario();
        // No printer has been started in this test yet, so the status query cannot connect and the
        // check is false.
        assertFalse(new printutility().CheckNetPrinterStatus(printer), "nothing listens");

        // A nonzero status is expected to stop the UHF demo before it prints.
        startPrinter(0x59);
        String printed = run(() -> PrintViaNet_Demo_UHF.main(new String[0]));
        assertTrue(printed.contains("打印机状态异常，请检查。"), printed);
        // labels(0) returns at once, so this checks the directory as it stands.
        assertEquals(0, labels(0).size());
    }

    @Test
    public void nfcDemoPrintsTheUidOrABlankLabelWithoutATag() throws Exception
    {
        // A single tag value, which the comment below expects the first read to use up.
        startPrinter(0, "04A1B2C3D4E5F6");
        run(() -> NET_Read_NFC_UID_to_Print.main(new String[0]));
        assertTrue(prn(labels(1).get(0)).contains("b208,264,DX,0,0,o0,m5,\"04A1B2C3D4E5F6\"\r\nT104,368,0,2,1,1,N,\"04A1B2C3D4E5F6\""));

        //the one tag is used up
        String printed = run(() -> NET_Read_NFC_UID_to_Print.main(new String[0]));
        assertTrue(printed.contains("Failed to read the high frequency tag UID."), printed);
        List<File> labels = labels(2);
        assertEquals(2, labels.size());
        // Without a tag, the second label must contain no black dot.
        assertTrue(blank(png(labels.get(1))));
    }

    @Test
    public void driverDemoPrintsThroughCupsByPrinterDescription() throws Exception
    {
        startPrinter(0);
        run(() -> PrintViaDriver_Demo.main(new String[0]));
        BufferedImage image = png(labels(1).get(0));
        // 709 by 472 dots matches a 60 by 40 mm label at 300 dpi.
        assertEquals(709, image.getWidth());
        assertEquals(472, image.getHeight());
        //the frame's left line at 1 mm, 0.5 mm wide
        assertEquals(0, image.getRGB(12, 236) & 0xFFFFFF);
        // 1 mm is 11.8 dots, and the 5.9-dot stroke spans roughly 8.9 to 14.8, so x 12 is black
        // and x 30 is white.
        assertEquals(0xFFFFFF, image.getRGB(30, 236) & 0xFFFFFF);
    }

    //the Grid Matrix code that Okapi Barcode draws for data, where the GM demo puts it
    private static BufferedImage gridMatrix(String data)
    {
        GridMatrix symbol = new GridMatrix();
        symbol.setContent(data);
        BufferedImage image = new BufferedImage(709, 472, BufferedImage.TYPE_BYTE_BINARY);
        Graphics2D graphics = image.createGraphics();
        // 10 mm and 15 mm at 300 dpi are 118.1 and 177.2 dots, the same offset CreateLabelImage
        // computes, rendered with a module size of 6.
        graphics.translate(10 * 300 / 25.4f, 15 * 300 / 25.4f);
        new Java2DRenderer(graphics, 6, uk.org.okapibarcode.graphics.Color.WHITE, uk.org.okapibarcode.graphics.Color.BLACK).render(symbol);
        // Crops to the symbol only: its size in modules times 6, starting at the whole-dot offset
        // 118, 177.
        return image.getSubimage(118, 177, symbol.getWidth() * 6, symbol.getHeight() * 6);
    }

    private static void assertSameDots(BufferedImage expected, BufferedImage label)
    {
        for (int y = 0; y < expected.getHeight(); y++)
        {
            for (int x = 0; x < expected.getWidth(); x++)
            {
                // Every pixel of the expected code must match the label at the same offset; the
                // message gives the position of the first mismatch.
                assertEquals(expected.getRGB(x, y) & 0xFFFFFF, label.getRGB(118 + x, 177 + y) & 0xFFFFFF, x + "," + y);
            }
        }
    }

    @Test
    public void gmDemoPrintsItsGridMatrixCodeWithAndWithoutArguments() throws Exception
    {
        startPrinter(0);
        run(() -> PrintViaDriver_Demo_GM.main(new String[0]));
        assertSameDots(gridMatrix("GM码测试-0123456789Abc中国"), png(labels(1).get(0)));

        // The second run passes a printer name and the content as arguments.
        run(() -> PrintViaDriver_Demo_GM.main(new String[] { "LabelPrinter", "批号A-0042" }));
        // labels(2).get(1) is the second label printed in this test.
        assertSameDots(gridMatrix("批号A-0042"), png(labels(2).get(1)));
    }

    @Test
    public void lsfDemoPrintsTheTagIdAndVariablesOrABlankLabel() throws Exception
    {
        // The LSF file location the demo is expected to read, filled from the sample found under
        // the basedir property.
        File lsf = new File("D:\\75X80_W.lsf");
        File preview = new File("labelpreview0930.png");
        File sample = new File(System.getProperty("basedir"), "samples/75X80_W.lsf");
        Files.copy(sample.toPath(), lsf.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Deleted first, so that isFile below proves this run created it.
        preview.delete();
        // One UHF tag value, available to the first run only.
        startPrinter(0, "E2801160600002054C2A1B3F");
        run(() -> PrintViaNet_Demo_UHF_LSF.main(new String[0]));
        File label = labels(1).get(0);
        // The code on the label must hold the tag value followed by the other two fields.
        assertEquals("E2801160600002054C2A1B3F,20211230,88880001", decode(png(label)));
        assertTrue(prn(label).contains("\r\nRW1,1,3,\"88880001\"\r\nPN1,1\r\n"));
        assertTrue(preview.isFile());

        //no tag left
        String printed = run(() -> PrintViaNet_Demo_UHF_LSF.main(new String[0]));
        assertTrue(printed.contains("未读到标签数据。"), printed);
        assertTrue(blank(png(labels(2).get(1))));

        //every rfiduhf object writes: no tag read, still an RFID label
        String writing = new String(Files.readAllBytes(sample.toPath()), StandardCharsets.UTF_8)
                .replaceAll("<zmlabelobject objectName=\"rfiduhf\" ReadIDOnly=\"true\"[^>]*>", "");
        // The regex removed every read-only rfiduhf element, leaving only writing objects, and the
        // label must still carry the RW line.
        Files.write(lsf.toPath(), writing.getBytes(StandardCharsets.UTF_8));
        run(() -> PrintViaNet_Demo_UHF_LSF.main(new String[0]));
        assertTrue(prn(labels(3).get(2)).contains("\r\nRW1,1,3,\"88880001\"\r\nPN1,1\r\n"));

        // Without the file, LSFDecoder returns an empty object list, which the asserted message
        // below reports.
        lsf.delete();
        printed = run(() -> PrintViaNet_Demo_UHF_LSF.main(new String[0]));
        assertTrue(printed.contains("没有生成标签对象，请检查lsf文件。"), printed);
        // No fourth label may appear.
        assertEquals(3, labels(3).size());
    }

    //runs the USB demo on a pty that socat wires to the stand-in, until the expected labels are printed
    private String runUsb(int expected) throws Exception
    {
        File device = new File(out, "lp0");
        // rawer turns off echo and line processing on the pty, so bytes pass unchanged to the TCP
        // side; inheritIO shows socat's own output in the test log.
        Process socat = new ProcessBuilder("socat", "PTY,link=" + device + ",rawer", "TCP:127.0.0.1:9100").inheritIO().start();
        try
        {
            // Waits up to 5 s for socat to create the link.
            for (int i = 0; i < 50 && !device.exists(); i++)
            {
                Thread.sleep(100);
            }
            System.setProperty("alrario.usbdevice", device.getPath());
            String printed = run(() -> PrintViaUSB_Demo.main(new String[0]));
            // Waits for the expected label count before socat is stopped in the finally block.
            labels(expected);
            return printed;
        }
        finally
        {
            // waitFor makes sure socat has exited before the next run creates the pty again.
            socat.destroy();
            socat.waitFor();
        }
    }

    @Test
    public void usbDemoPrintsWhenReadyAndStopsOnAFault() throws Exception
    {
        startPrinter(0);
        runUsb(1);
        List<File> labels = labels(1);
        assertEquals(1, labels.size());
        // 82 bytes per row is (650 + 7) / 8, matching the row padding in CreateLabelCommand.
        assertTrue(prn(labels.get(0)).startsWith("S4\r\nH8\r\nq650\r\nQ177,24\r\nN\r\nGW0,0,82,177,"));

        startPrinter(0x59);
        // Expecting 0 labels returns as soon as the demo finishes.
        String printed = runUsb(0);
        assertTrue(printed.contains("标签纸用完了，请安装新标签！"), printed);
        assertEquals(0, labels(0).size());

        // A path that does not exist makes Open fail, because FileInputStream does not create
        // files.
        System.setProperty("alrario.usbdevice", new File(out, "none").getPath());
        printed = run(() -> PrintViaUSB_Demo.main(new String[0]));
        assertTrue(printed.contains("连接打印机失败，请检查。"), printed);
    }
}
