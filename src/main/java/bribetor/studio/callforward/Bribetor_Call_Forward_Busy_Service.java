/*
 * Takes a ten-character phone number and dials the forward-when-busy code with it. It uses the
 * same layout resource as the unconditional screen, and only the description text differs.
 * onCreate also starts loading an interstitial ad, which the submit listener shows after dialling
 * if it has finished loading. Dialling happens only when the call permission is held; otherwise a
 * toast is shown and the form stays open.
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
import com.google.android.gms.ads.InterstitialAd;

public class Bribetor_Call_Forward_Busy_Service extends Activity {

    EditText number;
    ImageView submit, back;

    String num, finalnumber;
    /**
     * The interstitial is requested once in onCreate with the full-screen ad unit id. Loading is
     * asynchronous, so it may not be ready by the time submit is tapped.
     */
    InterstitialAd mInterstitialAd;
    TextView title, title_txt;
    Typeface typeface, typeface1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bribetor_call_forward_start_service);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(this.getString(R.string.full_ad_unit_id));
        AdRequest adRequest2 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest2);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest1);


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
        // Input is capped at 10 characters, which leaves the check below to reject shorter entries
        // only.
        number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        title_txt.setText(R.string.busy_dcr);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                num = number.getText().toString();

                // Only exactly 10 characters pass; the length filter already rules out more.
                if (num.length() == 10) {
                    // "**67*<number>#" enables call forwarding when busy
                    finalnumber="**67*"+num;
                    // Encoding as %23 keeps the trailing '#' from being read as a URI fragment and
                    // dropped. For example, 9876543210 becomes tel:**67*9876543210%23.
                    String hash = Uri. encode("#");
                    Intent intent=new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:"+finalnumber+hash));
                    // Without CALL_PHONE, starting ACTION_CALL would throw a SecurityException, so
                    // the tap ends here with a toast.
                    if (ContextCompat.checkSelfPermission(Bribetor_Call_Forward_Busy_Service.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(Bribetor_Call_Forward_Busy_Service.this, "Call permission denied", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startActivity(intent);
                    // Finishing takes this form off the back stack. The toast and ad lines below
                    // still run in the same listener call.
                    finish();
                    Toast.makeText(Bribetor_Call_Forward_Busy_Service.this, "Forward Number Set", Toast.LENGTH_SHORT).show();

                    // show() is called only when loading has finished. Otherwise this tap passes
                    // with no ad, and nothing here requests another one.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }

                } else {

                    Toast.makeText(Bribetor_Call_Forward_Busy_Service.this, "Enter correct mobile number", Toast.LENGTH_SHORT).show();
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        setLayout();
    }

    void setLayout() {
        // The 1080x1920 design is scaled to the real screen. On 720x1280 the submit button is
        // 259x101 pixels with a 46-pixel top margin, because integer division truncates 259.3,
        // 101.3 and 46.7.
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 389 / 1080, getResources().getDisplayMetrics().heightPixels * 152 / 1920);
        para.gravity = Gravity.CENTER_HORIZONTAL;
        para.setMargins(0, getResources().getDisplayMetrics().heightPixels * 70 / 1920, 0, 0);
        submit.setLayoutParams(para);

        // The back icon is scaled separately on each axis from 70x70 at 1080x1920, with a left
        // margin of 30/1080 of the screen width, and is centred vertically in its parent.
        RelativeLayout.LayoutParams para1 = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 70 / 1080, getResources().getDisplayMetrics().heightPixels * 70 / 1920);
        para1.addRule(RelativeLayout.CENTER_VERTICAL);
        para1.setMargins(getResources().getDisplayMetrics().widthPixels * 30 / 1080, 0, 0, 0);
        back.setLayoutParams(para1);


    }

}
