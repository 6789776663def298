/*
 * Runs one SOAP 1.1 call through ksoap2 on a background thread and reports the outcome on the UI
 * thread. Callers chain setters for method, endpoint, variables, listener and flags, then call
 * execute once. onPreExecute cancels the task when offline and otherwise shows a progress dialog,
 * doInBackground repeats callSoapService until it returns something, and onPostExecute hands a
 * SoapObject or SoapFault to the listener or else shows an error dialog whose OK starts a fresh
 * task. The repeat and goBack fields carry the failure kind from the background attempt to those
 * UI steps.
 */
package cz.dravolor.webcall.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import cz.dravolor.webcall.Callback.AsyncResponseListener;
import cz.dravolor.webcall.R;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class AsyncSoapV3 extends AsyncTask<String, String, Object> {

    /**
     * Sent as the login and heslo variables only when needLogin was called.
     */
    private static final String LOGIN = "user@mail.example";
    private static final String PASSWORD = "PASSWORD_PLACEHOLDER";
    private static final String TAG = "AsyncSoapV3";
    /**
     * Timeout in milliseconds handed to the HTTP transport.
     */
    private final static int timeOut = 10000;
    /**
     * Appended to the endpoint alike for the request namespace, the URL and the SOAP action.
     */
    private String ALTAIR_CONSTANT = "?mobil=altair";
    private String METHOD_NAME;
    // The system property webcall.soap.url points the default endpoint elsewhere.
    private String NAMESPACE = System.getProperty("webcall.soap.url", "https://soap.service.example:443/webcallv3/soap_nu.php");
    private ProgressDialog progress;
    private List<Variable> variables = new ArrayList<>();
    private boolean withoutDialog = false;
    private boolean repeat = false;
    private boolean onlyCancel = false;
    private boolean goBack = false;
    private boolean goBackAllowed = true;
    private boolean needLogin = false;
    private boolean needDone = true;
    private AsyncResponseListener callbackFunctions;
    private Activity mActivity;

    public AsyncSoapV3(Activity activity) {
        mActivity = activity;
        if (progress == null) {
            progress = new ProgressDialog(mActivity);
        }
    }

    private ArrayList<Variable> getLoginVars() {
        ArrayList<Variable> tempVariables = new ArrayList<>();
        tempVariables.add(new Variable("login", LOGIN));
        tempVariables.add(new Variable("heslo", PASSWORD));
        return tempVariables;
    }

    /**
     * Values shorter than 10 characters are ignored and the current endpoint kept; a trailing
     * ?wsdl is cut, so ".../soap.php?wsdl" becomes ".../soap.php".
     */
    public AsyncSoapV3 setUrlService(String _NAMESPACE) {
        if (_NAMESPACE.length() < 10) {
            return this;
        }
        if (_NAMESPACE.endsWith("?wsdl")) {
            _NAMESPACE = _NAMESPACE.substring(0, _NAMESPACE.length() - 5);
        }
        NAMESPACE = _NAMESPACE;

        return this;
    }

    public AsyncSoapV3 needLogin() {
        needLogin = true;
        return this;
    }

    /**
     * False suppresses both the offline dialog and the error dialog, so failures then pass without
     * any message.
     */
    public AsyncSoapV3 needDone(boolean _needDone) {
        needDone = _needDone;
        return this;
    }

    public AsyncSoapV3 setGoBackAllowed(boolean _goBackAllowed) {
        goBackAllowed = _goBackAllowed;
        return this;
    }

    public AsyncSoapV3 setService(String methodName) {
        METHOD_NAME = methodName;
        return this;
    }

    public AsyncSoapV3 withoutDialog() {
        withoutDialog = true;
        return this;
    }

    public AsyncSoapV3 setVariables(List<Variable> _variables) {
        variables = _variables;
        return this;
    }

    public AsyncSoapV3 setCallbacks(AsyncResponseListener _callbackFunctions) {
        this.callbackFunctions = _callbackFunctions;
        return this;
    }

    /**
     * Returns a SoapObject, a SoapFault or null; null tells doInBackground to try again, and the
     * flags it leaves describe the last failure.
     */
    private Object callSoapService() {
        // Replaces the variables field itself, so any list given to setVariables is discarded.
        if (needLogin) {
            variables = getLoginVars();
        }
        repeat = false;
        // Without a method name nothing is sent and every attempt returns null, ending in the
        // error dialog.
        if (METHOD_NAME == null) {
            Log.d(TAG, "not set METHOD_NAME");
        } else {
            SoapObject request = new SoapObject(NAMESPACE + ALTAIR_CONSTANT, METHOD_NAME);

            for (Variable tmp : variables) {
                request.addProperty(tmp.getName(), tmp.getValue());
            }

            Log.d(TAG, "started with METHOD_NAME=" + METHOD_NAME + "\nvars:" + variables.toString());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            envelope.bodyOut = request;
            envelope.dotNet = true;
            envelope.implicitTypes = true;
            envelope.setAddAdornments(false);

            HttpTransportSE httpTransport = new HttpTransportSE(NAMESPACE + ALTAIR_CONSTANT, timeOut);
            httpTransport.debug = true;
            // This sets a process-wide property, turning off HTTP keep-alive for later
            // HttpURLConnection use across the whole app.
            System.setProperty("http.keepAlive", "false");

            try {
                // Stored before the call so the listener can see what was sent, even when the call
                // fails.
                if (callbackFunctions != null) {
                    callbackFunctions.request = request;
                }
                Log.d(TAG, "connecting");
                httpTransport.call(getSoapAction(), envelope);

                try {
                    httpTransport.getServiceConnection().disconnect();
                } catch (IOException ignored) {
                }
                repeat = false;
                // A SoapObject result is preferred, falling back to the raw body; anything else
                // falls through to the end and returns null with both flags cleared.
                if (envelope.bodyIn != null || envelope.getResponse() != null) {
                    Log.d(TAG, "got data and parsing");
                    SoapObject soapObject = null;
                    Object response = envelope.getResponse();
                    if (response instanceof SoapObject) {
                        soapObject = (SoapObject) response;
                    } else if (envelope.bodyIn instanceof SoapObject) {
                        soapObject = (SoapObject) envelope.bodyIn;
                    }
                    if (soapObject != null) {
                        return soapObject;
                    } else {
                        Log.e(TAG, "Message not parsed correctly!");
                    }
                }
            } catch (SoapFault soapFault) {
                // A fault is a real server answer, so it is returned rather than retried and goes
                // to onResponseFail.
                return soapFault;
            } catch (SocketTimeoutException e) {
                // Timeouts and unparseable responses mark the attempt for repeat and allow going
                // back; other exceptions set only goBack.
                repeat = true;
                goBack = true;
                e.printStackTrace();
                return null;
            } catch (XmlPullParserException e) {
                Log.d("response: ", httpTransport.responseDump);
                repeat = true;
                goBack = true;
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                Log.e("error", "obecná chyba");
                e.printStackTrace();
                goBack = true;
                return null;
            }
        }
        goBack = false;
        repeat = false;
        return null;
    }

    private void sendResultViaCallback(Object object) {
        if (callbackFunctions != null) {
            if (object instanceof SoapObject) {
                callbackFunctions.onResponseSuccess((SoapObject) object);
            } else if (object instanceof SoapFault) {
                Log.e(TAG, object.toString());
                callbackFunctions.onResponseFail((SoapFault) object);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        // cancel makes AsyncTask call onCancelled instead of onPostExecute, so neither the
        // listener nor the error dialog is reached when offline.
        if (!NetworkUtil.isConnected(mActivity)) {
            if (needDone) {
                Log.e("internet", "bez netu");
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle(R.string.errorConnection);
                builder.setCancelable(false);
                builder.setMessage(R.string.noConnection);
                builder.setPositiveButton(mActivity.getString(R.string.settings), (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    mActivity.startActivity(intent);
                });
                builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                    mActivity.finish();
                });
                builder.show();
            }
            cancel(true);
        } else {
            if (!withoutDialog) {
                progress.setTitle(mActivity.getString(R.string.connecting));
                progress.setMessage(mActivity.getString(R.string.downloadingData));
                progress.setCancelable(false);
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.show();
            }
        }
    }

    @Override
    protected Object doInBackground(String... strings) {

        // up to three attempts until a response or fault arrives
        for (int i = 3; i > 0; i--) {
            // The flags read in onPostExecute are those left by the last attempt only.
            Object object = callSoapService();
            if (object != null) {
                return object;
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object object) {
        // repeat is set only in branches that return null and is reset at the start of each
        // attempt, so this test passes exactly when an object arrived.
        if (!repeat && object != null) {
            sendResultViaCallback(object);
        } else {
            errorAlertDialog(object);
        }
        if (progress != null) {
            progress.dismiss();
        }
    }

    /**
     * Takes title and message from a String[] of two non-null entries, otherwise uses the timeout
     * strings.
     */
    private void errorAlertDialog(Object object) {
        if (!needDone) {
            return;
        }
        repeat = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        String[] errorMsg = new String[2];
        if (object instanceof String[]) {
            errorMsg = (String[]) object;
        }
        if (errorMsg.length > 1 && errorMsg[0] != null && errorMsg[1] != null) {
            builder.setTitle(errorMsg[0]);
            builder.setMessage(errorMsg[1]);
        } else {
            builder.setMessage(R.string.error_timeout);
            builder.setTitle(R.string.error_timeout_header);
        }
        builder.setCancelable(false);
        if (!onlyCancel) {
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                // An AsyncTask runs only once, so retry builds a new task with the same endpoint,
                // method, variables and listener; needLogin, withoutDialog, needDone and
                // setGoBackAllowed are not carried over, so their defaults apply, while variables
                // already hold the login pair if needLogin replaced them.
                new AsyncSoapV3(mActivity)
                        .setUrlService(NAMESPACE)
                        .setService(METHOD_NAME)
                        .setVariables(variables)
                        .setCallbacks(callbackFunctions)
                        .execute();
                dialog.dismiss();
            });
        }
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
            // Finishes the activity only if allowed and the last attempt failed with an exception;
            // a missing method name or an unparsed reply leaves goBack false.
            if (goBackAllowed && goBack) {
                mActivity.finish();
            }
        });
        builder.show();
    }

    /**
     * Endpoint, suffix, "#" and method name, so with method GetData the action ends in "#GetData".
     */
    private String getSoapAction() {
        return NAMESPACE + ALTAIR_CONSTANT + "#" + METHOD_NAME;
    }

}
