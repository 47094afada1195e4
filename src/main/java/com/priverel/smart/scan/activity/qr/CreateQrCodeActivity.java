/*
 * Shows the five kinds of code that can be created as a list and opens the matching input screen
 * when a row is tapped. initView creates and fills the adapter, and initData then attaches the
 * click listener, so initView must have run first or typeAdapter is null. On Lollipop and later,
 * content transitions are requested before the content view is set. The list then slides in with
 * an inflated enter transition, and the tapped row's icon is shared with the next screen under the
 * name "iconView". Each tap also logs an analytics event carrying the row position.
 */
package com.priverel.smart.scan.activity.qr;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.Pair;
import android.view.View;
import android.view.Window;

import com.priverel.smart.scan.BaseActivity;
import com.priverel.smart.scan.activity.bean.QrTypeBean;
import com.self.smart.scan.instrument.R;
import com.cyvarel.lanbaoclean.utils.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.QrTypeAdapter;

public class CreateQrCodeActivity extends BaseActivity {

    private QrTypeAdapter typeAdapter;

    public CreateQrCodeActivity() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_qr;
    }

    @Override
    protected void beforeSetContentView() {
        // Window features must be requested before the content view exists, which is why this runs
        // here rather than in initView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            supportRequestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
    }

    protected void initData() {
        // The list position doubles as the type index for buildIntent, so the row order from
        // buildTypeItems must match the cases of its switch.
        this.typeAdapter.setOnItemClickListener((item, position, holder) -> {
                Intent intent = this.buildIntent(position);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    View imageView = holder.getView(R.id.icon);
                    // "iconView" must equal the transition name that the target screen gives its
                    // icon, as EmailActivity, LinkActivity, TextActivity and WifiActivity do.
                    // Otherwise the shared-element animation cannot pair the two views.
                    Bundle ops = ActivityOptions.makeSceneTransitionAnimation(this, new Pair<View, String>(imageView, "iconView")).toBundle();
                    CreateQrCodeActivity.this.startActivity(intent, ops);
                } else {
                    CreateQrCodeActivity.this.startActivity(intent);
                }

        });
    }

    protected void initView() {
        this.applyEnterTransition();
        RecyclerView recyclerView = this.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.typeAdapter = new QrTypeAdapter(this);
        recyclerView.setAdapter(this.typeAdapter);
        this.typeAdapter.setData(this.buildTypeItems());
        this.findViewById(R.id.back_title).setOnClickListener(new BackClickListener(this));
    }

    private void applyEnterTransition() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition enterSet = TransitionInflater.from(this).inflateTransition(R.transition.activity_slide);
            this.getWindow().setEnterTransition(enterSet);
        }
    }

    /**
     * The order sets each row's position: 0 text, 1 link, 2 contact, 3 Wi-Fi, 4 e-mail.
     * buildIntent relies on this order.
     */
    private List<QrTypeBean> buildTypeItems() {
        List<QrTypeBean> types = new ArrayList();
        types.add(new QrTypeBean(R.drawable.ic_text, "文本", "输入文本，创建二维码"));
        types.add(new QrTypeBean(R.drawable.ic_link, "链接", "输入链接，创建二维码"));
        types.add(new QrTypeBean(R.drawable.ic_contract, "联系人", "输入联系人，创建二维码"));
        types.add(new QrTypeBean(R.drawable.ic_wifi, "Wi-Fi", "输入Wi-Fi，创建二维码"));
        types.add(new QrTypeBean(R.drawable.ic_email, "电子邮件", "输入电子邮件，创建二维码"));
        return types;
    }

    /**
     * Logs "enter_create_qr" with the position as a string before choosing a screen. For example,
     * tapping the Wi-Fi row sends position "3" and returns an intent for WifiActivity. Any
     * position outside 0 to 4 returns null.
     */
    private Intent buildIntent(int type) {
        Intent intent = null;
        Map<String, String> hash = new HashMap();
        hash.put("position",String.valueOf(type));
        Analytics.onEvent("enter_create_qr",hash);

        switch(type) {
            case 0:
                intent = new Intent(this, TextActivity.class);
                break;
            case 1:
                intent = new Intent(this, LinkActivity.class);
                break;
            case 2:
                intent = new Intent(this, ContractActivity.class);
                break;
            case 3:
                intent = new Intent(this, WifiActivity.class);
                break;
            case 4:
                intent = new Intent(this, EmailActivity.class);
        }
        return intent;
    }

}
