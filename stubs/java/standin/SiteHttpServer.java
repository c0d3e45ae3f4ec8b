/* Stand-in for the sites' HTTP servers: serves the files of stubs/sites/<ip>/ (SiteEM.xml, ...) on <ip>:<port>, asking
   for a login where the site's site.properties says so. */
package standin;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * Serves each site folder {@code <sitesDir>/<ip>/} on {@code <ip>:<port>} for every given port, answering a GET
 * of {@code /<path>} with the file {@code <sitesDir>/<ip>/<path>} (404 when missing). On the ports that the site's
 * {@code site.properties} names in {@code httpLogin} (e.g. {@code httpLogin=8080}) a request needs a Basic login of
 * one of the site's users ({@code user.<name>=password,...}), else it gets 401; other ports ask for none.
 * Usage: {@code SiteHttpServer [sitesDir] [port...]}, defaults "stubs/sites" and 6000.
 */
public final class SiteHttpServer
{
    private SiteHttpServer()
    {
    }

    /**
     * Starts the servers and keeps running until the process is stopped.
     */
    public static void main(String[] args) throws IOException
    {
        File sitesDir = new File(args.length > 0 ? args[0] : "stubs/sites");
        List<Integer> ports = new ArrayList<Integer>();
        for (int i = 1; i < args.length; i++)
        {
            ports.add(Integer.valueOf(args[i]));
        }
        if (ports.isEmpty())
        {
            ports.add(6000);
        }
        File[] folders = sitesDir.listFiles();
        if (folders == null)
        {
            System.err.println("No sites folder " + sitesDir.getAbsolutePath());
            System.exit(1);
        }
        int started = 0;
        for (File folder : folders)
        {
            if (!folder.isDirectory() || !folder.getName().matches("\\d+\\.\\d+\\.\\d+\\.\\d+"))
            {
                continue;
            }
            final Properties site = new Properties();
            File siteFile = new File(folder, "site.properties");
            if (siteFile.isFile())
            {
                InputStream in = new FileInputStream(siteFile);
                try
                {
                    site.load(in);
                }
                finally
                {
                    in.close();
                }
            }
            for (int port : ports)
            {
                try
                {
                    HttpServer server = HttpServer.create(
                        new InetSocketAddress(InetAddress.getByName(folder.getName()), port), 0);
                    HttpContext context = server.createContext("/", new FolderHandler(folder));
                    if (Arrays.asList(site.getProperty("httpLogin", "").split(",")).contains(String.valueOf(port)))
                    {
                        context.setAuthenticator(new BasicAuthenticator(folder.getName())
                        {
                            @Override
                            public boolean checkCredentials(String user, String password)
                            {
                                String entry = site.getProperty("user." + user);
                                return entry != null && entry.split(",")[0].trim().equals(password);
                            }
                        });
                    }
                    server.start();
                    started++;
                    System.out.println("Serving " + folder.getPath() + " on " + folder.getName() + ":" + port);
                }
                catch (IOException e)
                {
                    System.err.println("Cannot serve " + folder.getName() + ":" + port + ": " + e.getMessage());
                }
            }
        }
        if (started == 0)
        {
            System.exit(1);
        }
    }

    /**
     * Answers requests with the files of one folder.
     */
    private static final class FolderHandler implements HttpHandler
    {
        private final File myFolder;

        FolderHandler(File folder)
        {
            myFolder = folder;
        }

        public void handle(HttpExchange exchange) throws IOException
        {
            File file = new File(myFolder, exchange.getRequestURI().getPath());
            boolean found = file.isFile()
                && ("GET".equals(exchange.getRequestMethod()) || "HEAD".equals(exchange.getRequestMethod()));
            byte[] body = found ? Files.readAllBytes(file.toPath()) : "Not found".getBytes("UTF-8");
            String name = file.getName().toLowerCase();
            exchange.getResponseHeaders().set("Content-Type", !found ? "text/plain"
                : name.endsWith(".xml") ? "text/xml; charset=UTF-8"
                : name.endsWith(".html") || name.endsWith(".cgi") ? "text/html" : "application/octet-stream");
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.sendResponseHeaders(found ? 200 : 404, head ? -1 : body.length);
            OutputStream out = exchange.getResponseBody();
            try
            {
                if (!head)
                {
                    out.write(body);
                }
            }
            finally
            {
                out.close();
            }
        }
    }
}
