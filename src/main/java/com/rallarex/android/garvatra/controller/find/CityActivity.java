/*
 * Lets the user pick a city and hands the choice back to the screen that opened it. The full list
 * comes from LoadBo.sity into baseCityList and is copied into cityList, which is what the adapter
 * shows. Typing in the search box rebuilds cityList from baseCityList, and the side bar jumps
 * through the adapter's section lookup. A pick from a list row or from the CityHead header is
 * either returned as intent extras, or, in region-select mode, sent to LoadBo.regionSelect with
 * the reply stored in StringCache before the screen finishes.
 */
package com.rallarex.android.garvatra.controller.find;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.cache.StringCache;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.garvatra.bo.LoadBo;
import com.rallarex.android.garvatra.dao.CityDao;
import com.rallarex.android.garvatra.dialog.WaitDialog;
import com.rallarex.android.garvatra.entity.City;
import com.rallarex.android.garvatra.view.SideBar;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class CityActivity extends BaseActivity {

    @ViewInject(id = R.id.side_bar)
    private SideBar indexBar;
    @ViewInject(id = R.id.city_list)
    private ListView listView;

    @ViewInject(id = R.id.search_content)
    private EditText searchContentEt;
    @ViewInject(id = R.id.city)
    private TextView cityTv;
    private listAdapter adapter;

    /**
     * cityList is the visible, possibly filtered list; baseCityList is the full list and is only
     * read when filtering, so every search starts again from all cities.
     */
    private List<City> cityList;
    private List<City> baseCityList;
    public final static int TAG = 44;
    /**
     * Defaults to true, so callers that pass no "SELECT" extra get the region-select path.
     */
    private boolean isRegionSelect = true;
    private WaitDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        String city = getIntent().getStringExtra("CITY");
        if (!TextUtils.isEmpty(city)) {
            cityTv.setText("当前城市-" + city);
        }
        isRegionSelect = getIntent().getBooleanExtra("SELECT", true);
        CityHead cityHead = new CityHead(mActivity);
        cityHead.setCityCallback(cityCallback);
        // The header sits at ListView position 0, which is why the item click and section lookup
        // shift row indexes by one.
        listView.addHeaderView(cityHead);
        baseCityList = new ArrayList<City>();
        cityList = new ArrayList<City>();

        adapter = new listAdapter();
        listView.setAdapter(adapter);
        indexBar.setListView(listView);

        listView.setOnItemClickListener(itemClickListener);
        searchContentEt.addTextChangedListener(textWatcher);

        initData();
    }

    private void initData() {
        LoadBo.sity(new ResultCallBack() {
            @Override
            public void onSuccess(Result result) {
                if (result.isSuccess()) {
                    // This replaces the list object rather than filling it, and cityList gets a
                    // copy of its entries, so later filtering of cityList never changes the base
                    // list. Text typed before the load finishes filters the empty starting list.
                    baseCityList = JSONUtil.getListObj(
                            result.getMap().get("items"), City.class);
                    cityList.addAll(baseCityList);
                    adapter.notifyDataSetChanged();
                } else {
                    result.printError();
                }
            }
        });

    }

    private class listAdapter extends BaseAdapter implements SectionIndexer {

        @Override
        public int getCount() {
            return cityList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHandler vh;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_city, null);
                vh = new ViewHandler(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHandler) convertView.getTag();
            }
            City city = cityList.get(position);
            vh.cityTv.setText(city.getName());
            // The catalog letter is upper-cased only for display; the comparison below uses the
            // raw short name.
            vh.catalogTv.setText(city.getPinyinShortName().toUpperCase());
            String shortName = city.getPinyinShortName();
            String priShortName = "";
            if (position - 1 >= 0) {
                priShortName = cityList.get(position - 1).getPinyinShortName();
            }

            // A group header shows only when this row's short name differs from the row above. Row
            // 0 compares against "" and so shows one. Example: short names "b","b","c" show
            // headers on rows 0 and 2 only.
            if (!shortName.equals(priShortName)) {
                vh.catalogLayout.setVisibility(View.VISIBLE);
            } else {
                vh.catalogLayout.setVisibility(View.GONE);
            }

            return convertView;
        }

        private class ViewHandler {
            View catalogLayout;
            TextView cityTv, catalogTv;

            public ViewHandler(View convertView) {
                catalogLayout = convertView.findViewById(R.id.catalog_layout);
                catalogTv = (TextView) convertView.findViewById(R.id.catalog);
                cityTv = (TextView) convertView.findViewById(R.id.city);
            }
        }

        @Override
        public Object[] getSections() {
            return null;
        }

        @Override
        public int getPositionForSection(int section) {
            // section is the character sent by the side bar; '#' maps to position 0, the city
            // header view.
            if (section == '#') {
                return 0;
            }
            char firstChar;
            // Linear scan that returns the first row whose upper-cased short name starts with the
            // section letter. It returns -1 when no city starts with that letter.
            for (int i = 0; i < cityList.size(); i++) {
                String shortName = cityList.get(i).getPinyinShortName();
                firstChar = shortName.toUpperCase().charAt(0);
                if (firstChar == section) {
                    // offset by one for the list header
                    return i + 1;
                }
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            return position;
        }

    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Runs on every edit. An empty box restores all cities; otherwise a city is kept when
            // its name contains the typed text as a case-sensitive substring.
            String key = s.toString();
            cityList.clear();
            if (TextUtils.isEmpty(key)) {
                cityList.addAll(baseCityList);
            } else {
                for (City city : baseCityList) {
                    if (city.getName().contains(key)) {
                        cityList.add(city);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        // ListView positions count the header view as 0, so list rows start at 1 and the city
        // index is position minus one; a tap on the header itself picks no city.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (position == 0) {
                return;
            }
            // 数据缓存
            City city = cityList.get(position - 1);
            // Only taps on list rows are stored through CityDao; picks made from the header
            // callback skip this step.
            CityDao.add(city);

            if (isRegionSelect) {

                regionSelect(city.getName(), city.getCode());
            } else {
                // The launching intent is reused as the result, carrying the name and code as
                // "CITY_NAME" and "CITY_CODE".
                Intent data = getIntent();
                data.putExtra("CITY_NAME", city.getName());
                data.putExtra("CITY_CODE", city.getCode());
                setResult(RESULT_OK, data);
                mActivity.finish();
            }

        }

    };

    private CityHead.CityCallback cityCallback = new CityHead.CityCallback() {

        @Override
        public void getCity(City city) {
            // Same branching as a list tap, minus the CityDao store.
            if (isRegionSelect) {
                regionSelect(city.getName(), city.getCode());
            } else {
                Intent data = getIntent();
                data.putExtra("CITY_NAME", city.getName());
                data.putExtra("CITY_CODE", city.getCode());
                setResult(RESULT_OK, data);
                mActivity.finish();
            }

        }

    };

    private void regionSelect(final String name, final String code) {
        // The dialog is dismissed only inside onSuccess, after either branch there.
        waitDialog = WaitDialog.show(mActivity);

        // The region query is keyed by the city code; the name is only carried along for caching.
        LoadBo.regionSelect(code, new ResultCallBack() {
            @Override
            public void onSuccess(Result result) {
                if (result.isSuccess()) {
                    // On success the region items, name and code go into StringCache. The result
                    // intent gets no new extras, so the caller must read the choice from the
                    // cache. On failure the error is printed and the screen stays open.
                    StringCache.put("region.select", result.getMap()
                            .get("items"));
                    StringCache.put("CITY_NAME", name);
                    StringCache.put("CITY_CODE", code);
                    Intent data = getIntent();
                    setResult(RESULT_OK, data);
                    mActivity.finish();
                } else {
                    result.printError();
                }
                waitDialog.dismiss();
            }
        });
    }
}
