/*
 * Second registration step. It compares the typed code with the Global.SMSCODE extra from the
 * launching intent and, on a match, opens RegStepCarOwnerActivity. A Timer sends a message every
 * second to the main-thread handler, which counts the static second field down on the button's
 * label and re-enables the button at zero. count starts the countdown; resetgetSmsBtn, onPause and
 * onDestroy stop it and restore 60; onResume starts it again while the button is still disabled.
 */
package com.rentebex.business.member;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.rentebex.R;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册二步
 */
public class RegStepTwoActivity extends CommonActivity {

	String cityId;
	EditText smsCodeText;

	String smsCode;

	/**
	 * Static, so the count is shared by every instance; each stop path puts it back to 60.
	 */
	static int second = 60;

	Button getSmsBtn;
	Timer timer;
	TimerTask timerTask;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// The first tick fires at once and shows 59. Values below 10 get a leading zero (9
			// shows as "09"). The tick that finds second at 0 calls resetgetSmsBtn, so the
			// countdown lasts about 60 seconds.
			if (second == 0) {
				resetgetSmsBtn();
			} else {
				second--;
				if (second >= 10) {
					getSmsBtn.setText("倒计时" + second + "秒");
				} else if (second < 10) {
					getSmsBtn.setText("倒计时0" + second + "秒");
				} else if (second == 0) {
					getSmsBtn.setText("重新获取");
					getSmsBtn.setEnabled(true);
				}

			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
		setContentView(R.layout.reg_fast_two);
		initViews();
		count();
	}

	private void initViews() {
		smsCodeText = (EditText) findViewById(R.id.reg_smscode);
		// If the extra is missing, smsCode is null and equals(null) is false, so every entry is
		// rejected.
		smsCode = getIntent().getStringExtra(Global.SMSCODE);

		getSmsBtn = (Button) findViewById(R.id.getSmsBtn);

		getSmsBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// count disables the button, so it can't be pressed again until resetgetSmsBtn
				// re-enables it.
				getSmsBtn.setTextColor(getResources().getColor(R.color.sc_red));
				getSmsBtn.setTextSize((float) 14.0);
				count();
			}
		});
	}

	@SuppressLint("ShowToast")
	public void nextStep(View view) {
		// The typed text is trimmed; the stored code is compared as it is.
		if (smsCodeText.getText().toString().trim().equals(smsCode)) {
			Intent intent = new Intent();
			intent.setClass(RegStepTwoActivity.this.getApplicationContext(),
					RegStepCarOwnerActivity.class);
			startActivity(intent);
			finish();
		} else {
			Toast.makeText(getApplicationContext(), "短信验证码输入错误！", 20).show();
		}
	}

	/**
	 * Cancelling the Timer stops further ticks; setting it to null also lets onResume see that no
	 * countdown is running.
	 */
	public void resetgetSmsBtn() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (timerTask != null) {
			timerTask = null;
		}
		second = 60;
		getSmsBtn.setTextColor(getResources().getColor(R.color.black));
		getSmsBtn.setText("重新获取");
		getSmsBtn.setEnabled(true);
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (timerTask != null) {
			timerTask = null;
		}
		second = 60;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The countdown stops and second goes back to 60 while paused. Because the button stays
		// disabled, onResume restarts the countdown from the full 60.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (timerTask != null) {
			timerTask = null;
		}
		second = 60;
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Right after onCreate, timer is not null, so the countdown is not started twice. After
		// onPause, timer is null and the disabled button shows the countdown was cut short.
		if (timer == null && !getSmsBtn.isEnabled()) {
			count();
		}
	}

	/**
	 * Each call creates a new Timer and overwrites the field. Callers rely on the button being
	 * disabled, or on a prior stop, so that two timers never tick together.
	 */
	public void count() {
		getSmsBtn.setEnabled(false);

		timerTask = new TimerTask() {
			public void run() {
				Message message = new Message();
				message.what = 0;
				handler.sendMessage(message);

			}
		};
		timer = new Timer();
		timer.schedule(timerTask, 0, 1000);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

}
