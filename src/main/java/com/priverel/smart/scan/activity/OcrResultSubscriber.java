/*
 * Observes one OCR recognition run and writes its outcome into OcrResultActivity's views and
 * history records. Subscribing stores the disposable on the activity and starts the scan
 * animation. A result is turned into text that fills ocrContent and both history objects, and
 * loadType becomes SUCCESS. On failure the same places get the exception message for
 * TokenLoseException, or a fixed network-failure text for anything else; loadType becomes ERROR
 * and the status view shows. Both endings go through onComplete, which resets to text mode and
 * shows a reward ad.
 */
package com.priverel.smart.scan.activity;

import android.view.View;

import com.priverel.smart.scan.activity.bean.HistoryBean;
import com.priverel.smart.scan.ocr.RecognitionResultBean;
import com.priverel.smart.scan.ocr.TokenLoseException;
import com.priverel.smart.scan.ocr.OcrRecognizer;
import com.cyvarel.lanbaoclean.utils.Analytics;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import unnamed.AdManager;

class OcrResultSubscriber implements Observer<RecognitionResultBean> {
    final OcrResultActivity ocrActivity;

    OcrResultSubscriber(OcrResultActivity ocrResultActivity) {
        this.ocrActivity = ocrResultActivity;
    }

    public void onSubscribe(Disposable disposable) {
        this.ocrActivity.recognitionDisposable = disposable;
        this.ocrActivity.startScanAnimation();
    }

    public void onNext(RecognitionResultBean recognitionResultBean) {
        // The same text goes to the view and to whichever of newHistory and history is non-null.
        String text = OcrRecognizer.toText(recognitionResultBean);
        this.ocrActivity.ocrContent.setText(text);
        this.ocrActivity.resultStatus.setVisibility(View.GONE);
        this.ocrActivity.loadType = HistoryBean.SUCCESS;
        if (this.ocrActivity.newHistory != null) {
            this.ocrActivity.newHistory.setContent(text);
        }
        if (this.ocrActivity.history != null) {
            this.ocrActivity.history.setContent(text);
        }
        Analytics.onEvent("ocr_success");
    }

    public void onError(Throwable throwable) {
        if (throwable instanceof TokenLoseException) {
            this.ocrActivity.ocrContent.setText(throwable.getMessage());
            if (this.ocrActivity.history != null) {
                this.ocrActivity.history.setContent(throwable.getMessage());
            }
            if (this.ocrActivity.newHistory != null) {
                this.ocrActivity.newHistory.setContent(throwable.getMessage());
            }
        } else {
            this.ocrActivity.ocrContent.setText("网络连接失败");
            if (this.ocrActivity.newHistory != null) {
                this.ocrActivity.newHistory.setContent("网络连接失败");
            }
            if (this.ocrActivity.history != null) {
                this.ocrActivity.history.setContent("网络连接失败");
            }
        }
        Map<String, String> map = new HashMap<>();
        // HashMap accepts a null value, so a throwable without a message is still logged.
        map.put("event", throwable.getLocalizedMessage());
        Analytics.onEvent("ocr_error", map);
        this.ocrActivity.loadType = HistoryBean.ERROR;
        this.ocrActivity.resultStatus.setVisibility(View.VISIBLE);
        // Called by hand because RxJava does not call onComplete after onError.
        onComplete();
    }

    public void onComplete() {
        this.ocrActivity.resetToTextMode();
        // Runs after every recognition, whether it succeeded or failed.
        this.ocrActivity.showRewardAd(AdManager.getInstance().getAd(20));
    }
}
