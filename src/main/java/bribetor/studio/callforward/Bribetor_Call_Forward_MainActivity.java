/*
 * Home menu with five image buttons. Three open the forwarding setup screens (not reachable, busy
 * and all), one opens the status screen, and one dials the cancel code directly. On Android 6.0
 * and later, CALL_PHONE is requested at start and asked for again after a denial. The stop button
 * still checks the permission itself before dialling. One interstitial is loaded in onCreate and
 * shown only after the not-reachable and stop taps, if it has loaded by then.
 */
package bribetor.studio.callforward;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Bribetor_Call_Forward_MainActivity extends AppCompatActivity {


    ImageView not_reach, busy, all, status, stop;
    InterstitialAd mInterstitialAd;
    /**
     * This array is requested with code 100 both from onCreate and from the result handler.
     */
    String[] permision = new String[]{Manifest.permission.CALL_PHONE};
    /**
     * Set on every tap of stop and read only inside that listener.
     */
    private String removenumber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bribetor_call_forward_activity_main);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(this.getString(R.string.full_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        not_reach = (ImageView) findViewById(R.id.not_reach);
        busy = (ImageView) findViewById(R.id.busy);
        all = (ImageView) findViewById(R.id.all);
        stop = (ImageView) findViewById(R.id.stop);
        status = (ImageView) findViewById(R.id.status);

        not_reach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getApplicationContext(), Bribetor_Call_Forward_Not_Reach_Service.class));

                // When the ad is ready it appears over the setup screen that was just started.
                // Otherwise it is skipped for this tap.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });


        busy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Bribetor_Call_Forward_Busy_Service.class));
            }
        });

        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Bribetor_Call_Forward_All_Service.class));
            }
        });

        status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Bribetor_Call_Forward_Status.class));
            }
        });


        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "##002#" cancels all call forwarding
                removenumber = "002";
                String hash = Uri.encode("#");
                Intent intent = new Intent(Intent.ACTION_CALL);
                // This produces tel:%23%23002%23. Each '#' is encoded so the whole code reaches
                // the dialler instead of being cut off as a URI fragment.
                intent.setData(Uri.parse("tel:" + hash + hash + removenumber + hash));
                if (ContextCompat.checkSelfPermission(Bribetor_Call_Forward_MainActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(Bribetor_Call_Forward_MainActivity.this, "Call permission denied", Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivity(intent);
                // The toast appears as soon as the call intent is started. Nothing here reads the
                // network's reply.
                Toast.makeText(Bribetor_Call_Forward_MainActivity.this, "Number Successfully Remove", Toast.LENGTH_SHORT).show();


                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

            }
        });


        // Runtime requests exist only from API 23 (M). On older versions CALL_PHONE is granted at
        // install from the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permision, 100);
            }
        }


        setLayout();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // requestCode is not compared, so any permission result goes through the check below on
        // its first entry only.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result, as when the request is interrupted, is ignored; a denial asks again,
        // unless the user chose not to be asked again, which the system would deny at once.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                requestPermissions(permision, 100);
            }
        }

    }


    void setLayout() {
        // One LayoutParams object is shared by all five buttons, so they all get the same size. On
        // 1080x1920 that is 610x160 pixels; on 720x1280 it is 406x106, because integer division
        // truncates 406.7 and 106.7.
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 610 / 1080, getResources().getDisplayMetrics().heightPixels * 160 / 1920);


        not_reach.setLayoutParams(para);
        busy.setLayoutParams(para);
        all.setLayoutParams(para);
        status.setLayoutParams(para);
        stop.setLayoutParams(para);

    }
}
