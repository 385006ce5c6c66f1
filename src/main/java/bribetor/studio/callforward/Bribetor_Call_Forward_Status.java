package bribetor.studio.callforward;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * Screen that asks the network for the state of each forwarding type. It stays open, so that another
 * type can be checked after one.
 */
public class Bribetor_Call_Forward_Status extends Activity {

    ImageView not_reach, busy, all, back;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bribetor_call_forward_status);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        not_reach = (ImageView) findViewById(R.id.not_reach);
        busy = (ImageView) findViewById(R.id.busy);
        all = (ImageView) findViewById(R.id.all);
        back = (ImageView) findViewById(R.id.back);

        not_reach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "*#62#" asks for forwarding when not reachable
                dial("62");
            }
        });

        busy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "*#67#" asks for forwarding when busy
                dial("67");
            }
        });

        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "*#21#" asks for unconditional forwarding
                dial("21");
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    void dial(String code) {
        // Every '#' is sent as "%23"; for code 21 the data is "tel:*%2321%23".
        String hash = Uri.encode("#");
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:*" + hash + code + hash));
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Call permission denied", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(intent);
    }
}
