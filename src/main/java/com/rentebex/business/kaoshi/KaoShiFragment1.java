/*
 * Subject-one page: layout kaoshi_frame_1, whose six buttons open, in order, the subject-one
 * order, random, category, difficult, easy-error and mock-exam screens.
 */
package com.rentebex.business.kaoshi;

import com.rentebex.R;
import com.rentebex.business.kaoshi.one.KaoShiOneDifficultActivity;
import com.rentebex.business.kaoshi.one.KaoShiOneEasyErrorActivity;
import com.rentebex.business.kaoshi.one.KaoShiOneMainCategoryActivity;
import com.rentebex.business.kaoshi.one.KaoShiOneMoNiBeforeActivity;
import com.rentebex.business.kaoshi.one.KaoShiOneOrderActivity;
import com.rentebex.business.kaoshi.one.KaoShiOneRandomActivity;

/**
 * 科目一页面
 */
public class KaoShiFragment1 extends KaoShiFragment {

	public KaoShiFragment1() {
		// The order must match KaoShiFragment.BUTTONS, since the base class pairs buttons and
		// screens by index.
		super(R.layout.kaoshi_frame_1, KaoShiOneOrderActivity.class, KaoShiOneRandomActivity.class,
				KaoShiOneMainCategoryActivity.class, KaoShiOneDifficultActivity.class,
				KaoShiOneEasyErrorActivity.class, KaoShiOneMoNiBeforeActivity.class);
	}
}
