// Replacement for the app's font server: run as `java stubs/FontServer.java PORT DIR`.
// GET .../WatermarkStamper/api/fonts answers a JSON array of {"font_name": "<file>"} for the
// regular files in DIR (sorted); GET .../WatermarkStamper/fonts/<file> answers that file's bytes;
// anything else is 404. Clients reach it as an HTTP proxy, so absolute-form request lines
// (GET http://host/path HTTP/1.1) are accepted as well as plain paths. Binds to 127.0.0.1 only.

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FontServer {

    private static final String LIST_PATH = "/WatermarkStamper/api/fonts";
    private static final String FONT_PATH = "/WatermarkStamper/fonts/";

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        final File dir = new File(args[1]);
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        System.out.println("FontServer listening on " + server.getLocalPort());
        while (true) {
            final Socket socket = server.accept();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        handle(socket, dir);
                    } catch (IOException e) {
                        System.err.println("FontServer: " + e);
                    } finally {
                        try {
                            socket.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }).start();
        }
    }

    private static void handle(Socket socket, File dir) throws IOException {
        BufferedReader in = new BufferedReader(
                new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
        String requestLine = in.readLine();
        String line;
        while ((line = in.readLine()) != null && !line.isEmpty()) {
            // the headers are not needed
        }
        OutputStream out = socket.getOutputStream();
        // The target runs up to the last space (before HTTP/1.x): a client may send a font name
        // with spaces unencoded.
        int first = requestLine == null ? -1 : requestLine.indexOf(' ');
        int last = first < 0 ? -1 : requestLine.lastIndexOf(' ');
        if (first < 0 || !requestLine.substring(0, first).equals("GET")) {
            send(out, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        String path = last > first ? requestLine.substring(first + 1, last) : requestLine.substring(first + 1);
        int scheme = path.indexOf("://");
        if (scheme >= 0) {
            int slash = path.indexOf('/', scheme + 3);
            path = slash < 0 ? "/" : path.substring(slash);
        }
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        List<String> fonts = listFonts(dir);
        if (path.endsWith(LIST_PATH) || path.endsWith(LIST_PATH + "/")) {
            StringBuilder json = new StringBuilder("[");
            for (int i = 0; i < fonts.size(); i++) {
                json.append(i == 0 ? "" : ",").append("{\"font_name\":\"")
                        .append(fonts.get(i).replace("\\", "\\\\").replace("\"", "\\\"")).append("\"}");
            }
            json.append("]");
            send(out, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        int font = path.indexOf(FONT_PATH);
        if (font >= 0) {
            String name = URLDecoder.decode(path.substring(font + FONT_PATH.length()).replace("+", "%2B"), "UTF-8");
            if (fonts.contains(name)) {
                File file = new File(dir, name);
                send(out, 200, "application/octet-stream", null, file);
                return;
            }
        }
        send(out, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8), null);
    }

    private static List<String> listFonts(File dir) {
        List<String> names = new ArrayList<String>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    names.add(file.getName());
                }
            }
        }
        Collections.sort(names);
        return names;
    }

    private static void send(OutputStream out, int status, String type, byte[] body, File file)
            throws IOException {
        long length = file != null ? file.length() : body.length;
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\n"
                + "Content-Type: " + type + "\r\n"
                + "Content-Length: " + length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        if (file != null) {
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
        } else {
            out.write(body);
        }
        out.flush();
    }
}
