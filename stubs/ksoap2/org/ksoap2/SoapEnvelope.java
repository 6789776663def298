package org.ksoap2;

/**
 * Stand-in for ksoap2's SoapEnvelope, which no registry reachable here serves: the SOAP version
 * and the two bodies of one call. bodyOut is what is sent, bodyIn what came back (the response
 * element as a SoapObject, or the SoapFault).
 */
public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;
    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
