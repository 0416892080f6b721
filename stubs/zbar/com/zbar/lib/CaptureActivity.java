// Stand-in for the ZBar QR scanner screen (no camera here): the code's text is typed into a field,
// and "确定" returns it as the scan result (RESULT_OK, extra "RESULT").
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText codeEt = new EditText(this);
        codeEt.setHint("二维码内容");
        Button confirmBtn = new Button(this);
        confirmBtn.setText("确定");
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("RESULT", codeEt.getText().toString());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        layout.addView(codeEt);
        layout.addView(confirmBtn);
        setContentView(layout);
    }
}
