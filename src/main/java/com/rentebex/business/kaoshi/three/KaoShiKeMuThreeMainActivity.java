/*
 * Shows the kaoshi_kemu_3 layout and nothing else.
 */
package com.rentebex.business.kaoshi.three;

import android.app.Activity;
import android.os.Bundle;

import com.rentebex.R;

public class KaoShiKeMuThreeMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaoshi_kemu_3);

	}

}
