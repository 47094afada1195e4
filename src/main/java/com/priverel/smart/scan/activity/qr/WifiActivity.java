/*
 * Collects a network name, a security type and a password, and builds a WIFI: payload for the
 * shared creation flow as code type 1. The security field is read-only and filled from a
 * ListPopupWindow with three choices. The third choice means no password and hides the password
 * row through an animation run by PopupItemClickListener. That listener reads and writes
 * securityEdit, passwordEdit, popupWindow, passwordLayout, passwordLayoutHeight and
 * passwordAnimationDone directly, which is why those fields are package-visible. initView must run
 * before initData, which attaches listeners to the views initView found.
 */
package com.priverel.smart.scan.activity.qr;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.support.v7.widget.ListPopupWindow;
import android.text.Editable;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.self.smart.scan.instrument.R;
import com.cyvarel.lanbaoclean.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class WifiActivity extends CreateCodeBaseActivity {

    private EditText ssidEdit;
    EditText securityEdit;
    EditText passwordEdit;
    private ImageButton selectArrowButton;
    private View securityRow;
    private ImageButton passwordToggle;
    List<String> securityTypes;
    private String noPasswordText;
    ListPopupWindow popupWindow;
    View passwordLayout;
    /**
     * The full height of the password row in pixels, recorded after layout. It stays 0 until then
     * and serves as the start or end of the show and hide animations.
     */
    int passwordLayoutHeight;
    /**
     * False while the password row is mid-animation; onClick then refuses to open the popup.
     */
    boolean passwordAnimationDone = true;
    private PopupListAdapter securityAdapter;

    public WifiActivity() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi;
    }

    protected void initData() {
        super.initData();
        // Focus is requested only once the main queue goes idle. Returning false removes the
        // handler after one run.
        Looper.myQueue().addIdleHandler(() -> {
                this.ssidEdit.setFocusable(true);
                this.ssidEdit.setFocusableInTouchMode(true);
                this.ssidEdit.requestFocus();
                return false;
        });
        this.selectArrowButton.setOnClickListener(this);
        this.ssidEdit.addTextChangedListener(this.firstWatcher);
        this.ssidEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.getMaxLength())});
        this.passwordEdit.addTextChangedListener(this.secondWatcher);
        this.passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.getSecondMaxLength())});
        // The field stays enabled but cannot take focus and has no key listener. Taps therefore
        // reach onClick and open the popup, while typing into it is impossible.
        this.securityEdit.setEnabled(true);
        this.securityEdit.setFocusable(false);
        this.securityEdit.setKeyListener(null);
        // The insertion order fixes the indices: 0 WPA/WPA2, 1 WEP, 2 the localized no-password
        // label. PopupItemClickListener and putExtras both rely on index 2.
        this.securityTypes = new ArrayList();
        this.securityTypes.add("WPA/WPA2");
        this.securityTypes.add("WEP");
        this.noPasswordText = getString(R.string.no_paswword);
        this.securityTypes.add(noPasswordText);
        this.securityAdapter = new PopupListAdapter(this.securityTypes);
    }

    protected void initView() {
        super.initView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View icon = this.findViewById(R.id.icon);
            icon.setTransitionName("iconView");
        }

        this.indicatorView = this.findViewById(R.id.first_indicator);
        this.secondIndicatorView = this.findViewById(R.id.three_indicator);
        this.ssidEdit = this.findViewById(R.id.first_edit);
        this.securityEdit = this.findViewById(R.id.two_edit);
        securityEdit.setOnClickListener(this);
        this.passwordEdit = this.findViewById(R.id.three_edit);
        selectArrowButton = this.findViewById(R.id.select_arrwo);
        securityRow = findViewById(R.id.two_name);
        passwordToggle = this.findViewById(R.id.ps_status);
        this.passwordToggle.setOnClickListener(this);
        passwordLayout = findViewById(R.id.pasw_layout);
        // Posted so the height is read after the row has been measured; before layout it would be
        // 0.
        passwordLayout.post(() -> passwordLayoutHeight = passwordLayout.getMeasuredHeight());
        this.findViewById(R.id.back_title).setOnClickListener(view -> onBackPressed());
    }

    protected boolean isInputValid() {
        // When the row is hidden, only the SSID is needed; otherwise both SSID and password must
        // be non-empty. Neither is trimmed, and the base class is not consulted.
        if (passwordLayout.getVisibility() == View.GONE) {
            return ssidEdit.getText().toString().length() > 0;
        } else {
            return ssidEdit.getText().toString().length() > 0
                    && passwordEdit.getText().toString().length() > 0;
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open popup, and the next one leaves the screen.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        super.onBackPressed();
    }

    protected void putExtras(Intent intent) {
        super.putExtras(intent);

            if (intent != null) {
                String password = this.passwordEdit.getText().toString();
                String ssid = this.ssidEdit.getText().toString();
                String security = this.securityEdit.getText().toString();
                // The no-password label becomes an empty T: value. Example: SSID Home, password
                // 12345678, WPA/WPA2 gives "WIFI:S:Home;P:12345678;T:WPA/WPA2;". Special characters
                // in the SSID and password are escaped, so "a;b" is written "a\;b".
                if (security.endsWith(this.securityTypes.get(2))) {
                    security = "";
                }
                StringBuffer code = new StringBuffer();
                // With no password chosen, the listener has cleared the password and security is
                // empty. SSID Home then gives "WIFI:S:Home;P:;T:;". The T: value is written
                // without escaping.
                code.append("WIFI:").append("S:").append(QrCodeUtils.escapeField(ssid)).append(";").append("P:").append(QrCodeUtils.escapeField(password)).append(";").append("T:").append(security).append(";");
                intent.putExtra("createCode", code.toString());
                intent.putExtra("CodeType", 1);
            }
    }

    protected int getSecondMaxLength() {
        // The password is capped at 30 characters; the SSID uses the inherited getMaxLength.
        return 30;
    }


    /**
     * 按钮的点击监听，根据ID判断是哪个按钮触发的事件进行相应操作
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.select_arrwo:
            case R.id.two_edit:
                // The popup opens only when no password-row animation is running, so a new pick
                // cannot start while the row is half resized.
                if (passwordAnimationDone) {
                    this.showListPopupWindow(view);
                }
                break;
            case R.id.ps_status:
                // 获取密码的显示隐藏状态（是否被选中）
                boolean isSelected = this.passwordToggle.isSelected();
                // 重新设置密码的显示隐藏状态
                this.passwordToggle.setSelected(!isSelected);
                // 根据密码的显示隐藏状态重新设置密码框的文本
                if (isSelected) {
                    this.passwordEdit
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                } else {
                    this.passwordEdit
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                }
                // 将光标移动到文本的最后一位
                Editable text = passwordEdit.getText();
                // The cursor is moved to the end only when there is text to select.
                if (text != null && text.length() > 0) {
                    this.passwordEdit.setSelection(text.length());
                }
                break;

            default:
                break;
        }
    }

    public void showListPopupWindow(View anchorView) {
        // A new popup is built on each open and kept in popupWindow, so that onBackPressed and
        // PopupItemClickListener can dismiss it.
        popupWindow = new ListPopupWindow(this);
        popupWindow.setAdapter(securityAdapter);
        popupWindow.setOnItemClickListener(new PopupItemClickListener(this));

        String security = securityEdit.getText().toString();
        // Marks the first entry whose label the current field text ends with. If none matches, the
        // adapter keeps whatever selection it had before.
        for (int i = 0; i < securityTypes.size(); i++) {
            if (security != null && security.endsWith(securityTypes.get(i))) {
                securityAdapter.setSelectedPosition(i);
                break;
            }
        }

        // 312dp wide, shifted 16dp left and 5dp down from securityRow.
        popupWindow.setWidth(DensityUtils
                .dp2px(this.getApplicationContext(), 312));
        popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        popupWindow.setAnchorView(securityRow);
        popupWindow.setHorizontalOffset(-DensityUtils.dp2px(this
                .getApplicationContext(), 16));
        popupWindow.setVerticalOffset(DensityUtils.dp2px(this.getApplicationContext(),5));
        // Non-modal, so the popup does not take focus; an open popup is closed by this activity's
        // onBackPressed.
        popupWindow.setModal(false);
        popupWindow.show();
    }
}
