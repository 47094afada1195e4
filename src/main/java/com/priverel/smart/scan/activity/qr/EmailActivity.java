/*
 * Collects an e-mail recipient and a message body and turns them into a MATMSG payload, which is
 * put into the intent extras for the shared creation flow as code type 5. initView looks up the
 * fields, and initData then attaches the watchers and length limits, so that order is required.
 * The recipient is capped at 100 characters and the body at 500. Each field drives its own watcher
 * and indicator pair from the base class.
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

public class EmailActivity extends CreateCodeBaseActivity {

    private EditText firstEdit;
    private EditText twoEdit;

    public EmailActivity() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_email;
    }

    protected void initData() {
        super.initData();
        // Focus is requested only once the main queue goes idle, after the pending setup messages
        // have run. Returning false removes the handler after this single run.
        Looper.myQueue().addIdleHandler(() -> {
            this.firstEdit.setFocusable(true);
            this.firstEdit.setFocusableInTouchMode(true);
            this.firstEdit.requestFocus();
            return false;
        });
        this.firstEdit.addTextChangedListener(this.firstWatcher);
        this.firstEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.getMaxLength())});
        this.twoEdit.addTextChangedListener(this.secondWatcher);
        this.twoEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.getSecondMaxLength())});
    }

    protected void initView() {
        super.initView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View icon = this.findViewById(R.id.icon);
            icon.setTransitionName("iconView");
        }

        this.firstEdit = this.findViewById(R.id.first_edit);
        this.twoEdit = this.findViewById(R.id.two_edit);
        this.indicatorView = this.findViewById(R.id.first_indicator);
        this.secondIndicatorView = this.findViewById(R.id.two_indicator);
        this.findViewById(R.id.back_title).setOnClickListener(view -> EmailActivity.this.onBackPressed());
    }

    protected boolean isInputValid() {
        // A non-empty recipient alone makes the input valid; otherwise the base class decides. The
        // text is not trimmed, so a recipient of only spaces counts, unlike in LinkActivity.
        return this.firstEdit.getText().toString().length() > 0 ? true : super.isInputValid();
    }

    protected void putExtras(Intent intent) {
        super.putExtras(intent);
        String receiver = this.firstEdit.getText().toString();
        String content = this.twoEdit.getText().toString();
        StringBuffer mailcode = new StringBuffer();
        mailcode.append("MATMSG:").append("TO:").append(QrCodeUtils.escapeField(receiver)).append(";").append("SUB:").append(";").append("BODY:").append(QrCodeUtils.escapeField(content)).append(";");
        intent.putExtra("createCode", mailcode.toString());
        // 5 is also the code QrContentTypeDetector returns for text containing "MATMSG:TO:".
        intent.putExtra("CodeType", 5);
    }

    protected int getMaxLength() {
        return 100;
    }

    protected int getSecondMaxLength() {
        return 500;
    }
}
