/*
 * Collects the car-owner registration form, filters and caps the text fields as the user types,
 * checks them on submit, and passes the built request path and query string to RegCarOwnerDialog.
 * The city id, uid and mobile number are read once in onCreate and go into the query string. The
 * brand id comes back later from RegCarOwnerBrandActivity through onActivityResult. The radio
 * group sets isOwnercar, which controls whether the car number and brand rows are shown and
 * whether they are required on submit.
 */
package com.rentebex.business.member;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.rentebex.R;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class RegStepCarOwnerActivity extends CommonActivity {

	public static final String TAG = "RegStepCarOwnerActivity";

	private EditText nickNameText;
	private EditText nameText;
	EditText carNumText;
	EditText pwdText;
	EditText rpwdText;
	EditText icodeText;

	SharedPreferences sp = null;

	private String cityId;
	String uid;
	String sjhm;

	private String nickname;
	String xm;
	String carnum;
	String pwd;
	String rpwd;
	String icode;

	private LinearLayout lypaizhao;
	private LinearLayout lychexing;

	private TextView tvBrandId;
	/**
	 * "-1" means no brand picked yet; submit rejects it while isOwnercar is true, and
	 * onActivityResult replaces it with whatever "brandid" extra comes back.
	 */
	private String brandid = "-1";
	private String brandicode;
	private String brandimage;
	private String brandinfo;

	/**
	 * Starts true, so car number and brand are required until rb2 is checked.
	 */
	private boolean isOwnercar = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
		setContentView(R.layout.reg_common);
		// Must be set before initViews, because getCityChar parses cityId to fill the plate-prefix
		// label.
		cityId = StringUtil.getCityId(RegStepCarOwnerActivity.this);
		uid = StringUtil.getUid(RegStepCarOwnerActivity.this);
		sjhm = StringUtil.getMp(RegStepCarOwnerActivity.this);
		initViews();
	}

	/**
	 * 过滤特殊字符的方法
	 */
	public static String stringFilter(String str)
			throws PatternSyntaxException {
		String regEx = "[/\\:*?<>|\"\n\t ？;,.：，。~！@#￥%……&*（）——+【】、“”]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("");
	}

	public void initViews() {
		nickNameText = (EditText) findViewById(R.id.reg_nickname);
		// Gives the nickname field the initial focus when the form opens.
		nickNameText.setFocusable(true);
		nickNameText.setFocusableInTouchMode(true);
		nickNameText.requestFocus();
		nameText = (EditText) findViewById(R.id.reg_name);
		carNumText = (EditText) findViewById(R.id.reg_carnum);
		pwdText = (EditText) findViewById(R.id.reg_pw);
		rpwdText = (EditText) findViewById(R.id.reg_rpw);
		icodeText = (EditText) findViewById(R.id.reg_icode);

		TextView tv_car = (TextView) findViewById(R.id.car_local);
		// getCityChar is called here, so cityId must already be a numeric string.
		tv_car.setText(getCityChar());

		Button backBtn = (Button) findViewById(R.id.reg_resetBtn);
		Button submitBtn = (Button) findViewById(R.id.reg_submitBtn);

		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radiogroup1);

		lypaizhao = (LinearLayout) findViewById(R.id.linearlayoutpaizhao);
		lychexing = (LinearLayout) findViewById(R.id.linearlayoutchexing);

		tvBrandId = (TextView) findViewById(R.id.tv_car_brand);

		// 设置控件长度的监听
		nickNameText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				mMaxLenth) }); // 设置控件过滤器
		// Every change runs stringFilter over the whole text. setText fires this watcher again,
		// but the second pass finds nothing to strip, so it stops. The caret is then moved to the
		// end, so it always sits after the last character.
		nickNameText.addTextChangedListener(new TextWatcher() {
			private int textCount = 0;
			int selectionEnd = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				textCount = before + count;
				String editable = nickNameText.getText().toString();
				String str = stringFilter(editable);
				if (!editable.equals(str)) {
					nickNameText.setText(str);
				}
				nickNameText.setSelection(nickNameText.length());
				textCount = nickNameText.length();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Cuts the text from index mMaxLenth up to the caret. For example, a length of 10
				// with the caret at 10 removes characters 8 and 9.
				if (textCount > mMaxLenth) {
					selectionEnd = nickNameText.getSelectionEnd();
					editable.delete(mMaxLenth, selectionEnd);
				}
			}
		});

		// 设置控件长度的监听
		nameText.addTextChangedListener(new TextWatcher() {
			// Same filter-then-trim flow as the nickname field, but no LengthFilter is installed
			// here, so the mMaxLenth cut in afterTextChanged is the only length cap.
			private int textCount = 0;
			int selectionEnd = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				textCount = before + count;
				String editable = nameText.getText().toString();
				String str = stringFilter(editable);
				if (!editable.equals(str)) {
					nameText.setText(str);
				}
				nameText.setSelection(nameText.length());
				textCount = nameText.length();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (textCount > mMaxLenth) {
					selectionEnd = nameText.getSelectionEnd();
					editable.delete(mMaxLenth, selectionEnd);
				}
			}
		});

		// 设置控件长度的监听
		pwdText.addTextChangedListener(new TextWatcher() {
			// The password has its own cap of 12, the same upper bound the submit check enforces.
			// stringFilter also strips punctuation and spaces from the password as it is typed.
			private int textCount = 0;
			int selectionEnd = 0;
			private int PW_MAX_LENGTH = 12;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				textCount = before + count;
				String editable = pwdText.getText().toString();
				String str = stringFilter(editable);
				if (!editable.equals(str)) {
					pwdText.setText(str);
				}
				pwdText.setSelection(pwdText.length());
				textCount = pwdText.length();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// For example, typing a 13th character gives textCount 13, and delete(12, 13)
				// removes it again.
				if (textCount > PW_MAX_LENGTH) {
					selectionEnd = pwdText.getSelectionEnd();
					editable.delete(PW_MAX_LENGTH, selectionEnd);
				}
			}
		});

		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// All six values are trimmed before checking, so an entry of only spaces counts as
				// empty.
				nickname = nickNameText.getText().toString().trim();
				xm = nameText.getText().toString().trim();
				carnum = carNumText.getText().toString().trim();
				pwd = pwdText.getText().toString().trim();
				rpwd = rpwdText.getText().toString().trim();
				icode = icodeText.getText().toString().trim();

				// param1 will hold the REST path and param2 the query string; both are handed to
				// RegCarOwnerDialog rather than sent from here.
				String param1 = null;
				String param2 = null;
				// 提交中
				if (nickname.length() > 0 && xm.length() > 0
						&& (!isOwnercar || carnum.length() > 4 && !"-1".equals(brandid))
						&& pwd.length() > 0 && rpwd.length() > 0) {
					// Only reached once the required fields are present; the 6–12 range is checked
					// before the invite code and before the two passwords are compared.
					if (pwd.length() < 6 || pwd.length() > 12) {
						Toast.makeText(getBaseContext(), "请输入6-12位密码",
								Toast.LENGTH_LONG).show();
						return;
					}
					// The invite code is optional. An empty code leaves icode out of param2, while
					// a non-empty code must be exactly 4 characters before it is appended.
					if (icode != null && icode.length() != 0) {
						if (icode.length() != 4) {
							Toast.makeText(getBaseContext(), "请输入四位邀请码!",
									Toast.LENGTH_LONG).show();
							return;
						} else {
							param2 = "cityid=" + cityId + "&" + "uid=" + uid
									+ "&" + "mp=" + sjhm + "&" + "name="
									+ xm + "&" + "pwd=" + pwd + "&"
									+ "carnum=" + carnum + "&" + "nickname="
									+ nickname + "&" + "brandid=" + brandid
									+ "&" + "icode=" + icode;
						}
					} else
						param2 = "cityid=" + cityId + "&" + "uid=" + uid + "&"
								+ "mp=" + sjhm + "&" + "name=" + xm + "&"
								+ "pwd=" + pwd + "&" + "carnum=" + carnum
								+ "&" + "nickname=" + nickname + "&"
								+ "brandid=" + brandid;
					// The passwords are compared only after param2 is built. A mismatch shows a
					// toast and leaves the user on the form.
					if (pwd.equals(rpwd)) {
						param1 = "/rest/member/regcarowner";
						Intent intent = new Intent();
						intent.putExtra("param1", param1);
						intent.putExtra("param2", param2);
						intent.putExtra("xm", xm);
						intent.putExtra("carnum", carnum);
						intent.setClass(RegStepCarOwnerActivity.this,
								RegCarOwnerDialog.class);
						// finish() removes this form, so Back from the dialog does not return to
						// it.
						startActivity(intent);
						finish();
					} else {
						Toast.makeText(getBaseContext(), "两次密码输入不一致!",
								Toast.LENGTH_LONG).show();
					}
				} else {
					// Decides which toast to show when the first check fails. For an owner, a car
					// number shorter than 5 characters (e.g. "1234") takes priority. Any other
					// failure, including a missing brand, gets the general message.
					if (isOwnercar && carnum.length() < 5) {
						Toast.makeText(getBaseContext(), "请输入五位车牌号!",
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(RegStepCarOwnerActivity.this
								.getApplicationContext(), "请填写完整注册信息",
								Toast.LENGTH_LONG).show();
					}
				}

			}
		});

		// rb1 and rb2 switch between owner and non-owner. The car number text is kept either way
		// and still goes into param2 as carnum.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb1: {
					isOwnercar = true;
					lypaizhao.setVisibility(View.VISIBLE);
					lychexing.setVisibility(View.VISIBLE);
					break;
				}
				case R.id.rb2: {
					isOwnercar = false;
					lypaizhao.setVisibility(View.GONE);
					lychexing.setVisibility(View.GONE);
					break;
				}
				}

			}
		});

		// Opens the brand picker with request code 0; its result is handled in onActivityResult.
		lychexing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(RegStepCarOwnerActivity.this,
						RegCarOwnerBrandActivity.class);
				startActivityForResult(intent, 0);
			}
		});

	}

	/**
	 * A field initializer, so it is already 8 when initViews reads it during onCreate.
	 */
	int mMaxLenth = 8;

	/**
	 * Turns the numeric cityId into the plate-prefix text shown next to the car number. Ids with
	 * no case keep the padded default. Integer.valueOf throws NumberFormatException if cityId is
	 * null or not numeric.
	 */
	public String getCityChar() {
		String result = "冀    ";
		int city = Integer.valueOf(cityId);
		switch (city) {
		case 11:
			result = "冀T";
			break;
		case 6:
			result = "冀F";
			break;
		case 9:
			result = "冀J";
			break;
		case 7:
			result = "冀G";
			break;
		case 10:
			result = "冀R";
			break;
		case 4:
			result = "冀D";
			break;
		case 315:
			result = "冀B";
			break;
		case 311:
			result = "冀A";
			break;
		case 335:
			result = "冀C";
			break;
		case 314:
			result = "冀H";
			break;
		case 5:
			result = "冀E";
			break;
		}
		return result;
	}

	/**
	 * Only the three text fields are saved; the brand fields and the password fields are not.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("nickNameText", nickNameText.getText().toString());
		outState.putString("nameText", nameText.getText().toString());
		outState.putString("carNumText", carNumText.getText().toString());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		nickNameText.setText(savedInstanceState.getString("nickNameText"));
		nameText.setText(savedInstanceState.getString("nameText"));
		carNumText.setText(savedInstanceState.getString("carNumText"));
		tvBrandId.setText(brandid);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-null result is accepted, whatever the request and result codes are. brandinfo
		// joins the brand name and the car name with a space, and a missing extra shows up as
		// "null" in the label.
		if (data != null) {
			brandid = data.getStringExtra("brandid");
			brandinfo = data.getStringExtra("brandname") + " "
					+ data.getStringExtra("carname");
			brandimage = data.getStringExtra("image");
			tvBrandId.setText(brandinfo);
		}
	}

}
