/*
 * Shows the bookings for one station and date. The car number, date and station passed in the
 * Intent are displayed, and HttpAsyncTask fetches the bookings for that station and date. The
 * reply is wrapped and parsed into JianCheMemberInfo records. Their nicknames and car numbers are
 * copied into two parallel static arrays on Constants, which ItemAdapter reads by row, and the
 * count label shows how many records came back.
 */
package com.rentebex.business.jianche;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.common.StringUtil;

import java.util.List;

public class JianCheResultActivity extends Activity {
    ListView listView;
    TextView tvcarcount;
    private String cityId="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_jianche_result);
        cityId= StringUtil.getCityId(this);
        // The signed-in nickname from StringUtil is shown at the top, separate from the per-row
        // nicknames.
        String nickname=StringUtil.getNickName(this);
        RelativeLayout back= (RelativeLayout) findViewById(R.id.rlback);
        back.setOnClickListener(new MyListener());
        listView= (ListView) findViewById(R.id.listview1);
        tvcarcount=(TextView)findViewById(R.id.carcount);
        // These extras are supplied by the caller, such as the row click in JianCheMainActivity2.
        String carnumber=getIntent().getStringExtra("carnumber");
        String date=getIntent().getStringExtra("date");
        String station=getIntent().getStringExtra("station");
        String stationid=getIntent().getStringExtra("stationid");
        TextView tvnickname=(TextView)findViewById(R.id.nickname);
        tvnickname.setText(nickname);
        TextView tvcarnumber=(TextView)findViewById(R.id.carnumber);
        tvcarnumber.setText(carnumber);
        TextView tvdate=(TextView)findViewById(R.id.date);
        tvdate.setText(date);
        TextView tvstation=(TextView)findViewById(R.id.jianchestation);
        tvstation.setText(station);
        Log.i("httpresult", "stationid:" + stationid);
        Log.i("httpresult", "date:" + date);
        // The path is built from cityId, stationid and date in that order; unlike the other
        // screens, this request is sent without a network check.
        new HttpAsyncTask().execute("/rest/checkcar/list/"+cityId+"/"+stationid+"/"+date);// 获取车辆検査记录
    }

    private class HttpAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return HttpHelper.sendGet(params[0],cityId);
        }

        @Override
        protected void onPostExecute(String result) {
            // A null or blank reply leaves the list and the count untouched.
            if (result == null || result.trim().length() == 0) {
                return;
            }
            Gson gson = new Gson();//创建一个gson序列化的对象
            String s = "{\"jianCheMemberInfoList\":"+result+"}";//将获取的数据用新的json串整合
            JianCheMemberInfoList jianCheMemberInfoList = gson.fromJson(s,
                    JianCheMemberInfoList.class);//通过JianCheMemberInfoList 实体类容纳新的json串的数据
            List<JianCheMemberInfo> jianCheList = jianCheMemberInfoList.getJianCheMemberInfoList();
            if (jianCheList == null) {
                return;
            }
            // Both arrays share one length and index, so row i pairs a nickname with its car
            // number.
            Constants.NICKNAME=new String[jianCheList.size()];
            Constants.CARNUMRESULT=new String[jianCheList.size()];
            for (int i = 0; i < jianCheList.size(); i++) {
                Constants.NICKNAME[i] = jianCheList.get(i).getNickName();
                Constants.CARNUMRESULT[i]=jianCheList.get(i).getCarNum();

            }
            // The label shows the number of records parsed, e.g. three records give 3.
            tvcarcount.setText(""+jianCheList.size());
            listView.setAdapter(new ItemAdapter());
        }
    }

    /**
     * Row count and items come from CARNUMRESULT, which is filled alongside NICKNAME.
     */
    class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return Constants.CARNUMRESULT.length;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return Constants.CARNUMRESULT[position];
        }
        private class ViewHolder {
            public TextView nickname;
            public TextView carnumber;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = new ViewHolder();
            View view = convertView;
            // Only freshly inflated views look up their children; recycled views reuse the tagged
            // holder.
            if (convertView == null) {
                view = getLayoutInflater().inflate(R.layout.item_jianche_result_list, parent,false);
                viewHolder.nickname= (TextView) view.findViewById(R.id.nickname);
                viewHolder.carnumber= (TextView) view.findViewById(R.id.carnumber);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.nickname.setText(Constants.NICKNAME[position]);
            viewHolder.carnumber.setText(Constants.CARNUMRESULT[position]);
            return view;
        }
    }

    /**
     * The only handled click is back, which finishes this screen.
     */
    class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.rlback:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
