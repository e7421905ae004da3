/*
 * Shows the account-cancellation notice from a layout whose view ids are looked up by name at
 * runtime; tapping tv_jao_agree closes the screen.
 */
package com.velraria.mid_common.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velraria.mid_common.utils.ResourcesId;

public class Jao88CancelAccountActivity extends BaseActivity {
    private TextView tv_jao_agree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesId.getResourcesId(this, "layout", "activity_cancel_account"));
        tv_jao_agree = findViewById(ResourcesId.getResourcesId(this, "id", "tv_jao_agree"));
        tv_jao_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Left empty so the back key does nothing; the screen only closes through tv_jao_agree.
     */
    @Override
    public void onBackPressed() {
    }
}
