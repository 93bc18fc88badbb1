/*
 * Lets the user pick one of their vehicles and open the CCB payment signing page for it. initData
 * sets up the list and then requests the user's cars. Choosing a row stores the selection in the
 * adapter and shows the switch, whose background depends on the selected vehicle's CCB flag.
 * Tapping the switch builds a query URL and opens it in WGZFWebActivity. The URL holds fixed
 * fields, the user's mobile number, the selected plate, a trace number and an MD5 signature.
 */
package com.jalvinor.app.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrazo.core.ui.vo.RWebViewVo;
import com.jalvinor.app.constant.PageConfig;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.VehicleEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseTitleBarActivity;
import com.jalvinor.app.ui.adapter.CCBVehicleAdapter;
import com.jalvinor.app.ui.controller.UserController;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

@PageConfig(isLogin = true)
public final class CCBVehicleListActivity extends BaseTitleBarActivity {
    private CCBVehicleAdapter vehicleAdapter;
    private LinearLayout lyNoData;
    private RelativeLayout lySwitch;
    private TextView tvSwitch;

    @Override
    protected int initLyaout() {
        return R.layout.activity_ccb_vehicle_list;
    }

    @Override
    protected String loadTitle() {
        return "选择车辆";
    }

    @Override
    protected void initData() {
        initWidget();
        getCars();
    }

    private void initWidget() {
        RecyclerView rv = findViewById(R.id.lvVehicleList);
        rv.setLayoutManager(new LinearLayoutManager(this));
        vehicleAdapter = new CCBVehicleAdapter();
        vehicleAdapter.setVehicleClickListener(vehicleClickListener);
        rv.setAdapter(vehicleAdapter);

        lyNoData = findViewById(R.id.lyNoData);
        lySwitch = findViewById(R.id.lySwitch);
        tvSwitch = findViewById(R.id.tvSwitch);
        tvSwitch.setOnClickListener(clickListener);

        // Runs once here so the switch starts hidden or shown to match the adapter's initial
        // selection.
        setSwitchStyle();
    }

    private void setSwitchStyle() {
        // A negative position means nothing is selected. The switch is then hidden, which also
        // keeps getSelectVehicle from being called with an invalid index.
        if (vehicleAdapter.getSelectPosition() < 0) {
            lySwitch.setVisibility(View.GONE);
        } else {
            lySwitch.setVisibility(View.VISIBLE);

            // The background comes from the selected vehicle's CCB flag and is refreshed on every
            // selection.
            int drawable = getSelectVehicle().isCCBEnable() ?
                    R.drawable.bg_ccb_pay_switch_disable : R.drawable.bg_ccb_pay_switch_enable;
            tvSwitch.setBackgroundResource(drawable);
        }
    }

    /**
     * Needs a non-negative selection within the adapter's vehicle list; a negative position makes
     * List.get throw.
     */
    private VehicleEntity getSelectVehicle() {
        return vehicleAdapter.getVehicles().get(vehicleAdapter.getSelectPosition());
    }

    /**
     * Updates the adapter's selection first so setSwitchStyle reads the new vehicle.
     */
    private final CCBVehicleAdapter.OnVehicleClickListener vehicleClickListener = (view, position) -> {
        vehicleAdapter.setSelectPosition(position);
        setSwitchStyle();
    };

    private void getCars() {
        HttpManager.getInstance().getUserApiService().getMyCars()
                .enqueue(new CommonCallback<CommonResponse<List<VehicleEntity>>>() {
                    @Override
                    public void onSuccess(Call<CommonResponse<List<VehicleEntity>>> call, CommonResponse<List<VehicleEntity>> response) {
                        List<VehicleEntity> vs = response.value;
                        // Null and empty are handled the same way: the no-data layout is shown and
                        // the adapter keeps whatever it had.
                        if (vs == null || vs.size() == 0) {
                            lyNoData.setVisibility(View.VISIBLE);
                        } else {
                            lyNoData.setVisibility(View.GONE);
                            vehicleAdapter.setVehicles(response.value);
                        }
                    }
                });
    }

    /**
     * A single listener that checks the view id; only tvSwitch is handled, and any other id is
     * ignored.
     */
    private final View.OnClickListener clickListener = view -> {
        if (view.getId() == R.id.tvSwitch) {
            RWebViewVo vo = new RWebViewVo();
            // The URL is built at tap time, so it carries a fresh trace number and the currently
            // selected plate.
            vo.url = getWebViewUrl();

            Intent intent = new Intent(this, WGZFWebActivity.class);
            intent.putExtra("vo", vo);
            startActivity(intent);
        }
    };

    private String getWebViewUrl() {
        String appNum = "YOUR_APP_NUM";
        String BackUrl = "https://www.baidu.com";
        String SignMblPhNo = UserController.getUserInfo().mobile;
        String TraceNum = getTraceNum();

        // A HashMap has no fixed iteration order, so the query parameters come out in no
        // particular order; only the signature needs a defined order, and getSignInfoParam sets
        // it.
        Map<String, String> map = new HashMap<>();
        map.put("CCB_IBSVersion", "V6");
        map.put("TXCODE", "MMZF08");
        map.put("Crdt_TpCd", "");
        map.put("Crdt_No", "");
        map.put("Cst_AccNo_ShrtNm", "");
        map.put("Auto_No_Region", getSelectVehicle().plate);
        map.put("Rcmm_Psn_ID", "");

        map.put("AppNum", appNum);
        map.put("Sign_MblPh_No", SignMblPhNo);
        map.put("AccNo", "");
        map.put("Trace_Num", TraceNum);

        map.put("Back_Url", BackUrl);
        // The signature covers the same four values put in the map, so those values must match
        // exactly between the map and the signature.
        map.put("Sign_Info", getSignInfoParam(appNum, SignMblPhNo, TraceNum, BackUrl));
        map.put("BRANCHFLAG", "530000000");

        StringBuilder builder = new StringBuilder();
        builder.append("https://iss.ccb.com/JQCX/ccbMain?");
        for (Map.Entry<String, String> m : map.entrySet()) {
            builder.append(m.getKey())
                    .append("=")
                    .append(m.getValue())
                    .append("&");
        }

        String url = builder.toString();
        // The map is never empty, so the loop always leaves one trailing "&", which is cut off
        // here.
        return url.endsWith("&") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * Returns fourteen digits of local date and time followed by a six-digit random number, twenty
     * characters in all. Math.random() is below 1, so the number ranges from 100000 to 999998: for
     * example, 0.5 gives 0.5 * 899999 + 100000 = 549999.5, truncated to 549999.
     */
    private String getTraceNum() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String format = formatter.format(new Date());
        int max = 899999, min = 100000;
        return format + (int) (Math.random() * (max) + min);
    }

    /**
     * Builds the signature. The four values are joined in ascending order of their keys, which
     * under String ordering is AppNum, Back_Url, Sign_MblPh_No, Trace_Num. A fixed key string is
     * appended, and the UTF-8 bytes are hashed with MD5 and written as 32 upper-case hex digits.
     */
    private String getSignInfoParam(String appNum, String signMblPhNo, String traceNum, String backUrl) {
        HashMap<String, String> field = new HashMap<>();
        field.put("AppNum", appNum);
        field.put("Sign_MblPh_No", signMblPhNo);
        field.put("Trace_Num", traceNum);
        field.put("Back_Url", backUrl);

        Object[] keys = field.keySet().toArray();
        // Sorting the keys fixes the join order, whatever order the HashMap stores them in.
        Arrays.sort(keys);

        StringBuilder builder = new StringBuilder();
        for (Object keyObj : keys) {
            String key = keyObj.toString();//key值
            builder.append(field.get(key).toString());
        }

        builder.append("YOUR_APP_SECRET");//append 应用秘钥
        // If MD5 is not available, the stack trace is printed and the method falls through to
        // return an empty string.
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] messageByte = messageDigest.digest(builder.toString().getBytes(StandardCharsets.UTF_8));
            String after = toHex(messageByte);
            Log.i("签名后", after);
            return after;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Each byte becomes two characters, high nibble first. Masking with 0x0f removes the sign
     * extension of negative bytes: 0xA7 (-89) gives "A" from (-89 >> 4) & 0x0f = 10 and "7" from
     * -89 & 0x0f = 7.
     */
    private String toHex(byte[] bytes) {
        final char[] digits = "0123456789ABCDEF".toCharArray();
        // The capacity is doubled up front because the output is exactly two characters per byte.
        StringBuilder sb = new StringBuilder(bytes.length << 1);
        for (byte aByte : bytes) {
            sb.append(digits[(aByte >> 4) & 0x0f]);
            sb.append(digits[aByte & 0x0f]);
        }

        return sb.toString();
    }

}
