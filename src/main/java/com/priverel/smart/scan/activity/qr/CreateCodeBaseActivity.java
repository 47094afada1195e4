/*
 * Base for the entry screens of code creation. It starts the next button disabled and dimmed. On a
 * tap, it asks the subclass whether the input is valid. If so, it lets the subclass add extras to
 * an intent for CreateCodeActivity and starts it. Subclasses override isInputValid, putExtras, the
 * length limits and the layout. The two watchers receive this activity.
 */
package com.priverel.smart.scan.activity.qr;

import android.content.Intent;
import android.support.annotation.Keep;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.priverel.smart.scan.BaseActivity;
import com.self.smart.scan.instrument.R;

import unnamed.ToastUtil;

public class CreateCodeBaseActivity extends BaseActivity implements View.OnClickListener {
    private Intent nextIntent;

    protected TextView indicatorView;
    protected TextView secondIndicatorView;


    protected TextWatcher firstWatcher = new FirstInputWatcher(this);

    @Keep
    @Override
    protected void initData() {

        nextButton.setOnClickListener(this);

    }

    Button nextButton;

    @Override
    protected void initView() {
        nextButton = findViewById(R.id.next);
        nextButton.setText("下一步");
        fromPage = getIntent().getBooleanExtra("from", false);

        nextIntent = new Intent(this, CreateCodeActivity.class);

        nextButton.setClickable(false);
        nextButton.setAlpha(0.4f);


        // Static so CreateCodeActivity can name the saved file after the moment entry began;
        // onDestroy sets it back to 0.
        startTime = System.currentTimeMillis();


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next: {
                if (!isInputValid()) {

                    ToastUtil.show("内容不能为空");
                    return;
                }
                // The same intent is reused on every tap, and putExtras overwrites its extras each
                // time.
                putExtras(nextIntent);

                startActivity(nextIntent);

                break;
            }
        }
    }

    private boolean fromPage;


    @Override
    protected int getLayoutId() {
        return 0;
    }

    public static long startTime;


    @Override
    protected void onDestroy() {
        // Resets the shared background choice so the next creation starts from background 0.
        BackgroundState.type = 0;
        startTime = 0;
        super.onDestroy();
    }


    protected TextWatcher secondWatcher = new SecondInputWatcher(this);



    protected boolean isInputValid() {
        return false;
    }




    protected int getMaxLength() {
        return 50;
    }

    protected int getSecondMaxLength() {
        return 16;
    }



    protected void putExtras(Intent nextIntent) {
        nextIntent.putExtra("from", fromPage);
        nextIntent.putExtra("BgType", BackgroundState.type);
    }
}
