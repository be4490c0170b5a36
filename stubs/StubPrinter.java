/*
 * Stand-in for the thermal label printer (this machine has none). It listens on 127.0.0.1, reads the
 * printer language that com.AlraRio.printutility writes (S, H, q, Q, N, GW, RW, PN; other commands are
 * kept as they are), answers the ~S status, ~RH HF tag and ~RU UHF tag queries, and saves each label
 * it prints as label-NNNN.prn (the job's bytes) and label-NNNN.png (its GW image).
 * Tag reads answer the tag of the label under the head: the given tags in order, one per label printed.
 *
 * Start: java stubs/StubPrinter.java [--port 9100] [--out prints] [--status 0] [tag ...]
 */
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class StubPrinter
{
    private final ServerSocket server;
    private final File out;
    private final int status;
    private final List<String> tags;
    //已打印的标签数，也是打印头下标签的序号
    private int labels;

    public static void main(String[] args) throws IOException
    {
        int port = 9100;
        File out = new File("prints");
        int status = 0;
        List<String> tags = new ArrayList<String>();
        for (int i = 0; i < args.length; i++)
        {
            if (args[i].equals("--port"))
            {
                port = Integer.parseInt(args[++i]);
            }
            else if (args[i].equals("--out"))
            {
                out = new File(args[++i]);
            }
            else if (args[i].equals("--status"))
            {
                status = Integer.decode(args[++i]);
            }
            else
            {
                tags.add(args[i]);
            }
        }
        StubPrinter printer = new StubPrinter(port, out, status, tags);
        System.out.println("Stand-in printer on 127.0.0.1:" + port + ", status " + status + ", tags " + tags + ", labels saved in " + out);
        printer.serve();
    }

    public StubPrinter(int port, File out, int status, List<String> tags) throws IOException
    {
        this.out = out;
        this.status = status;
        this.tags = tags;
        out.mkdirs();
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress("127.0.0.1", port));
    }

    //接受连接，直到close
    public void serve()
    {
        while (!server.isClosed())
        {
            try
            {
                final Socket socket = server.accept();
                new Thread(new Runnable()
                {
                    public void run()
                    {
                        handle(socket);
                    }
                }).start();
            }
            catch (IOException e)
            {
                //closed
            }
        }
    }

    public void close() throws IOException
    {
        server.close();
    }

    //一个连接：查询和标签指令，直到对方关闭
    private void handle(Socket socket)
    {
        try
        {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            OutputStream reply = socket.getOutputStream();
            ByteArrayOutputStream job = new ByteArrayOutputStream();
            List<int[]> graphics = new ArrayList<int[]>();
            List<String> writes = new ArrayList<String>();
            int width = 0;
            int height = 0;
            byte[] line;
            while ((line = readCommand(in)) != null)
            {
                String command = new String(line, StandardCharsets.UTF_8).trim();
                if (command.startsWith("~"))
                {
                    reply.write((answer(command) + "\r\n").getBytes(StandardCharsets.UTF_8));
                    reply.flush();
                    continue;
                }
                job.write(line);
                if (command.startsWith("q"))
                {
                    width = Integer.parseInt(command.substring(1));
                }
                else if (command.startsWith("Q"))
                {
                    height = Integer.parseInt(command.substring(1).split(",")[0]);
                }
                else if (command.startsWith("GW"))
                {
                    //GW<x>,<y>,<bytes per row>,<rows>, then the rows; kept with the rows' offset in the job
                    String[] fields = command.substring(2).split(",");
                    int[] graphic = new int[5];
                    for (int i = 0; i < 4; i++)
                    {
                        graphic[i] = Integer.parseInt(fields[i].trim());
                    }
                    graphic[4] = job.size();
                    byte[] data = new byte[graphic[2] * graphic[3]];
                    in.readFully(data);
                    job.write(data);
                    graphics.add(graphic);
                }
                else if (command.startsWith("RW"))
                {
                    writes.add(command);
                }
                else if (command.startsWith("PN"))
                {
                    byte[] bytes = job.toByteArray();
                    save(bytes, render(width, height, graphics, bytes), writes);
                    job.reset();
                    graphics.clear();
                    writes.clear();
                }
            }
        }
        catch (IOException | RuntimeException e)
        {
            System.out.println("Stand-in printer: bad job: " + e);
        }
        finally
        {
            try
            {
                socket.close();
            }
            catch (IOException e)
            {
                //closed
            }
        }
    }

    //读一条指令到换行；GW指令读到第4个逗号为止，图像数据另外按长度读取
    private static byte[] readCommand(DataInputStream in) throws IOException
    {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int commas = 0;
        int c;
        while ((c = in.read()) != -1)
        {
            line.write(c);
            if (c == '\n')
            {
                break;
            }
            if (c == ',' && ++commas == 4 && line.toString("ISO-8859-1").trim().startsWith("GW"))
            {
                break;
            }
        }
        return line.size() == 0 ? null : line.toByteArray();
    }

    //查询的应答
    private synchronized String answer(String query)
    {
        String tag = labels < tags.size() ? tags.get(labels) : null;
        if (query.startsWith("~S"))
        {
            return Integer.toString(status);
        }
        if (query.startsWith("~RH"))
        {
            return tag == null ? "X0000000" : tag;
        }
        if (query.startsWith("~RU"))
        {
            return tag == null ? "X" : tag;
        }
        return "?";
    }

    //标签图像：q和Q的尺寸，GW数据1为黑点
    private static BufferedImage render(int width, int height, List<int[]> graphics, byte[] job)
    {
        BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_BYTE_BINARY);
        for (int y = 0; y < image.getHeight(); y++)
        {
            for (int x = 0; x < image.getWidth(); x++)
            {
                image.setRGB(x, y, 0xFFFFFF);
            }
        }
        for (int[] graphic : graphics)
        {
            for (int row = 0; row < graphic[3]; row++)
            {
                for (int bit = 0; bit < graphic[2] * 8; bit++)
                {
                    int x = graphic[0] + bit;
                    int y = graphic[1] + row;
                    if ((job[graphic[4] + row * graphic[2] + bit / 8] & (0x80 >> (bit % 8))) != 0 && x < image.getWidth() && y < image.getHeight())
                    {
                        image.setRGB(x, y, 0);
                    }
                }
            }
        }
        return image;
    }

    //保存标签，打印头下换到下一张标签
    private synchronized void save(byte[] job, BufferedImage image, List<String> writes) throws IOException
    {
        labels++;
        String name = String.format("label-%04d", labels);
        OutputStream file = new FileOutputStream(new File(out, name + ".prn"));
        file.write(job);
        file.close();
        //the picture shows up under its name only when written whole
        File part = new File(out, name + ".part");
        ImageIO.write(image, "png", part);
        part.renameTo(new File(out, name + ".png"));
        System.out.println("Stand-in printer: printed " + name + " (" + image.getWidth() + "x" + image.getHeight() + " dots)"
                + (writes.isEmpty() ? "" : ", RFID " + writes));
    }
}
