/*
 * Final step of code creation, and also the viewer for a saved history entry. Content and type
 * arrive as intent extras. When no content is passed, they come from a serialized HistoryBean
 * instead. renderContent turns them into a readable summary for the type. Choosing a background
 * posts a QrImageRunnable. Saving and sharing read codeBitmap, and both first check storage
 * permission. When permission is missing, they request it with a callback that continues the
 * action. initData uses typeList, which initView sets up, so initView has to run first. Both
 * volatile bitmaps are recycled in onDestroy.
 */
package com.priverel.smart.scan.activity.qr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverel.smart.scan.BaseActivity;
import com.priverel.smart.scan.activity.MyHomeActivity;
import com.priverel.smart.scan.activity.bean.HistoryBean;
import com.priverel.smart.scan.widget.LoadingDialog;
import com.self.smart.scan.instrument.R;
import com.yanzhenjie.permission.AndPermission;
import com.cyvarel.lanbaoclean.utils.Analytics;
import com.cyvarel.lanbaoclean.utils.DensityUtils;
import com.cyvarel.lanbaoclean.utils.MainHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.ShareExporter;
import unnamed.SpacingDecoration;
import unnamed.TipDialog;

/**
 * Shows the generated code over a selectable background and lets the user save it to storage or
 * share it. When the tip dialog reports dismiss, the activity returns home.
 */
public class CreateCodeActivity extends BaseActivity implements View.OnClickListener, TipDialog.DismissCallback {
    ImageView codeBackground;
    /**
     * 要生成二维码的内容
     */
    String codeContent;
    int codeType;
    /**
     * 二维码图片生成的内容
     */
    volatile Bitmap codeBitmap;

    volatile Bitmap cachedBitmap;
    /**
     * Background drawables in adapter order; positions 0 and 1 hold the same drawable.
     */
    int[] bgDrawables = {R.drawable.bg_1, R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3, R.drawable.bg_4,
            R.drawable.bg_5};
    /**
     * Boxed copy of bgDrawables, filled at the end of initView and handed to the adapter in
     * initData.
     */
    private List<Integer> bgDrawableIds = new ArrayList<>();
    TextView contentView;
    private RecyclerView typeList;
    private int bgType;
    private BackgroundTypeAdapter typeAdapter;
    private View codeBgLayout;

    private TextView contentTypeView;
    private ImageView typeIcon;
    /**
     * Position of the background last applied, so tapping the already applied item does not
     * redraw.
     */
    private int selectedBg;
    private int bgPosition;
    TipDialog tipDialog;
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.create_code_activity;
    }

    /**
     * Hides the loading dialog only when it exists and is showing; the instance stays in the
     * field.
     */
    final void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }

    /**
     * 标记是否正在保存二维码，防止点击多次保存
     */
    boolean saving = false;

    /**
     * 保存二维码
     */
    final void saveCodeImage() {
        showDialog();

        SimpleDateFormat format =
                new SimpleDateFormat("yyyy-MM-dd" + " HH:mm", Locale.SIMPLIFIED_CHINESE);

        // The name uses the entry screen's startTime, not the current time; startTime is 0 once
        // that screen is destroyed, which formats as the epoch in the device's time zone.
        String name = format.format(new Date(CreateCodeBaseActivity.startTime));
        if (typeAdapter != null) {
            name = name + "-" + typeAdapter.getSelectedName();
        }

        // Keeps ':' out of the file name, so a time of 09:30 becomes 09-30.
        name = name.replace(":", "-");
        name = name + ".jpg";
        ShareExporter.saveImage(codeBitmap, name).subscribe(new SaveImageConsumer(this));
    }

    final void showDialog() {
        // The dialog is created and shown only while the field is null; once it exists, later
        // calls neither rebuild nor reshow it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
            loadingDialog.setOnCancelListener(() -> {
            });
            loadingDialog.show(CreateCodeActivity.this);
        }
    }

    @Override
    public void dismiss() {
        // TipDialog's dismiss callback: closing the tip leaves this screen for the home screen.
        goHome();
    }

    @Override
    protected void initData() {
        typeAdapter = new BackgroundTypeAdapter(this);
        typeAdapter.setData(bgDrawableIds);
        typeList.setAdapter(typeAdapter);
        // The assignment makes the initially drawn background (BgType extra, default 0) both the
        // highlighted item and selectedBg.
        typeAdapter.setSelectedPosition(selectedBg = bgType);

        Analytics.onEvent("create_qr");

        typeAdapter.setOnItemClickListener((object, pos, viewHolder) -> {
            if (selectedBg != pos) {
                applyBackground(pos);
                selectedBg = pos;
            }
            // The highlight is set again even when the same item is tapped.
            typeAdapter.setSelectedPosition(pos);
        });
    }

    @Override
    protected void initView() {
        codeContent = getIntent().getStringExtra("createCode");
        // CodeType defaults to -1, which matches no case in renderContent, so the text views stay
        // as inflated.
        codeType = getIntent().getIntExtra("CodeType", -1);
        bgType = getIntent().getIntExtra("BgType", 0);
        codeBackground = findViewById(R.id.code_bg);

        contentView = findViewById(R.id.content);
        typeList = findViewById(R.id.type_list);
        codeBgLayout = findViewById(R.id.code_bg_layout);
        contentTypeView = findViewById(R.id.content_type);
        typeIcon = findViewById(R.id.icon);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        typeList.setLayoutManager(layoutManager);

        typeList.addItemDecoration(new SpacingDecoration(this, 1, DensityUtils.dp2px(getApplicationContext(),
                7.0f), 0));
        findViewById(R.id.complete).setOnClickListener(CreateCodeActivity.this);
        findViewById(R.id.back_title).setOnClickListener(CreateCodeActivity.this);
        findViewById(R.id.share).setOnClickListener(CreateCodeActivity.this);

        HistoryBean historyBean = (HistoryBean) getIntent().getSerializableExtra("history");
        // A history entry is used only when no content extra came in; the save button is then
        // hidden, leaving only sharing.
        if (TextUtils.isEmpty(codeContent) && historyBean != null) {
            codeContent = historyBean.getContent();
            codeType = historyBean.getQrTyp();
            findViewById(R.id.complete).setVisibility(View.GONE);
        }

        renderContent(contentView, codeContent, codeType);
        // Draws the first background before bgDrawableIds is filled; only the adapter in initData
        // needs that list.
        applyBackground(bgType);

        for (int id : bgDrawables) {
            bgDrawableIds.add(id);
        }
        tipDialog = new TipDialog(this);
    }

    void goHome() {
        Intent intent = new Intent(this, MyHomeActivity.class);
        // CLEAR_TOP closes the activities above an existing home instance, which removes the
        // creation screens from the back stack; finish closes this one too.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share: {
                if (AndPermission.hasPermissions(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE")) {
                    // Shares whatever codeBitmap holds at the moment of the tap.
                    shareImage(codeBitmap);
                } else {
                    // Without storage permission, the request starts and SharePermissionCallback
                    // shares the code once it is granted.
                    AndPermission.with(getApplicationContext()).runtime().permission(
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE").onGranted(new SharePermissionCallback(this)).start();
                }

                break;
            }
            case R.id.complete: {
                // saving is set before the permission check, so taps during the permission request
                // or the save are ignored until something clears the flag.
                if (saving) {
                    return;
                }
                saving = true;


                if (AndPermission.hasPermissions(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE")) {
                    saveCodeImage();
                } else {
                    AndPermission.with(getApplicationContext()).runtime().permission(
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE").onGranted(new PermissionGrantedCallback(this)).start();
                }

                break;
            }
            case R.id.back_title: {
                CreateCodeActivity.this.finish();
                break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both bitmaps are recycled after super.onDestroy, so nothing may draw them after this
        // point.
        if (codeBitmap != null) {
            codeBitmap.recycle();
        }
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
        }
    }

    /**
     * Square code of side width that keeps the quiet zone (trim false); it is null whenever
     * createQrBitmap fails to encode.
     */
    final Bitmap generateQrBitmap(int width) {
        return QrCodeUtils.createQrBitmap(codeContent, width, width, false);
    }


    /**
     * Entry for reopening a saved record: only the history extra is set, so initView takes content
     * and type from it and hides saving.
     */
    public static void start(Activity activity, HistoryBean historyBean) {
        Intent intent = new Intent(activity, CreateCodeActivity.class);
        intent.putExtra("history", historyBean);
        activity.startActivity(intent);
    }

    /**
     * Stores the choice in the static BackgroundState.type, which the base screen's onDestroy
     * resets, and posts the redraw to the main handler; locks on the activity, as shareImage does.
     */
    private synchronized void applyBackground(int bgType) {
        BackgroundState.type = bgType;
        bgPosition = bgType;
        MainHandler.getHandler().post(new QrImageRunnable(CreateCodeActivity.this, bgType));
    }

    /**
     * Fills the content text, type label and icon for types 6 (text), 1 (Wi-Fi), 2 (link), 3
     * (contact) and 5 (e-mail). Each branch swallows exceptions, so malformed content can leave
     * the views partly set.
     */
    private void renderContent(TextView contentText, String content, int codeType) {
        StringBuffer stringBuffer = new StringBuffer();
        String password = "";
        switch (codeType) {
            case 6: {
                try {
                    stringBuffer.append(content);
                    contentText.setText(content);

                    contentTypeView.setText(getText(R.string.text));
                    typeIcon.setImageResource(R.drawable.ic_text);
                } catch (Exception e) {
                }
                break;
            }
            case 1: {
                try {
                    String name = "";
                    String encryption = "";
                    // 解析 WIFI 二维码内容：S 为名称，T 为加密方式，P 为密码

                    if (content.contains("WIFI:") && content.contains("S:") && content.contains("P:")) {
                        // Example: "WIFI:T:WPA;S:Home;P:a\;b;;" gives password "a;b", because
                        // fieldEnd skips the escaped ';'. The same string gives encryption "WPA"
                        // and name "Home".
                        String passwordPart = content.substring(content.indexOf("P:"));
                        password = QrCodeUtils.unescapeField(passwordPart.substring("P:".length(), QrCodeUtils.fieldEnd(passwordPart)));

                        // T is optional; without it the network shows as having no password.
                        if (content.contains("T:")) {
                            String typePart = content.substring(content.indexOf("T:"));
                            // The encryption value is cut at the next ';' with no escape handling,
                            // unlike name and password.
                            encryption = typePart.substring("T:".length(), typePart.indexOf(";"));
                        }

                        String namePart = content.substring(content.indexOf("S:"));
                        name = QrCodeUtils.unescapeField(namePart.substring("S:".length(), QrCodeUtils.fieldEnd(namePart)));
                    }

                    if (TextUtils.isEmpty(encryption)) {
                        encryption = getString(R.string.no_paswword);
                    }
                    stringBuffer.append(encryption).append("\r\n").append(password);
                    // Shown as name, encryption and password, one per line.
                    contentText.setText(name + "\r\n" + encryption + "\r\n" + password);
                    contentTypeView.setText(getText(R.string.wi_fi));
                    typeIcon.setImageResource(R.drawable.ic_wifi);
                } catch (Exception e) {
                }
                break;
            }
            case 2: {
                try {
                    stringBuffer.append(content);
                    contentText.setText(content);
                    contentTypeView.setText(getText(R.string.link));
                    typeIcon.setImageResource(R.drawable.ic_link);
                } catch (Exception e) {

                }
                break;
            }
            case 3: {
                try {
                    String contact = getIntent().getStringExtra("contact");
                    if (contact == null) {
                        // A record reopened from history has only the vCard ContractActivity built.
                        contact = content.replaceFirst("^BEGIN:VCARD\r\nN:(.*)\r\nTEL:(.*)\r\nEND:VCARD$", "$1\r\n$2");
                    }
                    // If the content does not match that exact vCard layout, replaceFirst returns
                    // it unchanged. The raw text is then split, and the first line is taken as the
                    // name.
                    String[] array = contact.split("\r\n");
                    String tempName = "";
                    String tempPhone = "";
                    if (array != null && array.length > 0) {
                        tempName = array[0];
                        if (array.length > 1) {
                            tempPhone = array[1];
                            stringBuffer.append(tempPhone);
                        }
                    }
                    if (contact != null) {
                        contentText.setText(contact);
                    }
                    contentTypeView.setText(getText(R.string.contact));
                    typeIcon.setImageResource(R.drawable.ic_contract);
                } catch (Exception e) {
                }
                break;
            }
            case 5: {
                try {
                    // 邮件二维码内容格式：MATMSG:TO:收件人地址;SUB:邮件标题;BODY:邮件正文;;
                    String to = "";
                    String subject = "";
                    String mailContext = "";
                    String sub_key = "SUB:";
                    String body_key = "BODY:";
                    String to_key = "TO:";
                    // Fields are read only when the content starts with "MATMSG:TO:". For example,
                    // "MATMSG:TO:x;SUB:Hi;BODY:p\;q;;" gives recipient "x", subject "Hi" and body
                    // "p;q". Content with any other prefix shows just a line break.
                    if (content.startsWith("MATMSG:" + to_key)) {
                        int subindex = content.indexOf(sub_key);
                        if (subindex != -1) {
                            subject = content.substring(subindex);
                            int subTempIndex = QrCodeUtils.fieldEnd(subject);
                            if (subTempIndex != -1) {
                                subject = QrCodeUtils.unescapeField(subject.substring(sub_key.length(), subTempIndex));
                            }
                        }

                        int bodyIndex = content.indexOf(body_key);
                        if (bodyIndex != -1) {
                            String bodyPart = content.substring(bodyIndex);
                            int bodyTempIndex = QrCodeUtils.fieldEnd(bodyPart);
                            if (bodyTempIndex != -1) {
                                mailContext = QrCodeUtils.unescapeField(bodyPart.substring(body_key.length(), bodyTempIndex));
                            }
                        }

                        // The recipient ends at the first unescaped semicolon in the whole string.
                        int toIndex = QrCodeUtils.fieldEnd(content);
                        if (toIndex != -1)
                            to = QrCodeUtils.unescapeField(content.substring("MATMSG:".length() + to_key.length(), toIndex));
                    }
                    stringBuffer.append(mailContext);
                    // Only recipient and body are displayed; the parsed subject is not shown.
                    contentText.setText(to + "\r\n" + mailContext);
                    contentTypeView.setText(getText(R.string.e_mail));
                    typeIcon.setImageResource(R.drawable.ic_email);
                } catch (Exception e) {
                }
                break;
            }
            default:
                break;
        }
    }


    synchronized void shareImage(final Bitmap b) {
        // Shows the loading dialog, then hands b to ShareExporter as share.jpg, with
        // ShareImageConsumer receiving the result.
        showDialog();
        ShareExporter.createShareImage("share.jpg", b).subscribe(new ShareImageConsumer(this));
    }


}
