/*
 * Shows an OCR result for either a new scan or a saved record. A new scan arrives as a sticky
 * BitmapHolder event in showResult, which builds newHistory and starts recognition, with results
 * handled by OcrResultSubscriber. A saved HistoryBean comes in the "history" intent extra and is
 * shown without recognizing. While recognizing is true, clicks are refused and back asks for
 * confirmation. loadType tracks the recognition state and is written back on exit: to newHistory
 * in onDestroy, or to history in onBackPressed when it changed. The share dialog's callbacks
 * export the text through ShareExporter, and ShareResultObserver observes the result.
 */
package com.priverel.smart.scan.activity;

import android.animation.ObjectAnimator;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.priverel.smart.scan.BaseActivity;
import com.priverel.smart.scan.activity.bean.BitmapHolder;
import com.priverel.smart.scan.activity.bean.HistoryBean;
import com.priverel.smart.scan.activity.bean.HistoryRepository;
import com.priverel.smart.scan.ocr.RecognitionResultBean;
import com.priverel.smart.scan.ocr.OcrRecognizer;
import com.priverel.smart.scan.widget.LoadingDialog;
import com.github.chrisbanes.photoview.PhotoView;
import com.jaeger.library.a_2;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.self.smart.scan.instrument.R;
import com.yanzhenjie.permission.AndPermission;
import com.cyvarel.lanbaoclean.utils.DensityUtils;
import com.cyvarel.lanbaoclean.utils.MainHandler;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import unnamed.AdLoadEvent;
import unnamed.AdManager;
import unnamed.TipDialog;
import unnamed.ContentShareManager;
import unnamed.ConfirmDialog;
import unnamed.AdHolder;
import unnamed.ShareExporter;
import unnamed.TextValidator;
import unnamed.ToastUtil;
import unnamed.ShareFormatDialog;

/**
 * 扫描结果页面
 */
public class OcrResultActivity extends BaseActivity implements View.OnClickListener, ShareFormatDialog.ShareCallback {

    /**
     * Scan-line image that slides down the content container while recognition runs;
     * resetToTextMode hides it.
     */
    private ImageView animIv;
    private View textBtn, pictureBtn, pictureLayout;
    View resultStatus;
    private PhotoView photoView;
    private ObjectAnimator scanAnimator;
    private View contentContainer;
    EditText ocrContent;
    private InputMethodManager inputMethodManager;
    private LoadingDialog loadingDialog;

    /**
     * Set only by showResult from a new scan, so it stays null for history records; recycled in
     * onDestroy.
     */
    Bitmap bitmap;
    /**
     * Disposed when the loading dialog is cancelled and again in onDestroy if still live.
     */
    Disposable recognitionDisposable;
    /**
     * Non-null only when the activity was opened with a "history" extra (see startHistory). A fresh scan
     * leaves it null.
     */
    HistoryBean history;
    /**
     * Created only in showResult; onDestroy saves it with whatever loadType holds at that moment.
     */
    HistoryBean newHistory;
    /**
     * Timestamped file path for the new scan, also stored as newHistory's image URL.
     */
    String imagePath;
    /**
     * 判断是否正在识别，退出时根据此判断是否弹窗确认
     */
    private volatile boolean recognizing = true;
    /**
     * 识别状态，退出时写入数据库
     */
    volatile int loadType = HistoryBean.LOADING;

    /**
     * 处理图片识别结果
     */
    private Observer<RecognitionResultBean> recognitionObserver = new OcrResultSubscriber(this);
    /**
     * Built on the first successful copy and reused; released in onDestroy.
     */
    private TipDialog tipDialog;
    /**
     * Created in initData; shows the abandon prompt on back during recognition and is dismissed by
     * resetToTextMode.
     */
    private ConfirmDialog confirmDialog;
    /**
     * 在主线程中执行
     */
    Runnable saveBitmapRunnable = new SaveBitmapRunnable(this);
    /**
     * 分享调用处理
     */
    Disposable shareDisposable;
    /**
     * 观察分享结果
     */
    private Observer shareObserver = new ShareResultObserver(this);

    /**
     * Built in initView with this activity as its ShareCallback, so onShareWord, onSharePdf and
     * onShareTxt receive its choices.
     */
    ShareFormatDialog shareDialog;


    /**
     * 隐藏加载框
     */
    final void dismissLoadingDialog() {
        // Guards both the never-created and the already-hidden case, so it is safe to call from
        // any result path.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 停止识别并切换为文本模式
     */
    final void resetToTextMode() {
        // Cleared first so that clicks and back work again once recognition has ended.
        recognizing = false;
        animIv.setVisibility(View.GONE);
        if (scanAnimator != null) {
            // Listeners are removed before cancel and end so that neither call fires their end or
            // cancel callbacks; nulling lets a later startScanAnimation build a fresh animator.
            scanAnimator.removeAllListeners();
            scanAnimator.cancel();
            scanAnimator.end();
            scanAnimator = null;
        }
        textBtn.setSelected(true);
        pictureBtn.setSelected(false);
        pictureLayout.setVisibility(View.GONE);
        // The abandon-recognition prompt no longer applies once recognition has stopped.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    /**
     * 隐藏输入法
     */
    private void hideKeyboard() {
        if (inputMethodManager == null) {
            // Looked up lazily on the first keyboard hide and cached.
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(ocrContent.getWindowToken(), 0);

    }

    /**
     * 显示加载框
     */
    final void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
            // Cancelling the dialog disposes the recognition subscription and nulls it, so
            // onDestroy finds nothing left to dispose.
            loadingDialog.setOnCancelListener(() -> {
                if (recognitionDisposable != null && !recognitionDisposable.isDisposed()) {
                    recognitionDisposable.dispose();
                    recognitionDisposable = null;
                }
            });
            loadingDialog.show(this);
        }
    }

    /**
     * 开始扫描（切换扫描按钮样式，显示扫描动画）
     */
    final void startScanAnimation() {
        animIv.setVisibility(View.VISIBLE);// 显示样式修改为正在识别
        resultStatus.setVisibility(View.GONE);//隐藏点击识别按钮
        recognizing = true;
        // Posted so the container has been measured before its height is read.
        contentContainer.post(() -> {
            if (scanAnimator == null) {
                // Travel distance is the container height minus 64dp; for example, a 1000px
                // container at density 3 (64dp = 192px) moves the image from 0 to 808px.
                scanAnimator = ObjectAnimator.ofFloat(animIv, "translationY", 0,
                        contentContainer.getMeasuredHeight() - DensityUtils.dp2px(getApplicationContext(), 64));
                scanAnimator.setDuration(1500);
                // Repeats until resetToTextMode or onDestroy cancels it.
                scanAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                scanAnimator.start();
            }
        });
    }


    @Override
    protected void initData() {
        textBtn.setOnClickListener(this);
        pictureBtn.setOnClickListener(this);
        pictureLayout.setOnClickListener(this);
        resultStatus.setOnClickListener(this);
        findViewById(R.id.copy).setOnClickListener(this);
        findViewById(R.id.upload).setOnClickListener(this);

        findViewById(R.id.back).setOnClickListener(this);
        // Registering delivers any sticky BitmapHolder straight to showResult, so a new scan
        // starts recognizing here.
        EventBus.getDefault().register(this);
        confirmDialog = new ConfirmDialog(this);

        // Set only by startHistory. Its presence means an existing record is shown and nothing is
        // recognized on open.
        history = (HistoryBean) getIntent().getSerializableExtra("history");
        // History path: recognition is off, the text tab is shown, and the recognize button stays
        // visible unless the saved record succeeded, so a failed record can be run again.
        if (history != null) {
            recognizing = false;
            Glide.with(photoView).load(history.getImgUrl()).into(photoView);

            ocrContent.setText(history.getContent());
            textBtn.setSelected(true);
            pictureBtn.setSelected(false);
            pictureLayout.setVisibility(View.GONE);
            // Copied so that onBackPressed writes to the database only when a new recognition
            // changes the state.
            loadType = history.getLoadType();
            if (history.getLoadType() == HistoryBean.SUCCESS) {
                resultStatus.setVisibility(View.GONE);
            } else {
                resultStatus.setVisibility(View.VISIBLE);
            }
        }
        // Requests the slot-20 ad; onAdLoad receives the load event.
        AdManager.getInstance().loadAd(20);
    }

    @Override
    protected void initView() {
        textBtn = findViewById(R.id.text_btn);
        pictureBtn = findViewById(R.id.picture_btn);
        ocrContent = findViewById(R.id.ocr_content);
        pictureLayout = findViewById(R.id.picture_fl);
        photoView = findViewById(R.id.photo_view);
        // The picture tab is the default; the history path in initData switches to the text tab.
        pictureBtn.setSelected(true);
        pictureLayout.setVisibility(View.VISIBLE);
        animIv = findViewById(R.id.anim_iv);
        animIv.setColorFilter(getResources().getColor(R.color.colorPrimary));

        resultStatus = findViewById(R.id.result_status);
        contentContainer = findViewById(R.id.content_container);
        shareDialog = new ShareFormatDialog(this, this);
    }

    /**
     * 广告加载完成后，不在识别中时展示激励视频广告
     *
     * @param adLoadEvent 广告加载事件，包含广告
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoad(AdLoadEvent adLoadEvent) {
        // Events for other slots are ignored, and so is a slot-20 load that arrives while
        // recognition is still running.
        if (adLoadEvent.getSlot() == 20) {
            if (!recognizing) {
                showRewardAd(adLoadEvent.getAdHolder());
            }
        }
    }


    @Override
    public void onBackPressed() {
        // While recognizing, back only shows the prompt and does not finish the activity.
        if (recognizing) {
            if (confirmDialog != null) {
                confirmDialog.show("图片正在识别，是否放弃本次识别？");
            }
        } else {
            // Only saved records are updated, and only when loadType changed: the row is updated
            // by id in LitePal, then the bean is posted on EventBus.
            if (history != null && loadType != history.getLoadType()) {
                history.setLoadType(loadType);
                ContentValues values = new ContentValues();
                values.put("content", history.getContent());
                values.put("loadType", loadType);
                LitePal.update(HistoryBean.class, values, history.getId());
                EventBus.getDefault().post(history);
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // Every click, including the back button, is refused until recognition ends.
        if (recognizing) {
            ToastUtil.show("图片正在识别中");
            return;
        }
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.text_btn:
                if (!textBtn.isSelected()) {
                    textBtn.setSelected(true);
                    pictureBtn.setSelected(false);
                    pictureLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.picture_btn:
                if (!pictureBtn.isSelected()) {
                    ocrContent.clearFocus();
                    hideKeyboard();
                    pictureBtn.setSelected(true);
                    textBtn.setSelected(false);
                    pictureLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.copy:
                // Copies only text that passes TextValidator after trimming; otherwise nothing
                // happens and no tip is shown.
                if (TextValidator.isValid(ocrContent.getText().toString().trim())) {
                    ContentShareManager.getInstance().copy(ocrContent.getText().toString().trim());
                    if (tipDialog == null) {
                        tipDialog = new TipDialog();
                    }
                    tipDialog.showTip(this, "已复制到剪切板中！");
                }
                break;
            case R.id.result_status:
                // Re-recognition uses the in-memory bitmap for a new scan, or the saved image path
                // for a history record; both report to the same observer.
                if (bitmap != null) {
                    OcrRecognizer.recognize(bitmap).subscribe(recognitionObserver);
                } else {
                    OcrRecognizer.recognizePath(history.getImgUrl()).subscribe(recognitionObserver);
                }
                break;
            case R.id.upload:
                //上传之前先判断有没有读取写入存储的权限，没有则申请
                if (AndPermission.hasPermissions(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
                    shareDialog.show(false);
                } else {
                    // When the storage permissions are missing, both are requested; once they are
                    // granted, UploadPermissionGrantedListener shows the share dialog.
                    AndPermission.with(getApplicationContext()).runtime().permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                            .onGranted(new UploadPermissionGrantedListener(this)).start();
                }
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The sticky BitmapHolder is removed so that a later instance does not receive this scan's
        // bitmap again.
        super.onDestroy();
        BitmapHolder stickyEvent = EventBus.getDefault().getStickyEvent(BitmapHolder.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        EventBus.getDefault().unregister(this);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (tipDialog != null) {
            tipDialog.release();
        }
        if (recognitionDisposable != null && !recognitionDisposable.isDisposed()) {
            recognitionDisposable.dispose();
        }
        if (shareDisposable != null && !shareDisposable.isDisposed()) {
            shareDisposable.dispose();
        }
        if (scanAnimator != null) {
            scanAnimator.cancel();
        }
        // 退出时把识别状态保存到数据库
        if (newHistory != null) {
            // If recognition is still pending at exit, LOADING is what gets saved.
            newHistory.setLoadType(loadType);
            HistoryRepository.saveHistory(newHistory, true);
        }
        shareDialog.release();
    }

    /**
     * 接收扫描页传来的图片并开始识别
     *
     * @param bitmapHolder 图片对象传递
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void showResult(BitmapHolder bitmapHolder) {
        // A null holder ends the screen, since there is nothing to recognize.
        if (bitmapHolder == null) {
            finish();
            return;
        }
        this.bitmap = bitmapHolder.getBitmap();
        // Colons from the time are turned into hyphens, giving a file name of the form yyyy-MM-dd
        // HH-mm-ss.jpg.
        imagePath = ShareExporter.getImagePath(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE).format(new Date()).replace(":", "-") + ".jpg");
        // Posted to the main handler, so it runs only after this event handler returns.
        MainHandler.getHandler().post(saveBitmapRunnable);
        // 生成一个新的历史记录对象
        newHistory = new HistoryBean();
        newHistory.setCreateTime(System.currentTimeMillis());
        newHistory.setImgUrl(imagePath);
        newHistory.setType(HistoryBean.TYPE_OCR);
        photoView.setImageBitmap(bitmap);
        // Recognition starts at once; recognizing is already true from its initial value.
        OcrRecognizer.recognize(bitmap).subscribe(recognitionObserver);
    }


    @Override
    public void onShareWord() {
        // Word and text exports pass only the trimmed text; the PDF export also passes a capture
        // of the text view.
        ShareExporter.exportFile("全能扫描王分享word.doc", ocrContent.getText().toString().trim(), null).subscribe(shareObserver);
    }

    @Override
    protected int getLayoutId() {
        a_2.a(this);
        return R.layout.activity_ocr_result;
    }

    @Override
    public void onSharePdf() {
        ShareExporter.exportFile("全能扫描王分享pdf.pdf", ocrContent.getText().toString().trim(), ShareExporter.capture(ocrContent)).subscribe(shareObserver);

    }

    /**
     * Launches for a result with request code 200, carrying the record that initData reads back as
     * "history".
     */
    public static void startHistory(MyPdfActivity myPdfActivity, HistoryBean historyBean) {
        Intent intent = new Intent(myPdfActivity, OcrResultActivity.class);
        intent.putExtra("history", historyBean);
        myPdfActivity.startActivityForResult(intent, 200);
    }

    /**
     * Shows the GDT reward ad first and the TT one only if there is no GDT ad; slot 20 is reported
     * as shown only when one of them was displayed.
     */
    final void showRewardAd(AdHolder holder) {
        if (holder != null) {
            RewardVideoAD gdtRewardAd = holder.getGdtRewardAd();
            TTRewardVideoAd ttRewardAd = holder.getTtRewardAd();
            if (gdtRewardAd != null) {
                gdtRewardAd.showAD(this);
                AdManager.getInstance().onAdShown(20);
            } else if (ttRewardAd != null) {
                ttRewardAd.showRewardVideoAd(this);
                AdManager.getInstance().onAdShown(20);
            }
        }
    }


    @Override
    public void onShareTxt() {
        ShareExporter.exportFile("全能扫描王分享txt.txt", ocrContent.getText().toString().trim(), null).subscribe(shareObserver);
    }

}
