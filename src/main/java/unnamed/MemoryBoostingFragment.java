/*
 * Starts a pulsing label and a background boost as soon as its view is created. The boost lists
 * apps, runs BoostMainFragment.boost on the io scheduler and delivers the freed byte count on the
 * main thread. The result opens BoostDoneActivity and removes this fragment through its delegate.
 * onDestroyView stops both the animation and the subscription, so a view torn down early gets no
 * late result.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvarel.lanbaoclean.boost.activity.BoostDoneActivity;
import com.self.smart.scan.instrument.R;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 内存加速 - boosts on a worker thread while "正在加速…" pulses, then opens BoostDoneActivity with the
 * bytes freed.
 */
public class MemoryBoostingFragment extends BaseFragment {

    private ObjectAnimator animator;
    private Disposable boosting;

    public MemoryBoostingFragment(FragmentDelegate delegate) {
        super(delegate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_memory_boosting, container, false);
        TextView boostingText = view.findViewById(R.id.boosting_text);
        boostingText.setText("正在加速…");
        // Fades alpha from 1 to 0.3 over 600 ms and back, with no end, until onDestroyView cancels
        // it.
        animator = ObjectAnimator.ofFloat(boostingText, "alpha", 1f, 0.3f);
        animator.setDuration(600);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
        // The background callable gets the application context, not the fragment's.
        Context context = getContext().getApplicationContext();
        boosting = Single.fromCallable(() -> BoostMainFragment.boost(context, BoostMainFragment.listApps(context)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBoostDone);
        return view;
    }

    private void onBoostDone(long freedBytes) {
        Intent intent = new Intent(delegate.activity, BoostDoneActivity.class);
        // The byte count goes under the "cleanStorage" extra for BoostDoneActivity.
        intent.putExtra("cleanStorage", freedBytes);
        delegate.activity.startActivity(intent);
        delegate.removeFragment(this);
    }

    @Override
    public void onDestroyView() {
        animator.cancel();
        // Disposing stops onBoostDone from running after this view is gone.
        boosting.dispose();
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }
}
