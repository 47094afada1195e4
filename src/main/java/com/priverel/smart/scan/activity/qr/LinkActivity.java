/*
 * Takes one link from the user, normalises it into a URL and hands it to the shared creation flow
 * as code type 2. Text that already starts with http, https, ftp or magnet passes through
 * unchanged. Anything else gets an https scheme, adapted to how much of "://" was already typed.
 * The icon and title get transition names so that the shared-element animation from the type list
 * can land on them.
 */
package com.priverel.smart.scan.activity.qr;

import android.content.Intent;
import android.os.Build;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.self.smart.scan.instrument.R;

public class LinkActivity extends CreateCodeBaseActivity {
	private View icon;
	private EditText linkEdit;

	@Override
	protected int getLayoutId() {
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
		icon = this.findViewById(R.id.icon);
		View title = this.findViewById(R.id.title);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			/** view 参与进入、写出转场时，你必须使用 setTransitionName 方法为 view 定义一个唯一的名称 。
			 这通过 Activity 或 Fragment 最重要的 view 层级结构产生一个可识别的名称。 允许系统标定 view 在 activity 间的运动。
			 **/
			icon.setTransitionName("iconView");
			title.setTransitionName("title");
		}
		linkEdit = this.findViewById(R.id.edit);
		linkEdit.setHint("https://");
		indicatorView = findViewById(R.id.first_indicator);
		linkEdit.addTextChangedListener(firstWatcher);
		linkEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getMaxLength())});
		findViewById(R.id.back_title).setOnClickListener(view ->
				onBackPressed()
		);
	}

	@Override
	protected boolean isInputValid() {
		// The text is trimmed, so input of only spaces does not count here, and the base class
		// decides instead.
		if (linkEdit.getText().toString().trim().length() > 0) {
			return true;
		}
		return super.isInputValid();
	}

	@Override
	protected void putExtras(Intent data) {
		super.putExtras(data);
		final String text = linkEdit.getText().toString();
		final String textLow = text.toLowerCase();
		if (textLow.startsWith("http://")
				|| textLow.startsWith("https://")
				|| textLow.startsWith("magnet:?xt=urn:btih:")
				|| textLow.startsWith("ftp://")) {
				data.putExtra("createCode", text);
		} else {
			String finalText="";
			if (textLow.startsWith("//")){
				finalText="https:"+text;
			} else if(textLow.startsWith("/")){
				finalText="https:/"+text;
			} else if(textLow.startsWith("://")){
				finalText="https"+text;
			} else {
				finalText = "https://" + text;
			}
			data.putExtra("createCode", finalText);
		}
		// 2 matches the link code that QrContentTypeDetector returns.
		data.putExtra("CodeType", 2);
	}

	@Override
	protected int getMaxLength() {
		return 500;
	}


}
