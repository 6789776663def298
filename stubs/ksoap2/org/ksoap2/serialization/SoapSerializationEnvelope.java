package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Stand-in for ksoap2's SoapSerializationEnvelope: writes bodyOut as a SOAP 1.1 request and
 * reads an answer into bodyIn. dotNet puts the method's children into its namespace,
 * implicitTypes leaves out xsi:type, and adornments add id and root attributes.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";
    private static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";

    public boolean dotNet;
    public boolean implicitTypes;
    private boolean addAdornments = true;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setAddAdornments(boolean addAdornments) {
        this.addAdornments = addAdornments;
    }

    /**
     * The first child of the response element; the fault itself is thrown when the answer was
     * one.
     */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject response = (SoapObject) bodyIn;
        // With more than one child, this stub returns only the first, unlike ksoap2, which returns
        // all of them in a Vector.
        return response == null || response.getPropertyCount() == 0 ? null : response.getProperty(0);
    }

    public void write(XmlSerializer writer) throws IOException {
        SoapObject method = (SoapObject) bodyOut;
        writer.setPrefix("i", XSI);
        writer.setPrefix("d", XSD);
        writer.setPrefix("c", ENC);
        writer.setPrefix("v", ENV);
        writer.startTag(ENV, "Envelope");
        writer.startTag(ENV, "Body");
        if (dotNet) {
            writer.setPrefix("", method.namespace);
        } else {
            writer.setPrefix("n0", method.namespace);
        }
        writer.startTag(method.namespace, method.name);
        if (addAdornments) {
            writer.attribute(null, "id", "o0");
            writer.attribute(ENC, "root", "1");
        }
        String childNamespace = dotNet ? method.namespace : "";
        for (int i = 0; i < method.getPropertyCount(); i++) {
            Object value = method.getProperty(i);
            writer.startTag(childNamespace, method.names.get(i));
            if (!implicitTypes) {
                // An Integer is typed d:long here, unlike ksoap2, which types it as int.
                writer.attribute(XSI, "type", value instanceof Long || value instanceof Integer ? "d:long"
                        : value instanceof Boolean ? "d:boolean" : "d:string");
            }
            writer.text(String.valueOf(value));
            writer.endTag(childNamespace, method.names.get(i));
        }
        writer.endTag(method.namespace, method.name);
        writer.endTag(ENV, "Body");
        writer.endTag(ENV, "Envelope");
    }

    /**
     * Reads an answer; the parser stands before the Envelope element.
     */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Body");
        parser.nextTag();
        if (parser.getEventType() == XmlPullParser.START_TAG && "Fault".equals(parser.getName())) {
            bodyIn = readFault(parser);
        } else if (parser.getEventType() == XmlPullParser.START_TAG) {
            bodyIn = readElement(parser);
        } else {
            bodyIn = null;
        }
    }

    private SoapFault readFault(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapFault fault = new SoapFault();
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            if ("detail".equals(name)) {
                Element detail = new Element();
                detail.parse(parser);
                fault.detail = detail;
                continue;
            }
            String text = parser.nextText();
            if ("faultcode".equals(name)) {
                fault.faultcode = text;
            } else if ("faultstring".equals(name)) {
                fault.faultstring = text;
            }
        }
        return fault;
    }

    /**
     * An element with child elements, or an empty one, becomes a SoapObject; one holding only
     * text becomes that text.
     */
    private Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                object.addProperty(name, readElement(parser));
            } else if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of the answer");
            }
        }
        return object.getPropertyCount() == 0 && text.length() > 0 ? text.toString() : object;
    }
}
