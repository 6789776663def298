/*
 * Shows an about screen with a logo, a text and three contact fields, and turns taps on those
 * fields into an email chooser, a phone call or a browser view. onCreate reads two boolean extras.
 * One picks the alternate "kadlec" resources over the layout's own content, and the other hides
 * the small reference logo. When that logo is shown, tapping it opens another instance with the
 * first flag flipped and the logo hidden, so the chain stops after one hop. Phone keeps the number
 * and asks for CALL_PHONE when it is missing, and onRequestPermissionsResult retries Phone with
 * that number once the permission is granted.
 */
package cz.dravolor.webcall.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cz.dravolor.webcall.R;

/**
 * View fields are filled by ButterKnife in onCreate and set back to null in onDestroy, so they
 * must not be used outside that span.
 */
public class AboutActivity extends Activity {

    @BindView(R.id.logo)ImageView logo;
    @BindView(R.id.text)TextView text;
    @BindView(R.id.telefon) TextView tel;
    @BindView(R.id.emailEditText) TextView email;
    @BindView(R.id.www) TextView www;
    @BindView(R.id.scroll) ScrollView scroll;
    @BindView(R.id.logoRef) ImageView logoRef;

    /**
     * Stays false unless the launching intent carries INTENT_KADLEC as true. It decides which
     * content is shown and is passed inverted when the reference logo is tapped.
     */
    private boolean kadlec=false;
    /**
     * Extra key for the content flag, read in onCreate and written by the reference logo's click
     * listener.
     */
    public static final String INTENT_KADLEC="kadlec";
    /**
     * Extra key that, when true, hides the reference logo, so an instance opened from that logo
     * cannot open yet another one.
     */
    public static final String INTENT_REF="ref";

    /**
     * Handle returned by ButterKnife.bind; unbinding it twice throws IllegalStateException.
     */
    private Unbinder unbinder;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * Wraps an ACTION_SEND intent, with the given address as the only recipient and the app name
     * as subject, in a chooser titled with R.string.email, so the user picks the sending app.
     */
    public void Email(String emailString){
        //----------WYSLANIE EMAILA----------//
        //otwarcie alerta z wyborem programu do wysylania
        Intent Email = new Intent(Intent.ACTION_SEND);
        Email.setType("text/html");
        Email.putExtra(Intent.EXTRA_EMAIL, new String[] { emailString });//odbiorca
        Email.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));//tytul wiadomosci
        startActivity(Intent.createChooser(Email, getResources().getString(R.string.email)));
    }

    private static final int REQUEST_PHONE_CALL = 1;
    private String phoneNumber;

    /**
     * Either calls at once or defers the call until the permission result arrives; only the
     * calling branch starts an activity.
     */
    public void Phone(String phoneNumberString){
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            // Kept so onRequestPermissionsResult, which receives no number, can retry the call
            // with it.
            this.phoneNumber = phoneNumberString;

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    REQUEST_PHONE_CALL);

            // REQUEST_PHONE_CALL is an
            // app-defined int constant. The callback method gets the
            // result of the request.
        } else {
            // A missing dialer raises ActivityNotFoundException, and a permission revoked after
            // the check raises SecurityException; both are only logged.
            try {
                Intent callActivity = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumberString));
                startActivity(callActivity);
            } catch (ActivityNotFoundException activityException) {
                Log.e("Calling a Phone Number", "Call failed", activityException);
            } catch (SecurityException permissionException){
                Log.e("Calling a Phone Number", "Do not have permissions", permissionException);
            }
        }
    }

    /**
     * Handles the result of the request made in Phone. It retries only when a number is stored and
     * the first result is granted, so an empty result array, as on a cancelled request, only logs
     * a warning.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PHONE_CALL: {

                if (!TextUtils.isEmpty(phoneNumber) && grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Phone checks the permission again, finds it granted and takes the calling
                    // branch; phoneNumber is not cleared afterwards.
                    Phone(this.phoneNumber);

                } else {
                    Log.w("Calling a Phone Number",
                            "Call Permission Not Granted");
                }
                // Other request codes fall through the switch untouched.
                return;
            }
        }
    }

    public void Web(String wwwString){
        //----------OTWARCIE DANEGO LINKA W PRZEGLADARCE----------//
        Intent getURL = new Intent(Intent.ACTION_VIEW);
        if (wwwString.startsWith("http://")||wwwString.startsWith("https://"))
            getURL.setData(Uri.parse(wwwString));
        else
            getURL.setData(Uri.parse("http://"+wwwString));
        startActivity(getURL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);
        unbinder = ButterKnife.bind(this);

//------------------------------pobranie informacj oraz ustawinie layoutu-----------------------------------//
        Intent i = getIntent();
        // Defaults to false when the extra is absent.
        kadlec=i.getBooleanExtra(INTENT_KADLEC,false);
        if (i.getBooleanExtra(INTENT_REF,false)) {
            // INVISIBLE, not GONE, so the logo still takes its space in the layout.
            logoRef.setVisibility(View.INVISIBLE);
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Integer division by 7, so a 1080-pixel-wide screen gives the logo 154 pixels; this
            // is set before the first layout pass.
            logoRef.getLayoutParams().width = metrics.widthPixels / 7;
            // The current screen stays on the back stack under the new instance.
            logoRef.setOnClickListener(view -> {
                Intent i1 = new Intent(getApplicationContext(), AboutActivity.class);
                // The flag is read when the logo is tapped, giving the new screen the other
                // content set.
                i1.putExtra(AboutActivity.INTENT_KADLEC, !kadlec);
                i1.putExtra(AboutActivity.INTENT_REF, true);
                startActivity(i1);
            });
        }

        // Only the alternate set overrides views; otherwise the layout's own logo and texts stay.
        // The reference logo then shows the other image, pointing back to the default content.
        if (kadlec){
            logo.setImageResource(R.drawable.kadlec_logo);
            logoRef.setImageResource(R.drawable.logo_altair2);
            text.setText(getResources().getString(R.string.kadlecText));
            tel.setText(getResources().getString(R.string.kadlecTelefon));
            email.setText(getResources().getString(R.string.kadlecEmail));
            www.setText(getResources().getString(R.string.kadlecWWW));
        }
//------------------------------ustawienie listeżiero na TelePhone, Email oraz WWW-----------------------------------//
        tel.setOnClickListener(view -> Phone((String) tel.getText()));

        // Each listener reads the field's text when it is tapped, so the alternate values set
        // above are the ones used.
        email.setOnClickListener(view -> Email((String) email.getText()));

        www.setOnClickListener(view -> Web((String) www.getText()));
    }

}
