/*
 * Shows the memory freed by a boost. A zero result gets a separate message. The close button and
 * the back key both remove this fragment through the delegate.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvarel.lanbaoclean.utils.FileSizeFormatter;
import com.self.smart.scan.instrument.R;

/**
 * 一键加速 - result: the memory freed. Back and close remove it, which ends the boost screen.
 */
public class BoostResultFragment extends BaseFragment {

    /**
     * Bytes reported by BoostMainFragment.boost; never negative because that method clamps at
     * zero.
     */
    private final long freedBytes;

    public BoostResultFragment(FragmentDelegate delegate, long freedBytes) {
        super(delegate);
        this.freedBytes = freedBytes;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_boost_result, container, false);
        // Keeps touches from reaching the main fragment underneath.
        view.setClickable(true);
        TextView freedText = view.findViewById(R.id.boost_freed);
        // A zero gain, including a clamped drop, shows the phone-in-good-state message instead of
        // a size.
        if (freedBytes <= 0) {
            freedText.setText("手机状态良好");
        } else {
            FileSizeFormatter.FormattedSize size = FileSizeFormatter.format(freedBytes);
            freedText.setText("已释放内存：" + size.number + size.unit.mFullValue);
        }
        view.findViewById(R.id.boost_close).setOnClickListener(v -> delegate.removeFragment(this));
        return view;
    }

    @Override
    public boolean onBackPressed() {
        delegate.removeFragment(this);
        // Returning true tells FragmentDelegate.handleBackPressed the key was consumed, so the
        // activity does not also act on it.
        return true;
    }
}
