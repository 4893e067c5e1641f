/*
 * Shows the subject-four mock exam score and time used, both computed from intent extras. Its redo
 * button sends the wrong topics to KaoShiFourMoNiErrorActivity as an ArrayList under "errorList"
 * and finishes this screen.
 */
package com.rentebex.business.kaoshi.four;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rentebex.R;
import com.rentebex.bean.kaoshi.Topic_InfoBean4;
import com.rentebex.common.CommonActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KaoShiFourMoNiResultActivity extends CommonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaoshi_frame_moni_result);

		getActionBar().setTitle("模拟考试得分");
		
		//模拟考试错误集合
        final Map<String, Topic_InfoBean4> errorMap  = (Map<String,Topic_InfoBean4>) getIntent().getSerializableExtra("errorMap");
        final Map<String, Topic_InfoBean4> rightMap = (Map<String,Topic_InfoBean4>) getIntent().getSerializableExtra("rightMap");
        String minute = getIntent().getStringExtra("minute");
        String second = getIntent().getStringExtra("second");
        
        // minute and second are the time left; the screen shows the time used, so "40" and "15"
        // give 4 and 45.
        int used = 2700-Integer.parseInt(minute)*60-Integer.parseInt(second);
        int m = used/60;
        int s = used%60;
        // Each right answer is worth 2 points, so 45 entries in rightMap give 90.
        int score = rightMap.size() * 2;
        TextView scoreText = (TextView) findViewById(R.id.score);
        TextView minuteText = (TextView) findViewById(R.id.minute);
        TextView secondText = (TextView) findViewById(R.id.second);
        
    	scoreText.setText(String.valueOf(score));
    	minuteText.setText(String.valueOf(m));
    	secondText.setText(String.valueOf(s));
    	
		Button doErrorBtn = (Button) findViewById(R.id.doerror);
		doErrorBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Copying the map values into an ArrayList gives a Serializable list in map
				// iteration order, which the error screen casts back to ArrayList.
				List<Topic_InfoBean4> list = new ArrayList<Topic_InfoBean4>(
						errorMap.values());
				Intent intent = new Intent(KaoShiFourMoNiResultActivity.this,KaoShiFourMoNiErrorActivity.class);
				intent.putExtra("errorList", (Serializable) list);
				startActivity(intent);
				finish();
			}
		});
	}

}
