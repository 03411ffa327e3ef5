/*
 * Province and city picker page. initView reads the address.json asset, parses it into provinces,
 * and builds a parallel list of city lists. It then preselects the user's saved location in two
 * RecyclerViews. Clicks on the lists update the shared selection fields provinceIndex,
 * provinceName and cityBean. The title's finish button hands that selection to the presenter,
 * which answers through onEditSuccess or onEditFailure. Those callbacks post a Message to a
 * Handler, which closes the loading dialog and either returns to PersonInfoView or shows the
 * error.
 */
package com.neusoft.qdriveauto.mine.chooselocation;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mine.chooselocation.adapter.CityAdapter;
import com.neusoft.qdriveauto.mine.chooselocation.adapter.ProvinceAdapter;
import com.neusoft.qdriveauto.mine.chooselocation.inter.LocationClickListener;
import com.neusoft.qdriveauto.mine.personinfo.PersonInfoView;
import com.neusoft.qdrivezeusbase.utils.StringUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomLoadingDialog;
import com.neusoft.qdrivezeusbase.view.customview.CustomTitleView;
import com.neusoft.qdsdk.bean.locationbean.CityBean;
import com.neusoft.qdsdk.bean.locationbean.ProvinceBean;
import com.neusoft.qdsdk.bean.locationbean.UserInfo;
import com.neusoft.qdsdk.utils.UserUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.xutils.view.annotation.ViewInject;

/**
 * 城市编辑页面
 *
 */
public class ChooseLocationView extends BaseLayoutView implements ChooseLocationContract.View,LocationClickListener {
    /**
     * Message.what codes posted by onEditSuccess and onEditFailure and checked by the Handler
     * built in initView.
     */
    public static final int CHOOSE_SUCCESS = 1;
    public static final int CHOOSE_FAILURE = 2;
    @ViewInject(R.id.ctv_title)
    private CustomTitleView ctv_title;
    @ViewInject(R.id.rv_province)
    private RecyclerView rv_province;
    @ViewInject(R.id.rv_city)
    private RecyclerView rv_city;
    /**
     * Filled in during initView when the ChooseLocationPresenter constructor calls setPresenter;
     * null before that.
     */
    private ChooseLocationContract.Presenter presenter;
    private CustomLoadingDialog customLoadingDialog;
    /**
     * Created last in initView; the edit callbacks depend on it being non-null when a result
     * arrives.
     */
    private Handler handler;
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private UserInfo userInfo;
    private ArrayList<ProvinceBean> provinceList;
    /**
     * Kept index-aligned with provinceList: cityList.get(i) holds the cities of
     * provinceList.get(i), which both click handlers rely on.
     */
    private ArrayList<ArrayList<CityBean>> cityList;
    /**
     * Current selection that the finish button submits; every path that changes the province also
     * resets this to a city of that province.
     */
    private CityBean cityBean;
    private String provinceName;
    private int provinceIndex=-1;
    /**
     * Stays -1 until the user taps a city or the saved city is found in initAdapter.
     */
    private int cityIndex=-1;

    @Override
    public void setPresenter(ChooseLocationContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Every constructor ends in initView, so the layout, presenter and lists exist however the
     * page is created.
     */
    public ChooseLocationView(Context context) {
        super(context);
        initView(context);
    }

    public ChooseLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChooseLocationView(Context context, Bundle queryParam) {
        super(context, queryParam);
        initView(context);
    }

    public ChooseLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化控件
     */
    private void initView(Context context) {
        // The layout must be inflated before initViewInject, or the injected fields such as
        // ctv_title would have no views to bind.
        inflate(context, R.layout.layout_mine_choose_location, this);
        MyXUtils.initViewInject(this);
        // The presenter registers itself through setPresenter, so presenter is set before the
        // finish listener below can ever run.
        new ChooseLocationPresenter(this);
        customLoadingDialog = new CustomLoadingDialog(context);
        ctv_title.setTitle(getResources().getString(R.string.text_mine_person_info_location));
        ctv_title.setRightText(getResources().getString(R.string.text_finish), new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog opened here is closed by the Handler for both the success and
                // the failure message.
                customLoadingDialog.showCustomDialog();
                Log.e("loc","cityBean.getCityName()=="+cityBean.getCityName());
                Log.e("loc","provinceName=="+provinceName);
                presenter.edit(cityBean,provinceName);
            }
        });
        //地区
        String address = getJson(getViewContext(), "address.json");
        ArrayList<ProvinceBean> provinceBeanList = parseData(address);
        initCities(provinceBeanList);
        initAdapter();
        //编辑结果的回调
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if(msg.what == CHOOSE_SUCCESS){
                    Bundle bundle = new Bundle();
                    // The result bundle with type 6 is stored through setResultParam before
                    // pageBack returns to PersonInfoView.
                    bundle.putInt("type",6);
                    setResultParam(bundle);
                    pageBack(PersonInfoView.class);
                    customLoadingDialog.dismissCustomDialog();
                }else {
                    if (msg.what == CHOOSE_FAILURE) {
                        customLoadingDialog.dismissCustomDialog();
                        String message = msg.getData().getString("message");
                        showToastShort(message);
                    }
                }
                // Returning false passes the message on to Handler.handleMessage, which does
                // nothing for a plain Handler.
                return false;
            }
        });
    }
    //适配器初始化
    private void initAdapter() {
        // Sets up both lists and picks the starting selection: the first province and city when no
        // location is saved, otherwise the saved one found by exact name match.
        LinearLayoutManager proManager = new LinearLayoutManager(getViewContext());
        //纵向
        proManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_province.setLayoutManager(proManager);

        provinceAdapter = new ProvinceAdapter(getViewContext(), provinceList);

        LinearLayoutManager cityManager = new LinearLayoutManager(getViewContext());
        //纵向
        cityManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_city.setLayoutManager(cityManager);

        userInfo = UserUtils.getInstance().getUserInfo();
        // With no saved user info, or an empty province or city, the first province and its first
        // city are selected and no list is scrolled.
        if (userInfo == null || StringUtils.isEmpty(userInfo.getProvince()) || StringUtils.isEmpty(userInfo.getCity())) {
            cityAdapter = new CityAdapter(getViewContext(), cityList.get(0));
            provinceName=provinceList.get(0).getProvinceName();
            cityBean=cityList.get(0).get(0);
            provinceIndex=0;
        }else {
            // The scan stops at the first province whose name equals the saved one; it also
            // scrolls that row to the top.
            for (int i = 0; i < provinceList.size(); i++) {
                if (userInfo.getProvince().equals(provinceList.get(i).getProvinceName())) {
                    provinceIndex=i;
                    provinceAdapter.setSelectedPosition(provinceIndex);
                    proManager.scrollToPositionWithOffset(provinceIndex, 0);
                    provinceName=provinceList.get(i).getProvinceName();
                    Log.e("loc","provinceIndex=="+provinceIndex);
                    Log.e("loc","provinceName=="+provinceName);
                    break;
                }
            }

            // A saved province or city missing from address.json falls back to the first entry.
            if (provinceIndex < 0) { provinceIndex = 0; provinceName = provinceList.get(0).getProvinceName(); }
            // The province's first city is the default. For example, if the saved province is at
            // index 3 but its city is not listed, cityBean becomes cityList.get(3).get(0) and
            // cityIndex stays -1.
            cityBean = cityList.get(provinceIndex).get(0);
            cityAdapter = new CityAdapter(getViewContext(), cityList.get(provinceIndex));

            // The saved city is searched only within the chosen province, so a city name that
            // belongs to another province never matches.
            for (int j = 0; j < cityList.get(provinceIndex).size(); j++) {
                if (userInfo.getCity().equals(cityList.get(provinceIndex).get(j).getCityName())) {
                    cityIndex = j;
                    cityAdapter.setSelectedPosition(cityIndex);
                    cityBean=cityList.get(provinceIndex).get(j);
                    cityManager.scrollToPositionWithOffset(cityIndex, 0);
                    Log.e("loc","cityIndex"+cityIndex);
                    break;
                }
            }
        }
        // Listeners and adapters are attached only after the selected positions have been set, so
        // the first drawing already shows the selection.
        provinceAdapter.setOnClickProvinceListener(this);
        rv_province.setAdapter(provinceAdapter);

        cityAdapter.setOnClickCityListener(this);
        rv_city.setAdapter(cityAdapter);
    }

    /**
     * Reads a text asset line by line into one string.
     */
    public String getJson(Context context, String file) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager assetManager = context.getAssets();
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(file)));
            String line;
            while ((line = bf.readLine()) != null) {
                // Lines are joined without separators, which is harmless for JSON because line
                // breaks between tokens are only whitespace.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // If opening or reading the asset fails, whatever was read so far is returned, possibly an
        // empty string.
        return stringBuilder.toString();
    }


    /**
     * Treats the text as a JSON array and maps each element onto a ProvinceBean with Gson.
     */
    public ArrayList<ProvinceBean> parseData(String result) {//Gson 解析
        ArrayList<ProvinceBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                ProvinceBean entity = gson.fromJson(data.optJSONObject(i).toString(), ProvinceBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * Rebuilds both lists from scratch so that city list i always belongs to province i; each
     * province's cities are copied into a new list.
     */
    private void initCities(List<ProvinceBean> list) {
        provinceList = new ArrayList<>();
        cityList = new ArrayList<>();
        provinceList.addAll(list);
        for (int i = 0; i < list.size(); i++) {
            ArrayList<CityBean> cities = new ArrayList<>();
            for (int j = 0; j < list.get(i).getCitys().size(); j++) {
                cities.add(list.get(i).getCitys().get(j));
            }
            cityList.add(cities);
        }
        Log.e("loc","provinceList=="+provinceList);
        Log.e("loc","cityList=="+cityList);
    }


    @Override
    public void onClickProvince(int index) {
        // provinceIndex must be updated here, because onClickCity reads the tapped city from
        // cityList.get(provinceIndex).
        provinceName = provinceList.get(index).getProvinceName();
        this.provinceIndex=index;
        Log.e("loc", "onClickProvince  provinceName=="+provinceName);
        Log.e("loc", "index=="+index);
        provinceAdapter.setSelectedPosition(index);
        provinceAdapter.notifyDataSetChanged();
        cityAdapter.setDataList(cityList.get(index));
        // Changing the province resets the selection to that province's first city, so cityBean
        // never points into another province.
        cityBean=cityList.get(index).get(0);
        cityAdapter.setSelectedPosition(0);
        cityAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClickCity(int index) {
        // The index is relative to the current province's list, the same list that onClickProvince
        // gave to cityAdapter.
        cityBean = cityList.get(provinceIndex).get(index);
        this.cityIndex=index;
        cityAdapter.setSelectedPosition(index);
        cityAdapter.notifyDataSetChanged();
        Log.e("loc", "onClickCity  cityBean=="+cityBean);
    }

    @Override
    public void onEditSuccess() {
        // Only posts the result; all UI work happens in the Handler.
        Log.e("loc", "ChooseLocationView onEditSuccess");
        Message message = new Message();
        message.what = CHOOSE_SUCCESS;
        handler.sendMessage(message);
    }


    @Override
    public void onEditFailure(int code, String message) {
        Log.e("loc", "ChooseLocationView onEditFailure");
        Message message2 = new Message();
        message2.what = CHOOSE_FAILURE;
        Bundle bundle = new Bundle();
        // Stored under the key "message", which the Handler reads back for the toast.
        bundle.putString("message", message);
        message2.setData(bundle);
        handler.sendMessage(message2);
    }
}
