/*
 * Subject-four page: layout kaoshi_frame_4, whose six buttons open, in order, the subject-four
 * order, random, category, difficult, easy-error and mock-exam screens.
 */
package com.rentebex.business.kaoshi;

import com.rentebex.R;
import com.rentebex.business.kaoshi.four.KaoShiFourDifficultActivity;
import com.rentebex.business.kaoshi.four.KaoShiFourEasyErrorActivity;
import com.rentebex.business.kaoshi.four.KaoShiFourMainCategoryActivity;
import com.rentebex.business.kaoshi.four.KaoShiFourMoNiBeforeActivity;
import com.rentebex.business.kaoshi.four.KaoShiFourOrderActivity;
import com.rentebex.business.kaoshi.four.KaoShiFourRandomActivity;

/**
 * 科目四页面
 */
public class KaoShiFragment4 extends KaoShiFragment {

	public KaoShiFragment4() {
		// The order must match KaoShiFragment.BUTTONS, since the base class pairs buttons and
		// screens by index.
		super(R.layout.kaoshi_frame_4, KaoShiFourOrderActivity.class, KaoShiFourRandomActivity.class,
				KaoShiFourMainCategoryActivity.class, KaoShiFourDifficultActivity.class,
				KaoShiFourEasyErrorActivity.class, KaoShiFourMoNiBeforeActivity.class);
	}
}
