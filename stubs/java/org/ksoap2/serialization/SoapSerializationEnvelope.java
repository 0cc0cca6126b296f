// Replacement for the ksoap2 library (not rebuilt): writes a SoapObject whose properties are
// KvmSerializable beans or plain values as elements (in getPropertyInfo order, text XML-escaped).
package org.ksoap2.serialization;

import java.util.Hashtable;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** Type names are never written (the .NET form), so a mapping changes nothing here. */
    public void addMapping(String namespace, String name, Class clazz) {
    }

    /** The result element's text, or null when the reply had none. */
    public Object getResponse() {
        return bodyIn;
    }

    @Override
    protected void writeBody(StringBuilder sb) {
        SoapObject so = (SoapObject) bodyOut;
        sb.append('<').append(so.name).append(" xmlns=\"").append(escape(so.namespace)).append("\">");
        for (PropertyInfo pi : so.properties) writeElement(sb, pi.name, pi.getValue());
        sb.append("</").append(so.name).append('>');
    }

    private static void writeElement(StringBuilder sb, String name, Object value) {
        if (value == null || "".equals(value)) {
            sb.append('<').append(name).append("/>");
            return;
        }
        sb.append('<').append(name).append('>');
        if (value instanceof KvmSerializable) {
            KvmSerializable k = (KvmSerializable) value;
            for (int i = 0; i < k.getPropertyCount(); i++) {
                PropertyInfo info = new PropertyInfo();
                k.getPropertyInfo(i, new Hashtable(), info);
                writeElement(sb, info.name, k.getProperty(i));
            }
        } else {
            sb.append(escape(String.valueOf(value)));
        }
        sb.append("</").append(name).append('>');
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
