/*
 * Builds and shows a bottom dialog for one scan result: the type code picks its labels, icons and
 * the work of its four buttons, each of which calls into a QrResultAction. The constructor asks
 * AdManager to load the ad for slot 15. build() then composes the message and prepares a
 * CustomDialogBuilder, and show() creates the dialog, fills it, inserts a ready ad and subscribes
 * to EventBus. While subscribed, ad load events retry inserting the ad and ad click events hide
 * its container. Dismissal runs the caller's listener, destroys the ad and unsubscribes.
 */
package com.priverel.smart.scan.dialog.qr;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.self.smart.scan.instrument.R;
import com.cyvarel.lanbaoclean.MyApplication;
import com.cyvarel.lanbaoclean.utils.DensityUtils;
import com.cyvarel.lanbaoclean.utils.ExpressAdUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdClickEvent;
import unnamed.AdLoadEvent;
import unnamed.AdManager;
import unnamed.CustomDialog;
import unnamed.CustomDialog.CustomDialogBuilder;
import unnamed.AdHolder;

public class QrDialog {
    /**
     * Cleared by dismiss(); with a null context build() prepares no builder, so a later show()
     * does nothing.
     */
    public Context context;
    // Type codes: 1 Wi-Fi, 2 link, 3 contact, 4 product, 5 e-mail, 6 text.
    private final int mode;
    private final String header;
    /**
     * Replaced by an empty string in build() when null or empty.
     */
    private String body;
    /**
     * Text of the content view: header and body on two lines, or just the body when the header is
     * empty.
     */
    private String message;
    /**
     * Receives the button taps; its concrete class must match mode.
     */
    private QrResultAction actions;
    private CustomDialog dialog;
    /**
     * Set only by build() when a context is present; show() and setCancelable() do nothing while
     * it is null.
     */
    private CustomDialogBuilder dialogBuilder;
    /**
     * Last ad placed by loadAd(); destroyed when the dialog is dismissed.
     */
    private TTNativeExpressAd expressAd;
    /**
     * Looked up in show(), so it is null before that and ad events arriving earlier have no
     * effect.
     */
    private ViewGroup adContainer;
    private DismissListener listener;

    public QrDialog(Context context, String header, String body,
                    int type, QrResultAction actions) {
        this.context = context;
        this.header = header;
        this.body = body;
        this.mode = type;
        this.actions = actions;
        // Requested up front so the ad may be ready when show() runs; if not, onAdLoad inserts it
        // once it loads.
        AdManager.getInstance().loadAd(15);
    }

    /**
     * Puts a top icon on each action button by type, looking views up in the created dialog, so it
     * must run after create(). Link, contact, text and product layouts hide four_name, so only
     * three buttons get icons there; an unknown mode gets none.
     */
    private void styleButtons() {
        TextView firstButton = (TextView) dialog.findView(R.id.first_name);
        TextView secondButton = (TextView) dialog.findView(R.id.two_name);
        TextView thirdButton = (TextView) dialog.findView(R.id.three_name);
        TextView shareButton = (TextView) dialog.findView(R.id.four_name);

        if (mode == 6) {
            setIconDrawable(firstButton, R.drawable.ic_copy);
            setIconDrawable(secondButton, R.drawable.ic_open_link);
            setIconDrawable(thirdButton, R.drawable.ic_upload);
        } else if (mode == 1) {
            setIconDrawable(firstButton, R.drawable.ic_connect);
            setIconDrawable(secondButton, R.drawable.ic_copy);
            setIconDrawable(thirdButton, R.drawable.ic_copy);
            setIconDrawable(shareButton, R.drawable.ic_upload);
        } else if (mode == 4) {
            setIconDrawable(firstButton, R.drawable.ic_copy);
            setIconDrawable(secondButton, R.drawable.ic_open_link);
            setIconDrawable(thirdButton, R.drawable.ic_upload);
        } else if (mode == 2) {
            setIconDrawable(firstButton, R.drawable.ic_open_link);
            setIconDrawable(secondButton, R.drawable.ic_copy);
            setIconDrawable(thirdButton, R.drawable.ic_upload);
        } else if (mode == 3) {
            setIconDrawable(firstButton, R.drawable.ic_add);
            setIconDrawable(secondButton, R.drawable.ic_copy);
            setIconDrawable(thirdButton, R.drawable.ic_upload);
        } else if (mode == 5) {
            setIconDrawable(firstButton, R.drawable.ic_open_link);
            setIconDrawable(secondButton, R.drawable.ic_copy);
            setIconDrawable(thirdButton, R.drawable.ic_copy);
            setIconDrawable(shareButton, R.drawable.ic_upload);
        }
    }

    /**
     * Hides the ad area after the slot 15 ad is tapped; events for other slots are ignored. Runs
     * on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdClick(AdClickEvent event) {
        if (event.getSlot() == 15) {
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inserts a slot 15 ad that finished loading after show() had none ready.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoad(AdLoadEvent event) {
        if (event.getSlot() == 15) {
            loadAd(adContainer);
        }
    }

    /**
     * Composes message and configures the builder but creates no dialog; show() must follow.
     * Example: header "Home" and body "pw123" give message "Home\r\npw123". With a null context
     * the message is still set but dialogBuilder stays null.
     */
    public QrDialog build() {
        if (TextUtils.isEmpty(body)) {
            body = "";
        }
        if (!TextUtils.isEmpty(header)) {
            message = header + "\r\n" + body;
        } else {
            message = body;
        }
        if (context == null) {
            return this;
        }
        CustomDialogBuilder builder = new CustomDialogBuilder(context);
        builder.setContentLayout(R.layout.code_dialog);
        builder.setWidth(DensityUtils.getScreenWidth(MyApplication.getInstance()));
        builder.setCancelable(true);

        // The close button only hides the ad with INVISIBLE, so its space in the layout stays
        // reserved.
        builder.setOnClickListener(R.id.ad_close, view -> {
            if (adContainer != null) {
                adContainer.setVisibility(View.INVISIBLE);
            }
        });
        builder.setOnClickListener(R.id.first_name, new FirstButtonListener());
        builder.setOnClickListener(R.id.two_name, new SecondButtonListener());
        builder.setOnClickListener(R.id.three_name, new ThirdButtonListener());
        builder.setOnClickListener(R.id.four_name, new FourthButtonListener());
        // Dismissal is the one teardown point: notify the caller, release the ad and drop the
        // EventBus subscription taken in show().
        builder.setOnDismissListener(dialog -> {
            if (listener != null) {
                listener.onDismiss();
            }
            if (expressAd != null) {
                expressAd.destroy();
            }
            if (EventBus.getDefault().isRegistered(QrDialog.this)) {
                EventBus.getDefault().unregister(QrDialog.this);
            }
        });
        builder.setGravity(Gravity.BOTTOM);
        // Stored before the per-type setup below, which keeps editing the same builder object.
        this.dialogBuilder = builder;
        // For e-mail the third button copies the body, so it is hidden when the body is empty.
        if (this.mode == 5) {
            builder.setText(R.id.type_tv, context.getString(R.string.e_mail));
            builder.setText(R.id.first_name, "发送邮件");
            builder.setText(R.id.two_name, "复制邮箱");
            if (TextUtils.isEmpty(body)) {
                builder.setVisibility(R.id.three_name, View.GONE);
            } else {
                builder.setText(R.id.three_name, "复制内容");
            }
            builder.setText(R.id.four_name, context.getString(R.string.share));
        } else if (this.mode == 3) {
            builder.setText(R.id.type_tv, context.getString(R.string.contact));
            builder.setText(R.id.first_name, "添加");
            builder.setText(R.id.two_name, "复制");
            builder.setText(R.id.three_name, context.getString(R.string.share));
            builder.setVisibility(R.id.four_name, View.GONE);
            builder.setVisibility(R.id.three_line, View.GONE);
        } else if (this.mode == 1) {
            builder.setText(R.id.type_tv, context.getString(R.string.wi_fi));
            builder.setText(R.id.first_name, "链接WiFi");
            builder.setText(R.id.two_name, "复制名称");
            builder.setText(R.id.three_name, "复制密码");
            builder.setText(R.id.four_name, context.getString(R.string.share));
            if (TextUtils.isEmpty(header)) {
                builder.setVisibility(R.id.two_name, View.GONE);
                builder.setVisibility(R.id.two_line, View.GONE);
            }
        } else if (this.mode == 2) {
            builder.setText(R.id.type_tv, context.getString(R.string.link));
            builder.setText(R.id.first_name, "访问链接");
            builder.setText(R.id.two_name, "复制");
            builder.setText(R.id.three_name, context.getString(R.string.share));
            builder.setVisibility(R.id.four_name, View.GONE);
            builder.setVisibility(R.id.three_line, View.GONE);

        } else if (this.mode == 6) {
            builder.setText(R.id.type_tv, context.getString(R.string.text));
            builder.setText(R.id.first_name, context.getString(R.string.copy_text));
            builder.setText(R.id.two_name, context.getString(R.string.search_on_web));
            builder.setText(R.id.three_name, context.getString(R.string.share));
            builder.setVisibility(R.id.four_name, View.GONE);
            builder.setVisibility(R.id.three_line, View.GONE);

        } else if (this.mode == 4) {
            builder.setText(R.id.type_tv, context.getString(R.string.product_id));
            builder.setText(R.id.first_name, context.getString(R.string.search_on_ebay));
            builder.setText(R.id.two_name, context.getString(R.string.search_on_google));
            builder.setText(R.id.three_name, context.getString(R.string.share));
            builder.setVisibility(R.id.four_name, View.GONE);
            builder.setVisibility(R.id.three_line, View.GONE);
        }
        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Each call creates a new dialog from the builder, fills the text, styles the buttons, places
     * any ready ad, shows it and subscribes. An exception at any of these steps is swallowed, in
     * which case the dialog may not appear and no subscription is made.
     */
    public void show() {
        if (dialogBuilder != null) {
            dialog = dialogBuilder.create();
            try {
                adContainer = (ViewGroup) dialog.findView(R.id.express_ad_container);
                ((TextView) dialog.findView(R.id.conent)).setText(message);
                styleButtons();
                loadAd(adContainer);
                dialog.show();
                // Registered only once shown, so a dialog that never shows is not held by the bus.
                // EventBus rejects a second registration of the same subscriber. The dismiss
                // listener undoes this registration.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Changes the builder, so it only affects dialogs created by a later show().
     */
    public QrDialog setCancelable(boolean flag) {
        if (dialogBuilder != null) {
            dialogBuilder.setCancelable(flag);
        }
        return this;
    }

    /**
     * The context is cleared only when a showing dialog is dismissed.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            this.context = null;
        }

    }

    /**
     * Moves the ready slot 15 ad view into the container at index 0, first detaching it from any
     * previous parent, since a view can have only one parent. Does nothing if the container is not
     * yet known or no ad is ready. The context is cast to Activity, so the dialog must be created
     * with an Activity.
     */
    private void loadAd(ViewGroup container) {
        if (container == null) {
            return;
        }
        AdHolder adInfo = AdManager.getInstance().getAd(15);
        if (adInfo == null || adInfo.getExpressAd() == null) {
            return;
        }
        expressAd = adInfo.getExpressAd();
        ExpressAdUtils.setupExpressAd(expressAd, 15, (Activity) context, true);
        View adView = expressAd.getExpressAdView();
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.CENTER_HORIZONTAL;
        container.addView(adView, 0, params);
        // Reported only after the ad view is attached.
        AdManager.getInstance().onAdShown(15);
    }

    /**
     * Sizes the drawable to its minimum width and height, which setCompoundDrawables needs because
     * it does not size drawables itself, and places it above the text.
     */
    private void setIconDrawable(TextView textView, int iconRes) {
        Drawable drawable = getIconDrawable(textView, iconRes);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
    }

    private Drawable getIconDrawable(View view, int res) {
        return view.getResources().getDrawable(res);
    }

    public void setListener(DismissListener l) {
        this.listener = l;
    }

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Text copies header and body joined by a line break; every other known type runs the action's
     * primary click.
     */
    public class FirstButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View it) {

            if (mode == 5) {
                actions.onPrimaryClick();
            } else if (mode == 3) {
                actions.onPrimaryClick();
            } else if (mode == 1) {
                actions.onPrimaryClick();
            } else if (mode == 2) {
                actions.onPrimaryClick();
            } else if (mode == 6) {
                actions.copyText(header + "\r\n" + body);
            } else if (mode == 4) {
                actions.onPrimaryClick();
            }

        }
    }

    /**
     * Copies the header for e-mail and Wi-Fi, header plus body for contacts and the action's built
     * content for links; text runs the primary action and products search on Google.
     */
    public class SecondButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View it) {

            if (mode == 5) {
                actions.copyText(header);
            } else if (mode == 3) {
                actions.copyText(header + "\r\n" + body);
            } else if (mode == 1) {
                actions.copyText(header);
            } else if (mode == 2) {
                actions.copyContent();
            } else if (mode == 6) {
                actions.onPrimaryClick();
            } else if (mode == 4) {
                // The factory always pairs type 4 with ProductQrAction, which this cast relies on.
                ((ProductQrAction) actions).searchOnGoogle();
            }

        }
    }

    public class ThirdButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View it) {

            if (mode == 5) {
                actions.copyText(body);
            } else if (mode == 3) {
                actions.shareText(header + "\r\n" + body);
            } else if (mode == 1) {
                // The body holds the network name and the password on separate lines.
                String[] values = body.split("\r\n");
                String ssid = null, pwd = null;
                if (values != null && values.length > 0) {
                    ssid = values[0];
                }
                if (values != null && values.length > 1) {
                    pwd = values[1];
                }
                // With a single line, that value is copied as the password. Example: body
                // "Home\r\npw123" copies "pw123", while body "Home" copies "Home".
                if (pwd == null) {
                    pwd = ssid;
                }
                if (values == null) {
                    pwd = body;
                }
                actions.copyText(pwd);
            } else if (mode == 2) {
                actions.sharePayload();
            } else if (mode == 6) {
                actions.sharePayload();
            } else if (mode == 4) {
                actions.sharePayload();
            }
        }
    }

    /**
     * Only the e-mail and Wi-Fi layouts show this button; both share header and body on two lines.
     */
    public class FourthButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View it) {
            if (mode == 5) {
                actions.shareText(header + "\r\n" + body);
            } else if (mode == 1) {
                actions.shareText(header + "\r\n" + body);
            }

        }
    }
}
