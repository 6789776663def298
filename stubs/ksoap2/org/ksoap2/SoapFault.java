package org.ksoap2;

import java.io.IOException;

import org.kxml2.kdom.Node;

/**
 * Stand-in for ksoap2's SoapFault: a SOAP 1.1 fault read from an answer. detail is the fault's
 * detail element as a kXML DOM node, so callers can read the elements inside it.
 */
public class SoapFault extends IOException {
    public String faultcode;
    public String faultstring;
    public Node detail;

    @Override
    public String getMessage() {
        return faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "'";
    }
}
