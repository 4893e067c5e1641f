/*
 * Lists the signed-in user's car-inspection records for their city, and from there opens a
 * record's details or a new booking. onCreate reads the city id and phone number and, if the
 * network is up, starts HttpAsyncTask. Its onPostExecute wraps the reply, copies each record's
 * fields into five parallel static arrays on Constants and installs ItemAdapter. ItemAdapter reads
 * those arrays by row position. The row click handler reads the row's visible text plus
 * Constants.DEPARTMENTID at the same position and starts JianCheResultActivity. The arrays are
 * shared static state, so they hold whatever the most recent load wrote.
 */
package com.rentebex.business.jianche;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;

import java.util.List;

public class JianCheMainActivity2 extends Activity {
    ListView listView;
    /**
     * City id from StringUtil, used both in the request path and as the second argument to
     * HttpHelper.sendGet.
     */
    private String cityId="";
    /**
     * Phone number, used in the record-list path and shown on every row.
     */
    String sjhm="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_jianche_main2);
        cityId= StringUtil.getCityId(this);
        sjhm= StringUtil.getSjhm(this);
        RelativeLayout back= (RelativeLayout) findViewById(R.id.rlback);
        back.setOnClickListener(new MyListener());
        RelativeLayout rlAdd= (RelativeLayout) findViewById(R.id.rladd);
        rlAdd.setOnClickListener(new MyListener());
        listView= (ListView) findViewById(R.id.listview1);
        if (!NetWorkHelper.isNetworkAvailable(this)) {// 判断网络情况
            Toast.makeText(getApplicationContext(), Global.NETWORKMSG, Toast.LENGTH_SHORT)
                    .show();
        } else {
            // The path ends with city id then phone number, e.g. city c and phone p give
            // /rest/checkcar/recordlist/c/p; when offline no task starts and the list stays empty.
            new HttpAsyncTask().execute("/rest/checkcar/recordlist/"+cityId+"/"+sjhm);// 获取车辆検査记录
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // These values come from the tapped row's own TextViews, so they are what getView
                // last set for this position.
                TextView carnumber=(TextView)view.findViewById(R.id.carnumber);
                TextView date=(TextView)view.findViewById(R.id.date);
                TextView jianchestation=(TextView)view.findViewById(R.id.jianchestation);
                Intent intent=new Intent();
                intent.setClass(JianCheMainActivity2.this, JianCheResultActivity.class);
                intent.putExtra("carnumber",carnumber.getText().toString());
                intent.putExtra("date",date.getText().toString());
                intent.putExtra("station",jianchestation.getText().toString());
                // The station id is not shown in the row, so it is read by position from the
                // static array; this relies on the adapter position matching the index written in
                // onPostExecute.
                intent.putExtra("stationid", Constants.DEPARTMENTID[position]);
                startActivity(intent);
            }
        });
    }

    private class HttpAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Runs off the UI thread; the city id is passed to sendGet alongside the path.
            return HttpHelper.sendGet(params[0],cityId);
        }

        @Override
        protected void onPostExecute(String result) {
            // A null or blank reply leaves the list as it was.
            if (result == null || result.trim().length() == 0) {
                return;
            }
            Gson gson = new Gson();//创建一个gson序列化的对象
            // The reply is expected to be a bare JSON array; wrapping it under the key
            // jianCheMemberInfoList lets Gson fill the list field of JianCheMemberInfoList by
            // name.
            String s = "{\"jianCheMemberInfoList\":"+result+"}";//将获取的数据用新的json串整合
            JianCheMemberInfoList jianCheMemberInfoList = gson.fromJson(s,
                    JianCheMemberInfoList.class);//通过JianCheMemberInfoList 实体类容纳新的json串的数据
            List<JianCheMemberInfo> jianCheList = jianCheMemberInfoList.getJianCheMemberInfoList();
            // A missing list field returns before any Constants array is replaced.
            if (jianCheList == null) {
                return;
            }
            // All five arrays are reallocated to the same length so that index i in each describes
            // the same record, which the adapter and the click handler depend on.
            Constants.STATUS=new String[jianCheList.size()];
            Constants.CHECKDATE=new String[jianCheList.size()];
            Constants.CARNUM=new String[jianCheList.size()];
            Constants.NAME=new String[jianCheList.size()];
            Constants.DEPARTMENTID=new String[jianCheList.size()];
            for (int i = 0; i < jianCheList.size(); i++) {
                Constants.STATUS[i] = jianCheList.get(i).getStatus();
                Constants.CHECKDATE[i]=jianCheList.get(i).getCheckDate();
                Constants.CARNUM[i]=jianCheList.get(i).getCarNum();
                Constants.NAME[i]=jianCheList.get(i).getName();
                Constants.DEPARTMENTID[i]=jianCheList.get(i).getDepartmentId();

            }
            // A fresh adapter is set only after the arrays are filled, because it reads them
            // directly rather than holding its own copy.
            listView.setAdapter(new ItemAdapter());

        }
    }

    /**
     * Serves rows straight from the Constants arrays, with the row count taken from the STATUS
     * length.
     */
    class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return Constants.STATUS.length;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return Constants.STATUS[position];
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new holder is built on each call but is replaced by the tagged one when a view is
            // recycled.
            ViewHolder viewHolder = new ViewHolder();
            View view = convertView;
            // Only freshly inflated views look up their children; recycled views reuse the holder
            // stored in their tag.
            if (convertView == null) {
                view = getLayoutInflater().inflate(R.layout.item_jianche_main_list, parent,false);
                viewHolder.lystatus=(LinearLayout)view.findViewById(R.id.lystatus);
                viewHolder.status= (TextView) view.findViewById(R.id.status);
                viewHolder.date= (TextView) view.findViewById(R.id.date);
                viewHolder.jianchestation= (TextView) view.findViewById(R.id.jianchestation);
                viewHolder.carnumber= (TextView) view.findViewById(R.id.carnumber);
                viewHolder.phone= (TextView) view.findViewById(R.id.phone);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Status "0" picks the first label and the blue background; every other value,
            // including null, takes the grey branch.
            if("0".equals(Constants.STATUS[position]))
            {
                viewHolder.status.setText("未检测");
                viewHolder.lystatus.setBackgroundColor(Color.parseColor("#70A5F5"));
            }
            else
            {
                viewHolder.status.setText("已检测");
                viewHolder.lystatus.setBackgroundColor(Color.parseColor("#B3B3B3"));
            }
            viewHolder.date.setText(Constants.CHECKDATE[position]);
            viewHolder.jianchestation.setText(Constants.NAME[position]);
            viewHolder.carnumber.setText(Constants.CARNUM[position]);
            // Every row shows the signed-in phone number, not a value from the record.
            viewHolder.phone.setText(sjhm);
            return view;
        }
        private class ViewHolder {
            public LinearLayout lystatus;
            public TextView status;
            public TextView date;
            public TextView jianchestation;
            public TextView carnumber;
            public TextView phone;
        }
    }

    /**
     * Back closes this screen; the add button opens JianCheOneActivity without finishing this one.
     */
    class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.rlback:
                    finish();
                    break;
                case R.id.rladd:
                    Intent intent = new Intent();
                    intent.setClass(JianCheMainActivity2.this, JianCheOneActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }
}
