/*
 * Shows the devices found on the local network as a list under a header that reports when the last
 * scan ran, and lets the user rename a device. onCreate reads a parcelable device list and a scan
 * timestamp from the launching intent's extras. It copies the devices into the devices field,
 * which the inner DeviceAdapter reads from directly, and titles the toolbar with the connected
 * Wi-Fi name. Tapping a row opens DeviceNameDialog; saving stores the name against the device's
 * MAC through DeviceHelper and asks the adapter to redraw its rows.
 */
package com.app.booster.ui.wifi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;
import com.app.booster.ui.wifi.check.Device;

import java.util.ArrayList;
import java.util.List;

import app.util.DeviceHelper;
import app.util.DeviceNameDialog;
import app.util.NetworkUtils2;
import app.util.StringDecoder;

public class DeviceListActivity extends BaseActivity {
    /**
     * Backing list shared with DeviceAdapter; it starts empty and is filled only in onCreate, so
     * getCount returns zero if the intent carried no list.
     */
    private List<Device> devices=new ArrayList<>();
    private TextView numberView;
    private ListView listView;
    private TextView lastScanTimeView;
    /**
     * Created only when the intent has extras; getAdapter hands this instance to the save handler
     * in the rename dialog.
     */
    private DeviceAdapter adapter;
    private View headerView;
/*
BaseAdapter继承父接口Adapter 是一个通用的列表Adapter
 */
    public class DeviceAdapter extends BaseAdapter {
        private Context context;

        public DeviceAdapter(Context paramContext) {
            this.context = paramContext;
        }

        @Override
        public int getCount() {
            return devices.size();
        }
        /*
        返回集1 中每个视图索引的对象的数据。getItem(int)
        此方法应该使返回的对象的数据为指定的位置在适配器。
         */
        @Override
        public Object getItem(int position) {
            return devices.get(position);
        }

        @Override
        public long getItemId(int paramInt) {
            // The row position doubles as its id.
            return paramInt;
        }

        @Override
        public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {

            // Recycles convertView: a new row is inflated and its child views are cached in a
            // ViewHolder tag only the first time, and later calls reuse that tag instead of
            // searching the layout again.
            ViewHolder vh = null;
            LayoutInflater inflater = LayoutInflater.from(context);
            if(paramView == null){
                vh=new ViewHolder();
                //布局绑定对象
                paramView = inflater.inflate(R.layout.wifi_check_dev_item,paramViewGroup,false);
                vh.ipView = (TextView) paramView.findViewById(R.id.ip);
                vh.nameView = (TextView) paramView.findViewById(R.id.name);
                vh.iconView = (ImageView) paramView.findViewById(R.id.icon);
                paramView.setTag(vh);
            }else{
                //getTag返回一个Object，通过它返回一个视图中包含的标记
                vh=(ViewHolder) paramView.getTag();
            }
            // The name comes from the first element of the display array that DeviceHelper
            // returns; when that array is null the name text is left unchanged.
            Object[] deviceUFO = DeviceHelper.getDeviceDisplay(devices.get(paramInt));
            if(deviceUFO != null){
                String s=(String) deviceUFO[0];
                vh.nameView.setText(s);
            }
            vh.ipView.setText(devices.get(paramInt).ip);
            // The icon is resolved in two steps: the device is first classified into a type, then
            // the type is mapped to a drawable resource.
            vh.iconView.setImageResource(DeviceHelper.getDeviceIcon(DeviceHelper.getDeviceType(devices.get(paramInt))));
            return paramView;
        }

    }

    /**
     * Caches a row's three child views so getView can rebind a recycled row without calling
     * findViewById again.
     */
    public class ViewHolder {
        private ImageView iconView;
        private TextView ipView;
        private TextView nameView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_check_dev_list);
        // The title falls back to this decoded default when Wi-Fi is not connected.
        String wifiName = StringDecoder.decode("");

        if(NetworkUtils2.isWifiConnected(BoostApplication.getInstance())){
            wifiName=NetworkUtils2.getWifiName(BoostApplication.getInstance());
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(wifiName);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        listView = (ListView) findViewById(R.id.devs);
        // The header is added as not selectable before the adapter is set, so it takes list
        // position 0 and every device row's click position is shifted by one.
        headerView = getLayoutInflater().inflate(R.layout.list_header_view, null);
        lastScanTimeView = (TextView) headerView.findViewById(R.id.last_scan_time);
        listView.addHeaderView(headerView, null, false);

        Intent intent = getIntent();
        long lastScanTimeInMillis=0;
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                // The device list and scan time are read from extras under decoded keys; a missing
                // list leaves devices empty, but the adapter and the count text are still set up.
                ArrayList parcelableArrayList = bundle.getParcelableArrayList(StringDecoder.decode(""));
                if(parcelableArrayList != null){
                    devices.addAll(parcelableArrayList);
                }
                adapter = new DeviceAdapter(this);
                listView.setAdapter(adapter);
                numberView = findViewById(R.id.number);
                numberView.setText(devices.size() + " ");
                // Stays 0 when there are no extras or the key is absent, which the header logic
                // below treats as never scanned.
                lastScanTimeInMillis = bundle.getLong(StringDecoder.decode(""));
            }
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final DeviceNameDialog dialog = new DeviceNameDialog(DeviceListActivity.this);
                dialog.setTitle(R.string.change_device_name);
                dialog.setIcon(R.drawable.edit_device);
                dialog.initView();
                dialog.setNegativeButton(getResources().getString(R.string.call_cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });
                dialog.setPositiveButton(getResources().getString(R.string.call_save),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Whitespace-only input is ignored, but a non-blank name is saved
                                // as typed, without trimming.
                                if(!TextUtils.isEmpty(dialog.getInputText().trim())){
                                    showToast(BoostApplication.getInstance().getResources().getString(R.string.whothat_sucess));
                                    // The click position i counts the header row, so i - 1 is the
                                    // device index; for example, tapping the first device gives i
                                    // = 1 and index 0.
                                    String d = devices.get(i - 1).mac;
                                    DeviceHelper.saveDeviceName(d, dialog.getInputText());
                                    // Reaches the adapter through the static accessor from inside
                                    // the anonymous listener.
                                    DeviceListActivity.getAdapter(DeviceListActivity.this).notifyDataSetChanged();
                                }
                                // The dialog closes whether or not a name was saved.
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });
                dialog.show();
            }

        });


            String lastWifiScanDesc = getString(R.string.last_wifi_scan_time);
            // Elapsed time since the last scan; integer division floors it to whole minutes, so
            // the short-time text is replaced only after at least two whole minutes. For example,
            // 150000 ms gives 2 and shows the formatted time, while 119000 ms gives 1 and keeps
            // the short text.
            long currentTimeMillis = System.currentTimeMillis() - lastScanTimeInMillis;
            if ((currentTimeMillis / 1000 / 60) > 1){
                // A timestamp of 0 or less makes the elapsed time very large, so it always reaches
                // this branch and shows the never-detected text instead of formatting the epoch.
                if (lastScanTimeInMillis <= 0) {
                    lastScanTimeView.setText(R.string.device_list_never_detected);
                } else {
                    lastScanTimeView.setText(String.format(lastWifiScanDesc, DateFormat.format(StringDecoder.decode(""), lastScanTimeInMillis)));
                }
            } else{
                lastScanTimeView.setText(R.string.just_a_little_time);
            }

    }

    /**
     * Returns the activity's live list reference, so callers see and affect the same list the
     * adapter binds.
     */
    public static  List getDevices(DeviceListActivity paramDeviceListActivity) {
        return paramDeviceListActivity.devices;
    }

    public static DeviceAdapter getAdapter(DeviceListActivity paramDeviceListActivity) {
        return paramDeviceListActivity.adapter;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    public void showToast(String text) {
        Toast toast = new Toast(this);
        // 0 is Toast.LENGTH_SHORT.
        toast.setDuration(0);
        // Uses a custom toast view: the text is parsed as HTML so markup in it is rendered, and
        // the toast is centred on screen.
        View view = getLayoutInflater().inflate(R.layout.fileencrypt_images_encrypted_toast, findViewById(R.id.layout_root));
        TextView textView = (TextView) view.findViewById(R.id.textView);
        textView.setText(Html.fromHtml(text));
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
