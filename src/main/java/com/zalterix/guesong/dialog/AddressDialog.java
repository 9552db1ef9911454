/*
 * Builds a two-column province and city picker dialog from a bundled JSON resource. AddressManager
 * parses the raw resource into AddressBean entries. Each entry keeps its display name and the JSON
 * object that holds its child level, so the next level is parsed only when it is needed. The
 * Builder fills the province column once and fills the city column for a given province through
 * refreshCity. It rebuilds the city column whenever the province picker reports a new position.
 * Confirming reads the picked position of both columns and hands the matching names to OnListener,
 * while cancelling calls its onCancel.
 */
package com.zalterix.guesong.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zalterix.guesong.R;
import com.zalterix.guesong.app.AppAdapter;
import com.zalterix.guesong.app.BaseAdapter;
import com.zalterix.guesong.base.manager.PickerLayoutManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 省市选择对话框
 */
public final class AddressDialog {

    /**
     * Static helpers that turn the bundled JSON into AddressBean lists; each returns null on a
     * parse failure instead of throwing.
     */
    private static final class AddressManager {

        /**
         * 获取省份列表
         */
        private static List<AddressBean> getProvinceList(Context context) {
            try {
                JSONArray provinceArray = getProvinceJson(context);
                if (provinceArray == null) {
                    return null;
                }
                // Sized to the array length because exactly one bean is added per element.
                List<AddressBean> provinceList = new ArrayList<>(provinceArray.length());
                JSONObject provinceObject;
                // Every province element must be an object with a "name" string; one malformed
                // element makes the whole call return null, not a partial list.
                for (int i = 0, count = provinceArray.length(); i < count; i++) {
                    provinceObject = provinceArray.getJSONObject(i);
                    // The whole province object is kept as the bean's next value so getCityList
                    // can later read its "city" array from it.
                    provinceList.add(new AddressBean(provinceObject.getString("name"), provinceObject));
                }
                return provinceList;
            } catch (JSONException e) {
                return null;
            }
        }

        /**
         * 根据省份获取城市列表
         */
        private static List<AddressBean> getCityList(JSONObject provinceObject) {
            try {
                // A province without a "city" array throws JSONException here, which becomes a
                // null return.
                JSONArray cityArray = provinceObject.getJSONArray("city");
                List<AddressBean> cityList = new ArrayList<>(cityArray.length());
                for (int i = 0, count = cityArray.length(); i < count; i++) {
                    // Each city bean keeps its own object so getAreaList can read that city's
                    // "area" array.
                    cityList.add(new AddressBean(cityArray.getJSONObject(i).getString("name"), cityArray.getJSONObject(i)));
                }
                return cityList;
            } catch (JSONException e) {
                return null;
            }
        }

        /**
         * 根据城市获取区域列表
         */
        private static List<AddressBean> getAreaList(JSONObject cityObject) {
            try {
                JSONArray areaArray = cityObject.getJSONArray("area");
                List<AddressBean> areaList = new ArrayList<>(areaArray.length());
                for (int i = 0, count = areaArray.length(); i < count; i++) {
                    // Areas are plain strings rather than objects, so they are the leaf level and
                    // carry no next object.
                    String areaName = areaArray.getString(i);
                    areaList.add(new AddressBean(areaName, null));
                }
                return areaList;
            } catch (JSONException e) {
                return null;
            }
        }

        /**
         * 获取包含省市区的 JSON 数组
         */
        private static JSONArray getProvinceJson(Context context) {
            try {
                // The whole raw resource is read into memory in 512-byte chunks before parsing,
                // because JSONArray needs the complete text.
                InputStream stream = context.getResources().openRawResource(R.raw.province);
                ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[512];
                int len;
                // 读取数据
                while ((len = stream.read(buffer)) != -1) {
                    arrayOutputStream.write(buffer, 0, len);
                }
                arrayOutputStream.close();
                stream.close();
                // toString decodes the collected bytes with the platform default charset.
                return new JSONArray(arrayOutputStream.toString());
            } catch (IOException | JSONException e) {
                // A read error and malformed JSON both give null, which getProvinceList passes on
                // to its caller.
                return null;
            }
        }
    }

    /**
     * 省市区地址
     */
    private static final class AddressBean {

        private final String name;

        /**
         * Holds the province object (with "city") for a province, the city object (with "area")
         * for a city, and null for an area.
         */
        private final JSONObject next;

        private AddressBean(String name, JSONObject next) {
            this.name = name;
            this.next = next;
        }

        /**
         * 获取地名
         */
        private String getName() {
            return this.name;
        }

        /**
         * 获取下级地址
         */
        private JSONObject getNext() {
            return this.next;
        }
    }

    public static final class Builder
            extends CommonDialog.Builder<Builder>
            implements PickerLayoutManager.OnPickerListener {

        private final RecyclerView mProvinceView;
        private final RecyclerView mCityView;

        private final PickerAdapter mProvinceAdapter;
        private final PickerAdapter mCityAdapter;

        private final PickerLayoutManager mProvinceManager;
        private final PickerLayoutManager mCityManager;

        /**
         * Replaced in the constructor by the parsed list; refreshCity and set index into it by
         * picker position.
         */
        private List<AddressBean> mListProvince = new ArrayList<>();

        @Nullable
        private OnListener mListener;

        private String mProvince;
        /**
         * Requested city name, read by refreshCity to choose which city row to scroll to.
         */
        private String mCity;

        public Builder(@NonNull Context context) {
            this(context, null);
        }

        public Builder(@NonNull Context context, @Nullable String province) {
            this(context, province, null);
        }

        public Builder(@NonNull Context context, @Nullable String province, @Nullable String city) {
            super(context);
            mProvince = province;
            setCustomView(R.layout.dialog_address);

            setTitle("请选择地区");

            mProvinceView = findViewById(R.id.rv_province);
            mCityView = findViewById(R.id.rv_city);

            mProvinceAdapter = new PickerAdapter(context);
            mCityAdapter = new PickerAdapter(context);
            // Must be loaded before refreshCity(0), which reads this list.
            mListProvince = AddressManager.getProvinceList(getContext());
            ArrayList<String> provinceList = new ArrayList<>();

            for (AddressBean provinceBean : mListProvince) {
                provinceList.add(provinceBean.getName());
            }
            // mCity is still null here, so the city column shows the first province's cities
            // scrolled to row 0.
            refreshCity(0);
            mProvinceAdapter.setData(provinceList);
            // Each column shows at most five rows at a time.
            mProvinceManager = new PickerLayoutManager.Builder(context)
                    .setMaxItem(5)
                    .build();
            mCityManager = new PickerLayoutManager.Builder(context)
                    .setMaxItem(5)
                    .build();
            mProvinceView.setLayoutManager(mProvinceManager);
            mCityView.setLayoutManager(mCityManager);
            mProvinceView.setAdapter(mProvinceAdapter);
            mCityView.setAdapter(mCityAdapter);
            // Only the province column gets a listener, so scrolling cities changes nothing else;
            // set(province, city) runs after this because it scrolls mProvinceManager, which must
            // already exist.
            mProvinceManager.setOnPickerListener(this);
            set(province, city);
        }

        /**
         * Fills the city column for the province at this position and scrolls to the row whose
         * name equals mCity. For example, with mCity "B" and cities [A, B, C], index becomes 1. If
         * mCity is empty or nothing matches, the index stays 0, and with duplicate names the last
         * match wins because the loop never breaks.
         */
        private void refreshCity(int province) {
            // With no provinces there is nothing to look up, and get(0) would throw.
            if (mListProvince.isEmpty()) {
                return;
            }
            AddressBean addressBean = mListProvince.get(province);
            ArrayList<String> strings = new ArrayList<>();// 通过省找市
            List<AddressBean> cityList = AddressManager.getCityList(addressBean.getNext());
            int index = 0;
            for (int i = 0; i < cityList.size(); i++) {
                AddressBean bean = cityList.get(i);
                if (!TextUtils.isEmpty(mCity) && TextUtils.equals(mCity, bean.getName())) {
                    index = i;
                }
                strings.add(bean.getName());
            }
            mCityAdapter.setData(strings);
            mCityView.scrollToPosition(index);
        }

        private void refreshMonthMaximumDay() {
        }

        public Builder setListener(@Nullable OnListener listener) {
            mListener = listener;
            return this;
        }

        // 设置
        public Builder set(String province, String city) {
            mProvince = province;
            mCity = city;
            // Both names are stored first, so an empty province leaves the columns where they are
            // but still updates mCity for later refreshes.
            if (TextUtils.isEmpty(mProvince)) {
                return this;
            }
            // Exact-name linear search; an unknown province leaves both columns unchanged.
            for (int i = 0; i < mListProvince.size(); i++) {
                if (TextUtils.equals(mProvince, mListProvince.get(i).getName())) {
                    // refreshCity is called directly here instead of relying on onPicked, so the
                    // city column follows the province that was scrolled to.
                    mProvinceManager.scrollToPosition(i);
                    refreshCity(i);
                    break;
                }
            }
            return this;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_ui_confirm) {
                // Dismisses before the listener check, so the dialog closes even when no listener
                // is set.
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                // Picked positions index into each adapter's data, so the names passed on are the
                // rows shown at the pick point; for example, province position 2 yields
                // provinceList.get(2).
                List<String> provinceList = mProvinceAdapter.getData();
                List<String> cityList = mCityAdapter.getData();
                mListener.onSelected(getDialog(),
                        provinceList.get(mProvinceManager.getPickedPosition()),
                        cityList.get(mCityManager.getPickedPosition()));
            } else if (id == R.id.tv_ui_cancel) {
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                mListener.onCancel(getDialog());

            }
        }

        @Override
        public void onPicked(RecyclerView recyclerView, int position) {
            // Each new province position rebuilds the city column, landing on mCity if that
            // province has it and otherwise on its first city.
            refreshCity(position);
        }

        /**
         * 适配器
         */
        private static final class PickerAdapter extends AppAdapter<String> {

            private PickerAdapter(@NonNull Context context) {
                super(context);
            }

            @NonNull
            @Override
            public PickerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new PickerAdapter.ViewHolder();
            }

            /**
             * Each row inflates item_dialog_picker and shows one name string.
             */
            private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

                private final TextView mPickerView;

                ViewHolder() {
                    super(R.layout.item_dialog_picker);
                    mPickerView = findViewById(R.id.tv_picker_name);
                }

                @Override
                public void onBindView(int position) {
                    mPickerView.setText(getItem(position));
                }
            }
        }
    }

    /**
     * onCancel has an empty default, so implementers only have to supply onSelected.
     */
    public interface OnListener {

        /**
         * 选择回调
         *
         * @param dialog   回调的 Dialog
         * @param province 省份
         * @param city     城市
         */
        void onSelected(BaseDialog dialog, String province, String city);

        default void onCancel(BaseDialog dialog) {
        }
    }
}
