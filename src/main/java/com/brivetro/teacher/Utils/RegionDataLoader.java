/*
 * Loads the region hierarchy from the server one level at a time, province, then city, then zone,
 * then school, by posting parameter maps through HttpUtils.postAjax. Each response is parsed with
 * Gson and handed to the matching list callback. The caller passes each chosen id into the next
 * load and shows each list in a single FillBaseDialog, which is created on first use and shared by
 * every show method; each show call replaces its listener. queryVersionList instead reads textbook
 * versions from a local VersionDistrictDao, widening the search step by step when nothing is
 * found. The schoolTypeCode field carries the last school type seen across loadSchools responses.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.ItemVersionDistrictSelectItemBean;
import com.brivetro.teacher.javabean.SelectVersionBean;
import com.brivetro.teacher.javabean.VersionDistrictDao;
import com.brivetro.teacher.javabean.VersionDistrictDataBean;
import com.brivetro.teacher.widget.CityBean;
import com.brivetro.teacher.widget.FillBaseDialog;
import com.brivetro.teacher.widget.ProvinceBean;
import com.brivetro.teacher.widget.SchoolBean;
import com.brivetro.teacher.widget.ZoneBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地区数据加载工具类
 */
public class RegionDataLoader {
    // 学校类型代码
    private String schoolTypeCode = "1";

    public interface ProvinceListCallback{
        void onProvincesLoaded(List<ProvinceBean> provinces);

        void OnHttpError();
    }

    public interface CityListCallback{
        void onCitiesLoaded(List<CityBean> cities);

        void OnHttpError();
    }

    public interface ZoneListCallback{
        void onZonesLoaded(List<ZoneBean> zones);

        void OnHttpError();
    }

    public interface SchoolListCallback{
        void onSchoolsLoaded(List<SchoolBean> schools,String mcurrentItem);

        void OnHttpError();
    }

    public interface ProvinceSelectCallback{
        void onDismiss(String item, String valueItem);
    }

    public interface CitySelectCallback{
        void onDismiss(String item, String valueItem);
    }

    public interface ZoneSelectCallback{
        void onDismiss(String item, String valueItem);
    }

    public interface  SchoolSelectCallback{
        void onDismiss(String cityName,String item, String valueItem);
    }

    public interface  VersionSelectCallback{
        void onDismiss(String versionName,String versionCode, String gradeName);
    }

    public interface  SemesterSelectCallback{
        void onDismiss(String semesterName,String semesterValue, String gradeName,String gradeCode,String gradeValue);
    }

    private Context context;
    /**
     * One dialog shared by every show method; each call re-registers its listener, so only the
     * latest callback receives the selection.
     */
    private FillBaseDialog dialog;

    public RegionDataLoader(Context context) {
        this.context = context;
    }

    /**
     * 加载省份数据
     * @param callback 数据加载回调
     */
    public void loadProvinces(final ProvinceListCallback callback) {
        Map<String, Object> params = buildProvinceListParams();
        // On transport errors only OnHttpError fires. An empty body, or JSON that fails to parse,
        // calls no callback at all, so callers get no signal in those cases.
        HttpUtils.postAjax(ApiEndpoints.getDistrictProvincePageUrl(),params,new CommonRequestCallback<String>() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                callback.OnHttpError();
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                // super.onSuccess syncs cookies before the body is read; the other loaders follow
                // the same order.
                super.onSuccess(result);
                System.out.println("result--->" +result);
                if(!TextUtils.isEmpty(result)){
                    result = result.trim();
                    try {
                        Gson gson = new Gson();
                        // The body must be a JSON array of province objects; the TypeToken keeps
                        // the List element type for Gson.
                        Type typeList = new TypeToken<List<ProvinceBean>>(){}.getType();
                        List<ProvinceBean> mProvinces = gson.fromJson(result,typeList);
                        //回调请求结果
                        callback.onProvincesLoaded(mProvinces);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 封装获取省份列表的网络请求参数
     */
    public Map<String, Object> buildProvinceListParams(){
        Map<String, Object> params = new HashMap<>();
        JSONObject json = new JSONObject();
        try {
            json.put("","");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The MD5 is computed over the plain JSON text, while the json parameter carries its
        // encrypted form.
        String jsonstr = json.toString();
        //获取md5
        String md5 = Md5Util.md5(jsonstr);
        //获取aes加密过后的json
        String jsonValue = null;
        try {
            // Passes MyApplication.appName and the JSON text to AesUtil.encrypt; if it throws,
            // jsonValue stays null.
            jsonValue = AesUtil.encrypt(MyApplication.appName,jsonstr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("json",jsonValue);
        // jsonLength is the length of the encrypted string, not of the plain JSON.
        params.put("jsonLength",jsonValue.length());
        params.put("md5",md5);
        params.put("productVersion","");
        params.put("dataVersion","");
        // The request is still sent by POST through postAjax; requestType is only a parameter
        // inside the body.
        params.put("requestType","GET");
        return params;
    }

    /**
     * 加载选中省份的城市级别数据加载回调
     */
    public void loadCities(String provinceId,final CityListCallback callback) {
        Map<String, Object> params = buildProvinceParams(provinceId);
        // Same flow as loadProvinces: HTTP errors go to OnHttpError, and empty or unparsable
        // bodies are dropped silently.
        HttpUtils.postAjax(ApiEndpoints.getDistrictCityPageUrl(),params,new CommonRequestCallback<String>() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                callback.OnHttpError();
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                System.out.println("result--->" +result);
                if(!TextUtils.isEmpty(result)){
                    result = result.trim();
                    try {
                        Gson gson = new Gson();
                        Type typeList = new TypeToken<List<CityBean>>(){}.getType();
                        List<CityBean> mCities = gson.fromJson(result,typeList);
                        //回调请求结果
                        callback.onCitiesLoaded(mCities);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 封装省市县地区列表的网络请求参数
     */
    public Map<String, Object> buildProvinceParams(String provinceId){
        // The map holds only provinceId; nothing is encrypted, unlike the province-list
        // parameters.
        Map<String, Object> params = new HashMap<>();
        params.put("provinceId",provinceId);
        return params;
    }

    /**
     * 加载选中城市的县级别数据加载回调
     */
    public void loadZones(String cityId,final ZoneListCallback callback) {
        Map<String, Object> params = buildZoneParams(cityId);
        // Same flow as loadCities, with the chosen cityId as the only parameter.
        HttpUtils.postAjax(ApiEndpoints.getDistrictZonePageUrl(),params,new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                callback.OnHttpError();
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                System.out.println("result--->" +result);
                if(!TextUtils.isEmpty(result)){
                    result = result.trim();
                    try {
                        Gson gson = new Gson();
                        Type typeList = new TypeToken<List<ZoneBean>>(){}.getType();
                        List<ZoneBean> mZones = gson.fromJson(result,typeList);
                        //回调请求结果
                        callback.onZonesLoaded(mZones);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 加载选中县级的学校学校加载回调
     */
    public void loadSchools(String districtId,String schoolType,final SchoolListCallback callback) {
        Map<String, Object> params = buildSchoolParams(districtId,schoolType);
        // The server answers with a JSON object whose keys "0" and "1" each hold a school array
        // for one type.
        HttpUtils.postAjax(ApiEndpoints.getDistrictSchoolsPageUrl(),params,new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                callback.OnHttpError();
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                System.out.println("result--->" +result);
                if(!TextUtils.isEmpty(result)){
                    result = result.trim();
                    try {
                        JSONArray jsonArray = new JSONArray();
                        JSONObject jsonObject=new JSONObject(result);
                        // opt is compared against JSONObject.NULL and isNull is also checked, so
                        // an absent key and a JSON null are both skipped.
                        if(jsonObject.opt("0")!=JSONObject.NULL&&!jsonObject.isNull("0")){
                            jsonArray = jsonObject.getJSONArray("0");
                            schoolTypeCode = "0";
                        }
                        // Checked after "0", so when both keys are present the "1" list wins and
                        // schoolTypeCode ends as "1". If neither is present, an empty list is
                        // delivered with the earlier code.
                        if(jsonObject.opt("1")!=JSONObject.NULL&&!jsonObject.isNull("1")){
                            jsonArray = jsonObject.getJSONArray("1");
                            schoolTypeCode = "1";
                        }
                        Gson gson = new Gson();
                        Type typeList = new TypeToken<List<SchoolBean>>(){}.getType();
                        List<SchoolBean> mSchools = gson.fromJson(jsonArray.toString(),typeList);
                        //回调请求结果
                        callback.onSchoolsLoaded(mSchools,schoolTypeCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 封装学校列表的网络请求参数
     */
    public Map<String, Object> buildSchoolParams(String districtId,String schoolType){
        Map<String, Object> params = new HashMap<>();
        // The district id is sent under the key zoneId.
        params.put("zoneId",districtId);
        params.put("schoolType",schoolType);
        return params;
    }

    /**
     * 封装省市县地区列表的网络请求参数
     */
    public Map<String, Object> buildZoneParams(String cityId){
        Map<String, Object> params = new HashMap<>();
        params.put("cityId",cityId);
        return params;
    }

    //查询当前学校对应的教材版本
    public List<SelectVersionBean> queryVersionList(String cityCode, String areaCode, String schoolCode) {

        List<SelectVersionBean> versionList = new ArrayList<>();
        VersionDistrictDao versionDistrictDao = new VersionDistrictDao(context);
        //首先根据学校编码查询学校教材版本
        List<VersionDistrictDataBean> versionDistrictDataBeans = versionDistrictDao.getUserRecommendVersionDistrict(Integer.parseInt(cityCode),Integer.parseInt(areaCode),Integer.parseInt(schoolCode),2);

        //如果根据学校编码没有查询到数据，根据区编码搜索教材版本
        if (versionDistrictDataBeans == null) {
            versionDistrictDataBeans = versionDistrictDao.getUserRecommendVersionDistrict(Integer.parseInt(cityCode),Integer.parseInt(areaCode));
        }

        //如果根据区编码也没有查询到数据，根据市编码搜索教材版本
        if (versionDistrictDataBeans == null) {
            versionDistrictDataBeans = versionDistrictDao.getUserRecommendVersionDistrict(Integer.parseInt(cityCode));
        }

        //如果根据市编码也没有查询到数据，搜索全国版
        if (versionDistrictDataBeans == null) {
            versionDistrictDataBeans = versionDistrictDao.getUserRecommendVersionDistrict(-1,-1,-1,3);
        }
        // selectBeans is filled alongside versionList but never returned; only versionList reaches
        // the caller.
        List<ItemVersionDistrictSelectItemBean> selectBeans = new ArrayList<>();
        if (versionDistrictDataBeans != null && versionDistrictDataBeans.size() > 0) {
            //构建选择列表
            for (int i = 0; i< versionDistrictDataBeans.size(); i++) {
                VersionDistrictDataBean bean = versionDistrictDataBeans.get(i);
                ItemVersionDistrictSelectItemBean selectItemBean = new ItemVersionDistrictSelectItemBean(bean.id,bean.alias,false,bean.book_version_id
                        ,bean.school_type);
                selectBeans.add(selectItemBean);

                SelectVersionBean selectVersionBean = new SelectVersionBean();
                selectVersionBean.setName(bean.alias);
                // Numeric ids are stored as strings through concatenation with "", e.g. id 12
                // becomes "12".
                selectVersionBean.setBook_version_id(bean.book_version_id+"");
                selectVersionBean.setVersion_alias_id(bean.id+"");
                versionList.add(selectVersionBean);
            }

        } else {
            // Used when even the nationwide query finds nothing: a single entry named 全国一版 whose
            // book_version_id and version_alias_id are both "1".
            ItemVersionDistrictSelectItemBean itemBean = new ItemVersionDistrictSelectItemBean(-1,"全国一版",false,-1,2);
            selectBeans.add(itemBean);
            SelectVersionBean selectVersionBean = new SelectVersionBean();
            selectVersionBean.setName("全国一版");
            selectVersionBean.setBook_version_id("1");
            selectVersionBean.setVersion_alias_id("1");
            versionList.add(selectVersionBean);
        }

        return versionList;
    }

    /**
     * 显示城市选择弹框*/
    public void showCityDialog(List<CityBean> cityList, final CitySelectCallback callback) {

        if (dialog == null) {
            dialog = new FillBaseDialog(context, R.style.CenterDialogStyle);
        }
        // The listener is set after showDialog, so it replaces whatever the previous show call
        // registered.
        dialog.showDialog(dialog,cityList,1);
        dialog.setOnDismissDialogListener(new FillBaseDialog.OnDismissDialogListener() {
            @Override
            public void onDismiss(String item, String valueItem) {
                // The caller's callback runs before the dialog is dismissed.
                callback.onDismiss(item,valueItem);
                dialog.dismiss();
            }
        });
    }

    /**
     * 显示省份选择弹框*/
    public void showProvinceDialog(List<ProvinceBean> provinceList, final ProvinceSelectCallback callback) {

        if (dialog == null) {
            dialog = new FillBaseDialog(context, R.style.CenterDialogStyle);
        }
        // Same pattern as showCityDialog, with 0 passed as the list-type argument instead of 1.
        dialog.showDialog(dialog,provinceList,0);
        dialog.setOnDismissDialogListener(new FillBaseDialog.OnDismissDialogListener() {
            @Override
            public void onDismiss(String item, String valueItem) {
                callback.onDismiss(item,valueItem);
                dialog.dismiss();
            }
        });
    }

    /**
     * 显示区县选择弹框*/
    public void showZoneDialog(List<ZoneBean> zoneList, final ZoneSelectCallback callback) {

        if (dialog == null) {
            dialog = new FillBaseDialog(context, R.style.CenterDialogStyle);
        }
        // Same pattern again, with 2 passed as the list-type argument.
        dialog.showDialog(dialog,zoneList,2);
        dialog.setOnDismissDialogListener(new FillBaseDialog.OnDismissDialogListener() {
            @Override
            public void onDismiss(String item, String valueItem) {
                callback.onDismiss(item,valueItem);
                dialog.dismiss();
            }
        });
    }

    /**
     * 显示学校选择弹框*/
    public void showSchoolDialog(List<SchoolBean> schoolList, final String prefix, final SchoolSelectCallback callback) {

        if (dialog == null) {
            dialog = new FillBaseDialog(context, R.style.CenterDialogStyle);
        }
        dialog.showDialog(dialog,schoolList,3);
        // Schools use their own listener type, which also reports a third value named cityCode.
        dialog.setOnSchoolDismissDialogListener(new FillBaseDialog.OnSchoolDismissDialogListener() {
            @Override
            public void onDismiss(String item, String valueItem,String cityCode) {
                // The prefix and the chosen item are joined with a comma, e.g. prefix "City A" and
                // item "School B" give "City A,School B". That joined string is the first argument
                // to the callback.
                callback.onDismiss(prefix + "," + item,valueItem,cityCode);
                dialog.dismiss();
            }
        });
    }

    /**
     * 显示教材版本选择弹框*/
    public void showVersionDialog(String provinceName,String cityName,String areaName, final VersionSelectCallback callback) {

        if (dialog == null) {
            dialog = new FillBaseDialog(context, R.style.CenterDialogStyle);
        }
        // The province, city and area names go into the dialog, and the selection comes back as
        // name, code and grade code.
        dialog.showDialog(dialog,provinceName,cityName,areaName,6);
        dialog.setOnVersionDismissDialogListener(new FillBaseDialog.OnVersionDismissDialogListener() {
            @Override
            public void onDismiss(String item, String valueItem,String gradeCode) {
                callback.onDismiss(item,valueItem,gradeCode);
                dialog.dismiss();
            }
        });
    }

    /**
     * 显示学期选择弹框*/
    public void showSemesterDialog(String provinceName, final SemesterSelectCallback callback) {

        if (dialog == null) {
            dialog = new FillBaseDialog(context, R.style.CenterDialogStyle);
        }
        // Only the province name is passed, together with an empty second string and 7 as the
        // list-type argument.
        dialog.showDialog(dialog,provinceName,"",7);
        dialog.setOnSemesterDismissDialogListener(new FillBaseDialog.OnTextbookDismissDialogListener() {
            @Override
            public void onDismiss(String semesterName,String semesterValue, String gradeName,String gradeCode,String gradeValue) {
                // All five selection values are forwarded in the order the dialog listener
                // supplies them.
                callback.onDismiss(semesterName,semesterValue,gradeName,gradeCode,gradeValue);
                dialog.dismiss();
            }
        });
    }

}
