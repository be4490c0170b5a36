/*
 * Tests printutility end to end: the label image it draws, how SetLabelObjectScale resizes
 * objects, and the printer command bytes it builds. The static helpers fill in just the printer,
 * label and object fields each test needs, and black counts pure-black dots so tests can check
 * whether regions are marked or blank. Every test builds its own printer, label and objects, so
 * the only thing the tests share is the printutility instance.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.AlraRio.alrario;
import com.AlraRio.barcodestyle;
import com.AlraRio.objectvariable;
import com.AlraRio.printerstyle;
import com.AlraRio.printutility;
import com.AlraRio.zmlabel;
import com.AlraRio.zmlabelobject;

import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The label image and the printer commands that printutility builds.
 */
public class printutilityTest
{
    private final printutility zmprintoperate = new printutility();

    /**
     * Speed 4 and darkness 7 are fixed here; the command test expects them back as the S4 and H7
     * lines of the header.
     */
    private static alrario printer(printerstyle style, int dpi)
    {
        alrario printer = new alrario();
        printer.printerinterface = style;
        printer.printerdpi = dpi;
        printer.printSpeed = 4;
        printer.printDarkness = 7;
        return printer;
    }

    /**
     * The 2 mm row gap shows up in the command as the second Q field: 2 mm × 8 dots = 16.
     */
    private static zmlabel label(float width, float height)
    {
        zmlabel label = new zmlabel();
        label.labelwidth = width;
        label.labelheight = height;
        label.labelrowgap = 2;
        return label;
    }

    private static zmlabelobject object(String name, String data, float x, float y)
    {
        zmlabelobject labelobject = new zmlabelobject();
        labelobject.objectName = name;
        labelobject.objectdata = data;
        labelobject.Xposition = x;
        labelobject.Yposition = y;
        return labelobject;
    }

    //black dots in the box, in mm at 203 dpi
    private static int black(BufferedImage image, float x0, float y0, float x1, float y1)
    {
        int count = 0;
        // The box is scaled by 8 dots per mm (203 dpi) and is half-open, so x from 3 to 10 mm
        // covers dots 24 to 79; a box reaching past the image makes getRGB throw.
        for (int y = Math.round(y0 * 8); y < Math.round(y1 * 8); y++)
        {
            for (int x = Math.round(x0 * 8); x < Math.round(x1 * 8); x++)
            {
                // Masking off the alpha byte means only opaque black, 0x000000, is counted.
                count += (image.getRGB(x, y) & 0xFFFFFF) == 0 ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void imageIsDarkWhereTextBarcodeAndFrameAreAndWhiteElsewhere()
    {
        zmlabelobject text = object("truetype", "AB", 3, 3);
        text.textfont = "Dialog";
        text.fontsize = 12;
        zmlabelobject barcode = object("barcode", "12345678", 20, 3);
        barcode.barcodekind = barcodestyle.Code_128_Auto;
        barcode.barcodescale = 2;
        barcode.barcodeheight = 6;
        barcode.textposition = 2;
        zmlabelobject frame = object("rectangle", null, 0, 0);
        frame.startXposition = 1;
        frame.startYposition = 1;
        frame.endXposition = 39;
        frame.endYposition = 24;
        frame.lineWidth = 0.5f;
        // A 40 × 25 mm label at 8 dots per mm gives the 320 × 200 image checked below.
        BufferedImage image = zmprintoperate.CreateLabelImage(printer(printerstyle.NET, 203), label(40, 25),
                Arrays.asList(text, barcode, frame));

        assertEquals(320, image.getWidth());
        assertEquals(200, image.getHeight());
        assertTrue(black(image, 3, 3, 10, 8) > 100, "text");
        assertTrue(black(image, 20, 3, 35, 9) > 400, "barcode");
        // The bars are 6 mm high from y = 3 mm, so they end at 9 mm; a blank strip below them
        // shows textposition 2 draws no text under the bars.
        assertEquals(0, black(image, 20, 9.5f, 35, 12), "barcode height 6 mm, no readable text");
        // The frame's left edge is at x = 1 mm with a 0.5 mm line, so the box from 0.5 to 1.5 mm
        // straddles it.
        assertTrue(black(image, 0.5f, 10, 1.5f, 12) > 10, "frame");
        assertEquals(0, black(image, 3, 12, 35, 22), "empty part of the label");
    }

    @Test
    public void variablesShowTheValuesThatSetVarValueSets() throws Exception
    {
        zmlabelobject qrcode = object("barcode", "not shown", 2, 2);
        qrcode.barcodekind = barcodestyle.QR_Code;
        qrcode.barcodescale = 4;
        // The expected content "SN-0042/B" is these values joined in list order after the two
        // setVarValue calls; objectdata "not shown" must not reach the code.
        String[][] variables = { { "prefix", "SN-" }, { "v1", "old" }, { "v2", "" } };
        for (String[] pair : variables)
        {
            objectvariable variable = new objectvariable();
            variable.name = pair[0];
            variable.data = pair[1];
            qrcode.Variables.add(variable);
        }
        List<zmlabelobject> list = Arrays.asList(qrcode);
        zmprintoperate.setVarValue(list, "v1", "0042");
        zmprintoperate.setVarValue(list, "v2", "/B");

        BufferedImage image = zmprintoperate.CreateLabelImage(printer(printerstyle.NET, 203), label(30, 30), list);
        assertEquals("SN-0042/B", DemosTest.decode(image));
    }

    @Test
    public void setLabelObjectScaleScalesAboutTheTopLeftCorner()
    {
        zmlabelobject labelobject = object("barcode", "1", 5, 7);
        labelobject.endXposition = 20;
        labelobject.endYposition = 10;
        labelobject.fontsize = 8;
        labelobject.barcodeheight = 4;
        labelobject.lineWidth = 0.25f;
        labelobject.barcodescale = 3;
        zmprintoperate.SetLabelObjectScale(printer(printerstyle.NET, 300), 150, Arrays.asList(labelobject));
        assertEquals(10, labelobject.Xposition, 1e-4);
        assertEquals(14, labelobject.Yposition, 1e-4);
        assertEquals(40, labelobject.endXposition, 1e-4);
        assertEquals(20, labelobject.endYposition, 1e-4);
        assertEquals(16, labelobject.fontsize, 1e-4);
        assertEquals(8, labelobject.barcodeheight, 1e-4);
        assertEquals(0.5f, labelobject.lineWidth, 1e-4);
        assertEquals(6, labelobject.barcodescale);

        //a module never shrinks below one dot
        labelobject.barcodescale = 1;
        // Going from 600 to 150 dpi gives a factor of 0.25, which would make a 1-dot module 0.25
        // dots.
        zmprintoperate.SetLabelObjectScale(printer(printerstyle.NET, 150), 600, Arrays.asList(labelobject));
        assertEquals(1, labelobject.barcodescale);
    }

    @Test
    public void commandHasTheHeaderTheImageAndRfidWritesOnlyForRfidPrinters()
    {
        // Block 2, type 1 and 3 retries must show up as RW2,1,3,"ABC"; the ReadIDOnly object must
        // add no RW line.
        zmlabelobject write = object("rfiduhf", "ABC", 0, 0);
        write.RFIDDatablock = 2;
        write.RFIDDatatype = 1;
        write.RFIDerrortimes = 3;
        zmlabelobject read = object("rfiduhf", "", 0, 0);
        read.ReadIDOnly = true;
        List<zmlabelobject> list = Arrays.asList(write, read);

        // ISO-8859-1 turns each byte into exactly one char, so string offsets match byte offsets
        // inside the binary image data.
        String rfid = new String(zmprintoperate.CreateLabelCommand(printer(printerstyle.RFID_NET, 203), label(40, 20), list),
                StandardCharsets.ISO_8859_1);
        // q320 is 40 mm × 8 dots and Q160,16 is 20 mm and the 2 mm gap; the GW line is 40 bytes
        // per row (320 dots / 8) and 160 rows.
        String header = "S4\r\nH7\r\nq320\r\nQ160,16\r\nN\r\nGW0,0,40,160,";
        assertTrue(rfid.startsWith(header), rfid.substring(0, 40));
        // Skipping the 40 × 160 image bytes leaves only the RFID write and the print line.
        assertEquals("\r\nRW2,1,3,\"ABC\"\r\nPN1,1\r\n", rfid.substring(header.length() + 40 * 160));

        String net = new String(zmprintoperate.CreateLabelCommand(printer(printerstyle.NET, 203), label(40, 20), list),
                StandardCharsets.ISO_8859_1);
        // On a printer that is not an RFID one, the same objects give no RW command.
        assertFalse(net.contains("RW"));
        assertTrue(net.endsWith("\r\nPN1,1\r\n"));
    }

    @Test
    public void contentTheSymbologyCannotEncodeGivesNull()
    {
        // Code 128 cannot encode these Chinese characters, and the whole command is expected to be
        // null rather than an exception.
        zmlabelobject barcode = object("barcode", "中文", 2, 2);
        barcode.barcodekind = barcodestyle.Code_128_Auto;
        barcode.barcodescale = 2;
        List<zmlabelobject> list = new ArrayList<zmlabelobject>(Arrays.asList(barcode));
        assertNull(zmprintoperate.CreateLabelCommand(printer(printerstyle.NET, 203), label(40, 20), list));
    }
}
