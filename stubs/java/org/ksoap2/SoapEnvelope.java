// Replacement for the ksoap2 library (not rebuilt): SOAP 1.1 envelope, written from this app's callers.
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public Object bodyIn;
    public Object bodyOut;
    public int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    /** The whole request document; the body's content comes from writeBody. */
    public String write() {
        StringBuilder sb = new StringBuilder("<soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>");
        writeBody(sb);
        return sb.append("</soap:Body></soap:Envelope>").toString();
    }

    protected void writeBody(StringBuilder sb) {
    }

    /** bodyIn = text of the first child of the body's first element (null if absent); a Fault throws. */
    public void parse(XmlPullParser p) throws IOException, XmlPullParserException {
        bodyIn = null;
        while (!(p.getEventType() == XmlPullParser.START_TAG && "Body".equals(p.getName()))) {
            if (p.next() == XmlPullParser.END_DOCUMENT) throw new XmlPullParserException("no SOAP Body");
        }
        int depth = p.getDepth();
        if (p.nextTag() != XmlPullParser.START_TAG) return;
        if ("Fault".equals(p.getName())) {
            String fault = "SOAP Fault";
            while (p.next() != XmlPullParser.END_DOCUMENT && p.getDepth() > depth) {
                if (p.getEventType() == XmlPullParser.START_TAG && "faultstring".equals(p.getName())) fault = p.nextText();
            }
            throw new IOException(fault);
        }
        if (p.nextTag() == XmlPullParser.START_TAG) bodyIn = p.nextText();
    }
}
