// Replacement for the ksoap2 library (not rebuilt): POSTs the envelope over HttpURLConnection and
// parses the reply. A refused connection reads as on Android ("... ECONNREFUSED ...").
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class HttpTransportSE {
    private static final int TIMEOUT = 20000;
    private final String url;
    /**
     * Nothing in this stub reads debug; in ksoap2 a true value makes call keep the request and
     * response XML in requestDump and responseDump.
     */
    public boolean debug;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        byte[] body = envelope.write().getBytes("UTF-8");
        URL u = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) u.openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("SOAPAction", soapAction);
            conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            conn.setFixedLengthStreamingMode(body.length);
            try {
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            } catch (ConnectException e) {
                throw androidStyle(e, u);
            }
            int status = conn.getResponseCode();
            if (status != 200 && status != 500) throw new IOException("HTTP request failed, HTTP status: " + status);
            InputStream in = status == 200 ? conn.getInputStream() : conn.getErrorStream();
            if (in == null) throw new IOException("HTTP request failed, HTTP status: " + status);
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(in, "UTF-8");
                envelope.parse(parser);
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * ksoap2 itself lets the platform's ConnectException pass unchanged, but this stub rewrites
     * its message into the Android form.
     */
    private static ConnectException androidStyle(ConnectException e, URL u) {
        String msg = String.valueOf(e.getMessage());
        if (msg.contains("connect failed")) return e;
        String errno = msg.toLowerCase().contains("unreachable") ? "ENETUNREACH" : "ECONNREFUSED";
        int port = u.getPort() != -1 ? u.getPort() : u.getDefaultPort();
        ConnectException c = new ConnectException("failed to connect to " + u.getHost() + " (port " + port
                + "): connect failed: " + errno + " (" + msg + ")");
        c.initCause(e);
        return c;
    }
}
