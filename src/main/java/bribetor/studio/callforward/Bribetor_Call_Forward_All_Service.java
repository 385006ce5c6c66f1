/*
 * Takes a ten-character phone number and dials the unconditional-forwarding code with it through a
 * call intent, but only when the call permission is held. onCreate loads a banner ad, binds the
 * views from the start-service layout, sets fonts and a length cap, and wires the submit and back
 * buttons. setLayout then sizes those buttons to the screen. The submit listener reads the field
 * again on every tap, so num and finalnumber hold only the latest attempt.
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

public class Bribetor_Call_Forward_All_Service extends Activity {

    /**
     * These views are bound in onCreate, and both the click listeners and setLayout read them, so
     * setLayout must run after the findViewById calls.
     */
    EditText number;
    ImageView submit, back;
    TextView title, title_txt;
    String num, finalnumber;
    Typeface typeface, typeface1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bribetor_call_forward_start_service);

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
        // Typing stops at 10 characters, so the length check in the submit listener fails only for
        // shorter input.
        number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        title_txt.setText(R.string.all_dcr);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                num = number.getText().toString();

                if (num.length() == 10) {

                    // "**21*<number>#" enables unconditional call forwarding
                    finalnumber = "**21*" + num;
                    // The '#' is encoded as %23 because a bare '#' in a tel: URI starts a fragment
                    // and would be cut from the dialled string. For example, 9876543210 becomes
                    // tel:**21*9876543210%23.
                    String hash = Uri.encode("#");
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + finalnumber + hash));
                    // ACTION_CALL needs CALL_PHONE, so without it a toast is shown and nothing is
                    // dialled, rather than startActivity throwing a SecurityException.
                    if (ContextCompat.checkSelfPermission(Bribetor_Call_Forward_All_Service.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(Bribetor_Call_Forward_All_Service.this, "Call permission denied", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startActivity(intent);
                    // Finishing removes this form from the back stack, so it is not shown again
                    // once the call screen closes.
                    finish();
                    Toast.makeText(Bribetor_Call_Forward_All_Service.this, "Forward Number Set", Toast.LENGTH_SHORT).show();

                } else {

                    Toast.makeText(Bribetor_Call_Forward_All_Service.this, "Enter correct mobile number", Toast.LENGTH_SHORT).show();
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
        // Sizes designed for a 1080x1920 screen are scaled to the real one, multiplying before
        // dividing so integer division loses little. On 720x1280 the submit button becomes
        // 720*389/1080 = 259 by 1280*152/1920 = 101 pixels, with a 1280*70/1920 = 46 pixel top
        // margin.
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 389 / 1080, getResources().getDisplayMetrics().heightPixels * 152 / 1920);
        para.gravity = Gravity.CENTER_HORIZONTAL;
        para.setMargins(0, getResources().getDisplayMetrics().heightPixels * 70 / 1920, 0, 0);
        submit.setLayoutParams(para);

        // The back icon is 70x70 on a 1080x1920 screen, but its width and height scale separately,
        // so on other aspect ratios it is not square. Its left margin is 30/1080 of the width.
        RelativeLayout.LayoutParams para1 = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 70 / 1080, getResources().getDisplayMetrics().heightPixels * 70 / 1920);
        para1.addRule(RelativeLayout.CENTER_VERTICAL);
        para1.setMargins(getResources().getDisplayMetrics().widthPixels * 30 / 1080, 0, 0, 0);
        back.setLayoutParams(para1);

    }

}
