/*
 * Booking form for a car inspection, where the user picks a date, a station and the plate suffix,
 * then submits. onCreate wires the buttons, initViews fills in the name, today's date and the
 * plate prefix, and JiancheStationAsyncTask loads the stations. That task builds one radio button
 * per station, using the array index as the button id. The date button posts a message to
 * dateandtimeHandler, which shows the managed date dialog; the dialog's listener writes mYear,
 * mMonth and mDay back and refreshes the label. checkSubmit validates the date range, the station
 * and the plate, then starts JianCheDialog with those values and finishes.
 */
package com.rentebex.business.jianche;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class JianCheOneActivity extends Activity {
    private TextView showDate;
    private LinearLayout pickDate;
    /**
     * SHOW_DATAPICK is the Handler message code; DATE_DIALOG_ID is the id passed to showDialog and
     * matched in onCreateDialog and onPrepareDialog.
     */
    private static final int SHOW_DATAPICK = 0;
    private static final int DATE_DIALOG_ID = 1;
    /**
     * Currently selected date; mMonth is zero-based, as Calendar and DatePicker use it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private RadioGroup radioGroup;
    private String cityId="";

    String cityChar="A"; // 车牌城市代码，未匹配时沿用上次的值
    /**
     * Station names and ids are filled in the same order, so index i of each matches the radio
     * button with id i.
     */
    private String[] jianchestations;
    private String[] jianchestationids;
    /**
     * Set by the radio listener and still null until a station is checked, which checkSubmit
     * tests.
     */
    String jianchestationid;
    String jianchestation;
    /**
     * Today's date as yyyy-MM-dd, set by setDateTime; it is the base the chosen date is measured
     * from.
     */
    String nowDate;
    private TextView tvcarnumber;
    private EditText etcarnumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_jianche_one);
        cityId= StringUtil.getCityId(this);
        RelativeLayout back= (RelativeLayout) findViewById(R.id.rlback);
        back.setOnClickListener(new MyListener());
        RelativeLayout submit= (RelativeLayout) findViewById(R.id.rlsubmit);
        submit.setOnClickListener(new MyListener());
        pickDate = (LinearLayout) findViewById(R.id.pickdate);
        pickDate.setOnClickListener(new MyListener());
        showDate = (TextView) findViewById(R.id.showdate);
        initViews();
        if (!NetWorkHelper.isNetworkAvailable(this)) {// 判断网络情况
            Toast.makeText(getApplicationContext(), Global.NETWORKMSG, Toast.LENGTH_SHORT)
                    .show();
        } else {
            // Stations load only when the network is up; otherwise the radio group stays empty and
            // submit cannot pass the station check.
            new JiancheStationAsyncTask().execute("/rest/checkcar/stations/"+cityId);// 获取车辆検査站
        }
    }

    public void  initViews()
    {
        TextView tvnickName=(TextView)findViewById(R.id.tvnickname);
        tvnickName.setText(StringUtil.getXm(this));
        // setDateTime reads the calendar again and overwrites these same three fields.
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        setDateTime();
        tvcarnumber=(TextView)findViewById(R.id.jianchen_txcarnumber);
        // The label shows a fixed character followed by the letter from getCityChar; on submit it
        // is joined in front of the typed text.
        tvcarnumber.setText("冀"+getCityChar(cityId));
        etcarnumber=(EditText)findViewById(R.id.jianche_carnumber);

    }

    private void checkSubmit ()
    {
        String carnum=etcarnumber.getText().toString();
        String jianchedate=showDate.getText().toString();
        // Uses the same yyyy-MM-dd pattern that setDateTime and updateDateDisplay produce.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        Date date2 = null;
        try {

            date1 = sdf.parse(nowDate);
            date2 = sdf.parse(jianchedate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Difference in whole days, truncated by integer division. Today gives 0, which is below 1
        // and rejected; 30 days ahead passes, and 31 is rejected. So only tomorrow through 30 days
        // ahead is accepted, and past dates go negative and are rejected.
        if((date2.getTime()-date1.getTime())/(60*60*24*1000)>30 || (date2.getTime()-date1.getTime())/(60*60*24*1000)<1)
        {
            Toast.makeText(this,"请选择当前日期30天之内的时间",Toast.LENGTH_SHORT).show();
        }
        else
        {
            // The station is checked only after the date passes, so each tap shows at most one
            // toast.
            if(jianchestationid==null|| jianchestationid.length()<=0)
            {
                Toast.makeText(this,"请选择检测站", Toast.LENGTH_SHORT).show();
            }
            else
            {
                // The typed part must be exactly five characters; the prefix label is not counted.
                if(carnum==null||carnum.length()!=5)
                {
                    Toast.makeText(getApplication(),"请您正确填写车牌号码！",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Log.i("httpresult", "jianchedate:" + jianchedate);
                    Log.i("httpresult", "jianchestationid:" + jianchestationid);
                    Log.i("httpresult", "jianchestation:" + jianchestation);
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), JianCheDialog.class);
                    // The plate sent on is the prefix label followed by the typed text.
                    intent.putExtra("carnumber", tvcarnumber.getText().toString() + carnum);
                    intent.putExtra("date", jianchedate);
                    intent.putExtra("stationid", jianchestationid);
                    intent.putExtra("station", jianchestation);
                    startActivity(intent);
                    // This form is finished once JianCheDialog starts, so it is removed from the
                    // back stack.
                    finish();
                }
            }
        }
    }

    /**
     * Parses day as yyyy-MM-dd, adds dayAddNum days as milliseconds and formats the result back,
     * e.g. adding 1 gives the next day. The 24L makes the product long arithmetic, so large
     * offsets do not overflow int.
     */
    public static String getDateStr(String day,int dayAddNum){
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date nowDate = null;
        try {
            nowDate = df.parse(day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date newDate2 = new Date(nowDate.getTime() + dayAddNum * 24L * 60 * 60
                * 1000);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateOk = simpleDateFormat.format(newDate2);
        return dateOk;
    }

    /**
     * Resets the selection to today, records it in nowDate, then shows it.
     */
    private void setDateTime() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // The month is shifted up from zero-based and both parts are zero-padded, e.g. month index
        // 2 and day 5 give -03-05, matching the pattern checkSubmit parses.
        nowDate=mYear+ "-" + (mMonth + 1<10?"0"+(mMonth+1):(mMonth+1)) + "-"
                + (mDay<10?"0"+mDay:mDay);
        updateDateDisplay();
    }

    /**
     * Shows the selection in the same padded format that checkSubmit parses back.
     */
    private void updateDateDisplay() {
        showDate.setText(new StringBuilder().append(mYear).append("-")
                .append(mMonth + 1<10?"0"+(mMonth+1):(mMonth+1)).append("-").append(mDay<10?"0"+mDay:mDay));
    }

    /**
     * Called when the user confirms a date; it stores the new selection but leaves nowDate at
     * today.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateDateDisplay();
        }
    };

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DATE_DIALOG_ID:
                dialog = new DatePickerDialog(this, mDateSetListener, mYear,
                        mMonth, mDay);
                break;
            default:
                break;
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case DATE_DIALOG_ID:
                ((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
                break;
            default:
                break;

        }
    }

    /**
     * Taps on the date button arrive here as SHOW_DATAPICK messages and open the dialog on the
     * main thread.
     */
    Handler dateandtimeHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_DATAPICK:
                    showDialog(DATE_DIALOG_ID);
                    break;
            }
        }
    };
    /**
     * Maps the city id to a plate letter and stores it in cityChar; an unmatched id returns
     * whatever cityChar already held, initially A. cityId is parsed with Integer.valueOf, so it
     * has to be numeric text.
     */
    public String getCityChar(String cityId)
    {
        switch (Integer.valueOf(cityId).intValue()) {
            case 311:
                cityChar="A";
                break;
            case 315:
                cityChar="B";
                break;
            case 3:
                cityChar="C";
                break;
            case 4:
                cityChar="D";
                break;
            case 5:
                cityChar="E";
                break;
            case 6:
                cityChar="F";
                break;
            case 7:
                cityChar="G";
                break;
            case 8:
                cityChar="H";
                break;
            case 9:
                cityChar="J";
                break;
            case 10:
                cityChar="R";
                break;
            case 11:
                cityChar="T";
                break;

            default:
                break;
        }
        return cityChar;
    }
    private class JiancheStationAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Runs off the UI thread with the same sendGet call the other screens use.
            return HttpHelper.sendGet(params[0],cityId);
        }

        @Override
        protected void onPostExecute(String msg) {
            Gson gson = new Gson();// 创建一个gson序列化的对象
            if (msg == null || msg.trim().length() == 0) {
                return;
            }
            // Wraps the bare JSON array under jiancheInfoList so that Gson can fill that field of
            // JianCheStationInfoList.
            String s = "{\"jiancheInfoList\":" + msg + "}";// 将获取的数据用新的json串整合
           Log.i("school msg ", s);
            JianCheStationInfoList jianchestationInfoList = gson.fromJson(s,
                    JianCheStationInfoList.class);// 通过JianCheStationInfoList 实体类容纳新的json串的数据
            List<JianCheStationInfo> jiancheList = jianchestationInfoList.getJiancheInfoList();// 得到JianCheStationInfo类的引用链表
            // A missing list returns before the arrays and buttons are created.
            if (jiancheList == null) {
                return;
            }
            jianchestations = new String[jiancheList.size()];// 初始化jianchestations数组的大小
            jianchestationids = new String[jiancheList.size()];
            for (int i = 0; i < jiancheList.size(); i++) {// 循环链表，向jianchestations数组里赋值
                jianchestations[i] = jiancheList.get(i).getName();
                jianchestationids[i]=jiancheList.get(i).getId();
            }
            radioGroup = (RadioGroup) findViewById(R.id.jianche_zhan);
            RadioButton tempButton = null;
            // Each button's id is its index, which the change listener uses to look up the name
            // and id; -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            for (int i = 0; i < jianchestationids.length; i++) {
                tempButton = new RadioButton(JianCheOneActivity.this);
                tempButton.setId(i);
                tempButton.setPadding(10, 0, 0, 0);
                tempButton.setText(jianchestations[i]);
                radioGroup.addView(tempButton, -1, -2);
            }
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // checkedId is the button id set above, which equals the array index.
                    jianchestationid = jianchestationids[checkedId];
                    jianchestation=jianchestations[checkedId];
                }
            });
        }
    }

    class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.rlback:
                    finish();
                    break;
                case R.id.pickdate:
                    // The message is posted rather than handled inline; handleMessage later calls
                    // showDialog.
                    Message msg = new Message();
                    msg.what = SHOW_DATAPICK;
                    JianCheOneActivity.this.dateandtimeHandler.sendMessage(msg);
                    break;
                case R.id.rlsubmit:
                    checkSubmit();
                    break;
                default:
                    break;
            }
        }
    }
}
