/*
 * Takes free text and passes it unchanged to the shared creation flow as code type 6. It reuses
 * the link layout and replaces the icon and both titles with the text versions. The icon and title
 * are named for the shared-element transition from the type list.
 */
package com.priverel.smart.scan.activity.qr;

import android.content.Intent;
import android.os.Build;
import android.text.InputFilter;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.self.smart.scan.instrument.R;

public class TextActivity extends CreateCodeBaseActivity {
	private ImageView iconImage;
	private EditText textEdit;

	@Override
	protected int getLayoutId() {
		// Shares its layout with LinkActivity; initView relabels it for text input.
		return R.layout.activity_link;
	}

	@Override
	protected void beforeSetContentView() {
		super.beforeSetContentView();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			/**
			 Window.FEATURE_CONTENT_TRANSITIONS 属性必须设置在 Activity 的 conentView 被设置前。
			 因此，通常在 Activity 的"onCreate"方法中。
			 **/
			supportRequestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS);
		}
	}

	@Override
	protected void initView() {
		super.initView();
		iconImage = this.findViewById(R.id.icon);
		iconImage.setImageResource(R.drawable.ic_text);
		TextView titleView = this.findViewById(R.id.title);
		TextView backTitleView = this.findViewById(R.id.back_title);
		backTitleView.setText("文本");
		titleView.setText("文本");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			/** view 参与进入、写出转场时，你必须使用 setTransitionName 方法为 view 定义一个唯一的名称 。
			 这通过 Activity 或 Fragment 最重要的 view 层级结构产生一个可识别的名称。 允许系统标定 view 在 activity 间的运动。
			 **/
			iconImage.setTransitionName("iconView");
			titleView.setTransitionName("title");
		}
		textEdit = this.findViewById(R.id.edit);
		indicatorView = findViewById(R.id.first_indicator);
		textEdit.addTextChangedListener(firstWatcher);
		textEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getMaxLength())});
		findViewById(R.id.back_title).setOnClickListener(view ->
				onBackPressed()
		);
	}

	@Override
	protected boolean isInputValid() {
		// The text is trimmed for this check, so input of only spaces is not valid, even though
		// the stored text is not trimmed.
		if (textEdit.getText().toString().trim().length() > 0) {
			return true;
		}
		return super.isInputValid();
	}

	@Override
	protected void putExtras(Intent data) {
		super.putExtras(data);
		final String text = textEdit.getText().toString();
		// No escaping or prefix is applied, so the text is stored as typed, up to 500 characters.
		data.putExtra("createCode", text);
		// 6 is also what QrContentTypeDetector returns for content it cannot classify.
		data.putExtra("CodeType", 6);
	}

	@Override
	protected int getMaxLength() {
		return 500;
	}


}
