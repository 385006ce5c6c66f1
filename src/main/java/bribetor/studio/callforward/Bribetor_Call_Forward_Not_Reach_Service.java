/*
 * Shows a screen where the user enters a 10-character number and dials a USSD code that forwards
 * unreachable calls to it, with a banner ad and full-screen window. onCreate binds the views,
 * applies fonts, limits input length, wires the submit and back buttons, then calls setLayout to
 * size those buttons from the screen dimensions. The submit handler builds a tel: URI from the
 * input and checks the call permission before it starts the call and closes the screen.
 */
package bribetor.studio.callforward;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Bribetor_Call_Forward_Not_Reach_Service extends Activity {

    EditText number;
    ImageView submit, back;
    /**
     * Raw text read on each submit click; finalnumber holds the dial string built from it.
     */
    String num;
    TextView title, title_txt;
    Typeface typeface, typeface1;
    String finalnumber;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bribetor_call_forward_start_service);

        // The ad request uses default options and is loaded as soon as the screen is created.
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        number = (EditText) findViewById(R.id.number);
        submit = (ImageView) findViewById(R.id.submit);
        back = (ImageView) findViewById(R.id.back);

        title_txt = (TextView) findViewById(R.id.title_txt);
        title = (TextView) findViewById(R.id.title);

        typeface = Typeface.createFromAsset(getAssets(), "segoeui.ttf");
        typeface1 = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");

        title.setTypeface(typeface);
        title_txt.setTypeface(typeface);
        number.setTypeface(typeface1);

        // Characters beyond 10 are dropped here, so input can never be longer than the length the
        // submit check requires.
        number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                num = number.getText().toString();
                // Accepts exactly 10 characters; shorter input only shows the error toast.
                if (num.length() == 10) {
                    // USSD prefix for forwarding calls when not reachable
                    finalnumber = "**62*" + num;
                    // The # is percent-encoded because an unencoded # in a URI starts the fragment
                    // and would be cut from the dialled string.
                    String hash = Uri.encode("#");
                    // ACTION_CALL dials without user confirmation and needs the CALL_PHONE
                    // permission, checked below, or startActivity throws a SecurityException.
                    Intent in = new Intent(Intent.ACTION_CALL);
                    in.setData(Uri.parse("tel:" + finalnumber + hash));
                    // Without the permission the handler returns before startActivity, so nothing
                    // is dialled and the screen stays open; no permission request is made here.
                    if (ContextCompat.checkSelfPermission(Bribetor_Call_Forward_Not_Reach_Service.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(Bribetor_Call_Forward_Not_Reach_Service.this, "Call permission denied", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startActivity(in);
                    // The screen closes right after the dial intent is handed off, and the
                    // confirmation toast is then shown using this activity as context.
                    finish();
                    Toast.makeText(Bribetor_Call_Forward_Not_Reach_Service.this, "Forward Number Set", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(Bribetor_Call_Forward_Not_Reach_Service.this, "Enter correct mobile number", Toast.LENGTH_SHORT).show();
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Runs after the listeners are set and replaces whatever layout params submit and back had
        // from the XML layout.
        setLayout();
    }

    /**
     * Scales sizes from a 1080x1920 reference, multiplying before dividing so integer division
     * loses under a pixel. On a 720x1280 screen submit becomes 389*720/1080 = 259 px wide and
     * 152*1280/1920 = 101 px high, with a 70*1280/1920 = 46 px top margin.
     */
    void setLayout() {
        LinearLayout.LayoutParams submitparam = new LinearLayout.LayoutParams(389 * getResources().getDisplayMetrics().widthPixels / 1080, 152 * getResources().getDisplayMetrics().heightPixels / 1920);
        submitparam.gravity = Gravity.CENTER_HORIZONTAL;
        submitparam.setMargins(0, 70 * getResources().getDisplayMetrics().heightPixels / 1920, 0, 0);
        submit.setLayoutParams(submitparam);

        // Width and height use different ratios, so back is square only on screens with a
        // 1080:1920 shape; it is vertically centred with a left margin scaled from 30.
        RelativeLayout.LayoutParams backparam = new RelativeLayout.LayoutParams(70 * getResources().getDisplayMetrics().widthPixels / 1080, 70 * getResources().getDisplayMetrics().heightPixels / 1920);
        backparam.addRule(RelativeLayout.CENTER_VERTICAL);
        backparam.setMargins(30 * getResources().getDisplayMetrics().widthPixels / 1080, 0, 0, 0);
        back.setLayoutParams(backparam);
    }

}
