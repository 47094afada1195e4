/*
 * Runs the cleaner's home screen. The clean, deep-clean and junk-scan buttons first ask at runtime
 * for both storage permissions and hand their own listener to AndPermission. The boost and
 * statistics buttons check usage access and open PermissionActivity with code 2 or 10 when it is
 * missing. Weather JSON is fetched on an IO thread by loadWeather and delivered on the main thread
 * to WeatherSubscriber.
 */
package com.cyvarel.lanbaoclean;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.self.smart.scan.instrument.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.cyvarel.lanbaoclean.bean.WeatherBean;
import com.cyvarel.lanbaoclean.boost.activity.BoostMainActivity;
import com.cyvarel.lanbaoclean.permission.PermissionActivity;
import com.cyvarel.lanbaoclean.utils.DeviceUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 清理首页：天气、垃圾清理、深度清理、加速和应用统计入口。
 */
public class MainActivity extends BaseActivity {
    /**
     * True from onCreate to onDestroy. PermissionActivity opens this screen on back when it is false.
     */
    public static boolean show;

    /**
     * Package-private, like showDate and tipGone, so other classes in this package can reach them.
     */
    TextView wenDuTv;
    TextView weatherTv;
    private View permissionTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show = true;
        setContentView(R.layout.activity_main);
        wenDuTv = findViewById(R.id.wendu_tv);
        weatherTv = findViewById(R.id.weather_tv);
        permissionTip = findViewById(R.id.permission_tip);

        // Each listener runs only after both storage permissions are granted; no denial action is
        // registered here.
        findViewById(R.id.btn_clean).setOnClickListener(v -> requestStorage(new CleanPermissionListener(this)));
        findViewById(R.id.btn_deep_clean).setOnClickListener(v -> requestStorage(new DeepScanPermissionListener(this)));
        findViewById(R.id.btn_scan_junk).setOnClickListener(v -> requestStorage(new ScanPermissionListener(this)));
        findViewById(R.id.btn_boost).setOnClickListener(v -> {
            // Usage access is checked on every click, so granting it in settings takes effect
            // without recreating this screen.
            if (DeviceUtils.isPermissionEnabled()) {
                startActivity(BoostMainActivity.createIntent(this, 0));
            } else {
                PermissionActivity.startPermission(2, this);
            }
        });
        findViewById(R.id.btn_statistic).setOnClickListener(v -> {
            if (DeviceUtils.isPermissionEnabled()) {
                startActivity(StatisticActivity.class);
            } else {
                PermissionActivity.startPermission(10, this);
            }
        });

        // fromCallable runs loadWeather on the IO scheduler, and its bean or its IOException
        // reaches WeatherSubscriber on the main thread.
        Observable.fromCallable(this::loadWeather)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WeatherSubscriber(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        show = false;
    }

    private void requestStorage(Action<List<String>> listener) {
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .onGranted(listener)
                .start();
    }

    /**
     * Connects and reads with a 5000 ms limit each; any status other than 200 throws an
     * IOException carrying the code, for example "weather http 404".
     */
    private WeatherBean loadWeather() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(getString(R.string.weather_url)).openConnection();
        try {
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("weather http " + connection.getResponseCode());
            }
            // The reader is closed by try-with-resources and the connection is disconnected in
            // finally, whether parsing succeeds or throws.
            try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                return new Gson().fromJson(reader, WeatherBean.class);
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * 显示今天的日期，例如“12月16日 星期二”。
     */
    void showDate(TextView tv) {
        // Locale.CHINA makes EEEE a Chinese weekday name whatever the device language is.
        tv.setText(new SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(new Date()));
    }

    void tipGone() {
        // GONE also frees the tip's space in the layout, unlike INVISIBLE.
        permissionTip.setVisibility(View.GONE);
    }
}
