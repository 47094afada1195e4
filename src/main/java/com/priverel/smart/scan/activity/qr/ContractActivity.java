/*
 * Contact entry screen of the code-creation flow. It collects a name and a phone number, lets the
 * next step through once both are long enough, and hands CreateCodeActivity a vCard plus the plain
 * name and phone. Each override calls its base version first, so the next button and outgoing
 * intent exist before this screen adds its own fields.
 */
package com.priverel.smart.scan.activity.qr;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.self.smart.scan.instrument.R;

public class ContractActivity extends CreateCodeBaseActivity {

    private EditText firstEdit;
    private EditText secondEdit;

    @Override
    protected void initData() {
        super.initData();

        // 主线程空闲时让第一个输入框获取焦点
       Looper.myQueue().addIdleHandler(() -> {
           firstEdit.setFocusable(true);
           firstEdit.setFocusableInTouchMode(true);
           firstEdit.requestFocus();
           // Returning false removes the idle handler after its single run, so focus is requested
           // once.
           return false;
       });

        firstEdit.addTextChangedListener(firstWatcher);
        // The name is capped at getMaxLength (50 here) and the phone at the base
        // getSecondMaxLength (16).
        firstEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getMaxLength())});


        secondEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getSecondMaxLength())});


        secondEdit.addTextChangedListener(secondWatcher);

    }

    @Override
    protected void initView() {
        super.initView();
        firstEdit = findViewById(R.id.first_edit);
        secondEdit = findViewById(R.id.two_edit);
        indicatorView = findViewById(R.id.first_indicator);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.icon).setTransitionName("iconView");
        }
        findViewById(R.id.back_title).setOnClickListener(view -> onBackPressed());
    }

    @Override
    protected boolean isInputValid() {
        // Valid means a non-empty name and a phone of at least 3 characters, counted before
        // trimming; otherwise the base class answers false.
        if (firstEdit.getText().toString().length() > 0 && secondEdit.getText().toString().length() >= 3) {
            return true;
        }

        return super.isInputValid();
    }


    @Override
    protected void putExtras(Intent nextIntent) {
        super.putExtras(nextIntent);
        if (nextIntent != null) {
            String name = firstEdit.getText().toString().trim();
            String phone = secondEdit.getText().toString().trim();
            StringBuffer stringBuffer = new StringBuffer();
            // The lines are CRLF-separated, and CreateCodeActivity parses exactly this N/TEL
            // layout back out with a regex for history entries, so changing the layout changes
            // what that screen shows.
            stringBuffer.append("BEGIN:VCARD")
                    .append("\r\n")
                    .append("N:")
                    .append(name)
                    .append("\r\n")
                    .append("TEL:")
                    .append(phone)
                    .append("\r\n")
                    .append("END:VCARD");

            nextIntent.putExtra("createCode", stringBuffer.toString());
            // CodeType 3 selects the contact branch of CreateCodeActivity.renderContent, which
            // shows the contact extra as name and phone on two lines.
            nextIntent.putExtra("CodeType", 3);
            nextIntent.putExtra("contact", name + "\r\n" + phone);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contract;
    }

    @Override
    protected int getMaxLength() {
        return 50;
    }


}
