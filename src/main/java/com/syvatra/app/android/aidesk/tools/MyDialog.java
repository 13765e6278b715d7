/*
 * Confirm/cancel dialog built from R.layout.dialog. Callers set the message, the button texts and
 * the click callbacks before the dialog is first shown. onCreate then finds the views, copies the
 * stored strings into them and wires the buttons to the callbacks. A click only forwards to its
 * callback, so dismissing the dialog is left to the caller.
 */
package com.syvatra.app.android.aidesk.tools;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvatra.app.android.aidesk.R;

public class MyDialog extends Dialog {

	private TextView yes;// 确定按钮
	private TextView no;// 取消按钮
	private TextView titleTV;// 消息类型
	private TextView message;// 消息内容

	private String yesStr;// 确定按钮的显示内容
	private String noStr;// 取消按钮的显示内容
	private String titleStr;// 消息类型
	private String messageStr;// 消息内容

	private onNoOnclickListener noOnclickListener;// 否按钮被点击了的监听器
	private onYesOnclickListener yesOnclickListener;// 是按钮被点击了的监听器

	/**
	 * 设置取消按钮的显示内容和监听
	 * 
	 * @param str
	 * @param onNoOnclickListener
	 */
	public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
		// A null str keeps the current or layout text, but the listener is always replaced, so
		// passing null clears it.
		if (str != null) {
			noStr = str;
		}
		noOnclickListener = onNoOnclickListener;
	}
	/**
	 * 设置确定按钮的显示内容和监听
	 * 
	 * @param str
	 * @param onYesOnclickListener
	 */
	public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
		if (str != null) {
			yesStr = str;
		}
		yesOnclickListener = onYesOnclickListener;
	}

	public MyDialog(Context context, int theme) {
		super(context, theme);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog);
		// Touching outside the window does not close the dialog.
		setCanceledOnTouchOutside(false);
		// initView must run first because initData and initEvent dereference the views it finds.
		initView();
		initData();
		initEvent();
	}
	/**
	 * 初始化界面的控件
	 */
	private void initView() {
		yes = findViewById(R.id.ok);
		no = findViewById(R.id.cancel);
		message = findViewById(R.id.tv_dialog);
	}
	
	/**
	 * 初始化界面控件的显示数据
	 */
	private void initData() {
		// 标题控件未在布局中绑定时跳过
		if (titleStr != null && titleTV != null) { 
			titleTV.setText(titleStr);
		}
		// The copy runs only from onCreate, so strings set after the dialog is first created never
		// reach the views.
		if (messageStr != null) { 
			message.setText(messageStr);
		}
		if (yesStr != null) {
			yes.setText(yesStr);
		}
		if (noStr != null) {
			no.setText(noStr);
		}
	}

	/**
	 * 初始化界面控件的注册
	 */
	private void initEvent() {
		//设置右侧ok按钮监听
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The null check lets the dialog show before any callback is set; a click then
				// does nothing.
				if(yesOnclickListener != null){
					yesOnclickListener.onYesOnclick();
				}
			}
		});
		//设置左侧按钮的监听
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(noOnclickListener != null){
					noOnclickListener.onNoClick();
				}
			}
		});
	}
	/**
	 * 从外界为Dialog设置标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		// Takes a String, so it overloads Dialog.setTitle(CharSequence). It only stores the text
		// for initData and does not set the window title.
		titleStr = title;
	}

	/**
	 * 从外界为Dialog设置dialog的message
	 * 
	 * @param message1
	 */
	public void setMessage(String message1) {
		messageStr = message1;
	}


	/**
	 * 自定义取消按钮的点击事件
	 */
	public interface onNoOnclickListener {
		public void onNoClick();
	}

	/**
	 * 自定义确定按钮的点击事件
	 */
	public interface onYesOnclickListener {
		public void onYesOnclick();
	}
}
