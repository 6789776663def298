/*
 * Base listener for SOAP calls: subclasses override the empty success or fault hook, and request
 * holds the SoapObject last sent.
 */
package cz.dravolor.webcall.Callback;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;

public abstract class AsyncResponseListener {

    public SoapObject request;

    public void onResponseSuccess(SoapObject soapObject) {
    }

    public void onResponseFail(SoapFault soapFault) {
    }

}
