/*
 * Runs a two-stage account-cancellation screen. onCreate resolves views by resource name, styles
 * the warning texts and reads uid, token, server and role values from the launching intent.
 * Tapping tv_jao_disagree checks uid, token and the configured game id, then sends them through
 * ChannelDelAccountUtil for the current channel. On success, Jao88_acdisagree rewrites the texts
 * and swaps the buttons to a submitted state. From there bt_jao_agree logs out through Jao88 and
 * closes, while tv_jao_agree closes without submitting anything.
 */
package com.velraria.mid_common.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velraria.mid_common.Jao88;
import com.velraria.mid_common.callback.Jao88Callback;
import com.velraria.mid_common.config.ChannelConfig;
import com.velraria.mid_common.config.Jao88Config;
import com.velraria.mid_common.utils.ChannelDelAccountUtil;
import com.velraria.mid_common.utils.ResourcesId;
import com.velraria.mid_common.utils.TextViewUtils;

public class Jao88NewCancelAccountActivity extends BaseActivity {

    private TextView tv_jao_disagree, tv_jao_agree;
    private TextView bt_jao_agree;
    private TextView jao_tv_title;
    private TextView jao_tv_cancel_account_privacy, jao_tv_cancel_account_one, jao_tv_cancel_account_two;
    private View line_two;

    /**
     * Intent extras read once in onCreate; Uid and Token feed the cancellation request, while sid,
     * roleId and roleName are only logged here.
     */
    private String Uid;
    private String Token;
    private String sid, roleId, roleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesId.getResourcesId(this, "layout", "activity_new_cancel_account"));
        jao_tv_title = findViewById(ResourcesId.getResourcesId(this, "id", "jao_tv_title"));
        jao_tv_cancel_account_privacy = findViewById(ResourcesId.getResourcesId(this, "id", "jao_tv_cancel_account_privacy"));
        jao_tv_cancel_account_one = findViewById(ResourcesId.getResourcesId(this, "id", "jao_tv_cancel_account_one"));
        jao_tv_cancel_account_two = findViewById(ResourcesId.getResourcesId(this, "id", "jao_tv_cancel_account_two"));
        tv_jao_disagree = findViewById(ResourcesId.getResourcesId(this, "id", "tv_jao_disagree"));
        line_two = findViewById(ResourcesId.getResourcesId(this, "id", "line_two"));
        tv_jao_agree = findViewById(ResourcesId.getResourcesId(this, "id", "tv_jao_agree"));
        bt_jao_agree = findViewById(ResourcesId.getResourcesId(this, "id", "bt_jao_agree"));

        String mString = "   注意! 账号注销成功后，我们将对您在本游戏创建的所有角色信息进行删除或匿名化处理。";
        TextViewUtils.setSpanNew(this, jao_tv_cancel_account_privacy, mString, false, "#FF3232", 21, 33, 0, true, 6, 11, null);

        String mStrings = "   您在点击[确认注销] 按钮后，我们将视为您已成功向我们提交了账号注销申请，出于账号安全考虑，我们会为您的该账号提供3日的保护期。";
        SpannableString stringspan = new SpannableString(mStrings);
        // Bolds characters 7 up to 13, which in mStrings are the bracketed button label "[确认注销]",
        // coming after three leading spaces and four characters.
        stringspan.setSpan(new StyleSpan(Typeface.BOLD), 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        jao_tv_cancel_account_one.setText(stringspan);

        Uid = getIntent().getStringExtra("jaoUid");
        Token = getIntent().getStringExtra("jaoToken");
        sid = getIntent().getStringExtra("sid");
        roleId = getIntent().getStringExtra("roleId");
        roleName = getIntent().getStringExtra("roleName");
        Log.e("========jao88Uid  ", Uid + "sid  " + sid + "roleId  " + roleId + "roleName  " + roleName);

        tv_jao_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any missing uid, token or game id stops here with a toast, so no request is sent
                // with empty values; sid and role values are not required.
                if (TextUtils.isEmpty(Uid) || TextUtils.isEmpty(Jao88Config.gameId) || TextUtils.isEmpty(Token)) {
                    Toast.makeText(Jao88NewCancelAccountActivity.this, "参数有问题，请检查参数", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each field is appended with a leading ampersand, so uid "u1", token "t1" and
                // game id "g1" give "&uid=u1&token=t1&gameid=g1&type=1".
                StringBuilder params = new StringBuilder();
                params.append("&uid=" + Uid);
                params.append("&token=" + Token);
                params.append("&gameid=" + Jao88Config.gameId);
                params.append("&type=1");
                ChannelDelAccountUtil.CancelAccountVerify(Jao88NewCancelAccountActivity.this, ChannelConfig.appChannel,
                        params, new Jao88Callback() {
                            @Override
                            public void onSuccess(Bundle data) {
                                try {
                                    // Only a success callback switches the screen to the submitted
                                    // state; exceptions while rebuilding the views are printed and
                                    // not rethrown.
                                    Jao88_acdisagree();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFail(int code, String errorMsg) {
                                // A failure shows the callback's message and leaves the screen as
                                // it was, so the user can tap again.
                                Toast.makeText(Jao88NewCancelAccountActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });

        // Closes without calling the cancellation endpoint or logging out.
        tv_jao_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bt_jao_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs out through Jao88 before finishing; this button is made visible by
                // Jao88_acdisagree.
                Jao88.getInstance().logout(Jao88NewCancelAccountActivity.this);
                finish();
            }
        });

    }


    /**
     * Turns the screen into the submitted state: replaces both notice texts, retitles it, hides
     * tv_jao_disagree, line_two and tv_jao_agree, and shows bt_jao_agree and the second notice.
     */
    private void Jao88_acdisagree() {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder("   账号注销申请提交成功，如3日内登录游戏则默认取消注销申请。");
        // The click handler does nothing; the span exists to draw its range in #FF3232 without the
        // default link underline.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#FF3232")); //设置文字颜色
                ds.setUnderlineText(false); //取消下划线
            }
        };
        // Index 14 follows three spaces and the eleven characters up to the full-width comma;
        // adding the 17-character clause gives an end of 31, just before the closing period.
        int startIndexOfLink = 14;
        stringBuilder.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + "如3日内登录游戏则默认取消注销申请".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets the ClickableSpan receive touches, and the transparent highlight
        // stops a tap from painting a background over the red text.
        jao_tv_cancel_account_privacy.setMovementMethod(LinkMovementMethod.getInstance());
        jao_tv_cancel_account_privacy.setText(stringBuilder);
        jao_tv_cancel_account_privacy.setHighlightColor(Color.TRANSPARENT);

        jao_tv_cancel_account_one.setText("   如您未在3天内申请撤销，则该游戏所有角色信息将被正式注销，且永久无法找回。");
        jao_tv_title.setText("注销申请已提交");
        bt_jao_agree.setVisibility(View.VISIBLE);
        jao_tv_cancel_account_two.setVisibility(View.VISIBLE);
        tv_jao_disagree.setVisibility(View.GONE);
        line_two.setVisibility(View.GONE);
        tv_jao_agree.setVisibility(View.GONE);
    }


    /**
     * Empty so the back key cannot leave the screen, either before or after submission.
     */
    @Override
    public void onBackPressed() {
    }
}
