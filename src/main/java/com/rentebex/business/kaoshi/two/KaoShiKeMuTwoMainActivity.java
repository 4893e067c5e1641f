/*
 * Shows the kaoshi_kemu_2 layout and nothing else.
 */
package com.rentebex.business.kaoshi.two;

import android.app.Activity;
import android.os.Bundle;

import com.rentebex.R;

public class KaoShiKeMuTwoMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaoshi_kemu_2);

	}

}
