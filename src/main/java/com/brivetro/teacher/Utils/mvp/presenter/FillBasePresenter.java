/*
 * Runs a registration form through a chain of pickers backed by RegionDataLoader and submits the
 * result through HttpApi. Each pick reaches the view through a fixed method per step: province in
 * showCodeError, city in showPasswordError, zone in showPhoneError, school in showNameError, grade
 * and semester in showRegisterInfo, and version in showFormError. The methods take an id from an
 * earlier pick: checkPhone a province id, loadUnit and loadChapter an id for loadZones, and
 * loadLesson a zone id. submitRegistration sends the collected values and, only on success, stores
 * several of them in MyApplication and SharedPrefsHelper.
 */
package com.brivetro.teacher.Utils.mvp.presenter;

import android.content.Context;
import android.widget.Toast;

import com.brivetro.teacher.Utils.AccountHelper;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.RegionDataLoader;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.mvp.contract.RegisterPresenter;
import com.brivetro.teacher.Utils.mvp.contract.RegisterView;
import com.brivetro.teacher.widget.CityBean;
import com.brivetro.teacher.widget.ProvinceBean;
import com.brivetro.teacher.widget.SchoolBean;
import com.brivetro.teacher.widget.ZoneBean;

import java.util.List;

/**
 * Registration presenter. Each picker step (province, city, zone, school, grade and semester,
 * version) loads data through RegionDataLoader, shows a dialog and passes the chosen id and name
 * to the view.
 */
public class FillBasePresenter extends BasePresenter<RegisterView> implements RegisterPresenter {
    /**
     * Loads provinces, cities, zones and schools and shows every picker dialog; all region lookups
     * go through it, not through dataManager.
     */
    private RegionDataLoader regionRepository;
    private Context context;
    private HttpApi dataManager;
    /**
     * Used only to keep gradePosition after a successful registration.
     */
    private SharedPrefsHelper sharedPrefs;

    public FillBasePresenter(Context context) {
        this.context = context;
        dataManager = HttpApi.getInstance(context);
        regionRepository = new RegionDataLoader(context);
        sharedPrefs = new SharedPrefsHelper(context);
    }

    @Override
    public void loadCourse(String courseType) {
        // No list is loaded first; the semester dialog gets only courseType and reports grade,
        // semester and version name together in one callback.
        regionRepository.showSemesterDialog(courseType, new RegionDataLoader.SemesterSelectCallback() {
            @Override
            public void onDismiss(String gradeId, String gradeName, String semesterId, String semesterName, String versionName) {
                view.showRegisterInfo(gradeId, gradeName, semesterId, semesterName, versionName);
            }
        });
    }

    @Override
    public void loadUnit(String provinceId) {
        // Unlike loadChapter, every returned list, whatever its size, is shown in the zone dialog
        // for the user to pick from.
        regionRepository.loadZones(provinceId, new RegionDataLoader.ZoneListCallback() {
            @Override
            public void onZonesLoaded(List<ZoneBean> list) {
                regionRepository.showZoneDialog(list, new RegionDataLoader.ZoneSelectCallback() {
                    @Override
                    public void onDismiss(String zoneId, String zoneName) {
                        view.showPhoneError(zoneId, zoneName);
                    }
                });
            }

            @Override
            public void OnHttpError() {

            }
        });
    }

    @Override
    public void loadChapter(String cityId) {
        regionRepository.loadZones(cityId, new RegionDataLoader.ZoneListCallback() {
            @Override
            public void OnHttpError() {
                Toast.makeText(context,"查询区/县信息失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onZonesLoaded(List<ZoneBean> zoneList) {
                // A null or empty list shows a toast and makes no view call; with two or more
                // zones this callback also makes no view call.
                if (zoneList != null && zoneList.size() > 0) {
                    // only a single zone is picked automatically
                    if (zoneList.size() == 1) {
                        view.showPhoneError(zoneList.get(0).getId(), zoneList.get(0).getName());
                    }
                } else {
                    Toast.makeText(context,"此地区暂无区/县信息", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void loadLesson(String zoneId) {
        // The constant "2" goes to loadSchools as is; showSchoolDialog receives the type that the
        // load callback returns, and the pick comes back with an isAuth flag.
        regionRepository.loadSchools(zoneId, "2", new RegionDataLoader.SchoolListCallback() {
            @Override
            public void onSchoolsLoaded(List<SchoolBean> list, String type) {
                regionRepository.showSchoolDialog(list, type, new RegionDataLoader.SchoolSelectCallback() {
                    @Override
                    public void onDismiss(String schoolId, String schoolName, String isAuth) {
                        view.showNameError(schoolId, schoolName, isAuth);
                    }
                });
            }

            @Override
            public void OnHttpError() {

            }
        });
    }

    @Override
    public void submitRegistration(String smscode, String password, String confirm, String realName, String codeId, String type, final String versionId, final String gradeId,
                                   final String semesterId, final String aliasId, final String deviceId, final String gradePosition) {
        // Only the server call happens here; the local updates wait for onSuccess, so a failed
        // submission leaves MyApplication and preferences unchanged and only shows the server
        // message.
        dataManager.submitOnlineClass(smscode, password, confirm, realName, codeId, type,
                versionId, gradeId, semesterId, aliasId, new HttpApi.SimpleCallback() {
                    @Override
                    public void onSuccess() {
                        // The view hears of success before the values below are stored, so reads
                        // from MyApplication inside onRegisterSuccess would still see the old
                        // values.
                        view.onRegisterSuccess();
                        MyApplication.getInstance().setHaveExpand(true);
                        // aliasId must be a decimal integer string: Integer.parseInt throws
                        // NumberFormatException for null, empty or non-numeric input, and by then
                        // the view was already told of success.
                        MyApplication.getInstance().setAliasId(Integer.parseInt(aliasId));
                        // The stored version id is semesterId; versionId is only sent to the
                        // server.
                        MyApplication.getInstance().setVersionId(semesterId);
                        MyApplication.getInstance().setDeviceId(deviceId);
                        sharedPrefs.putString("gradePosition",gradePosition);
                    }

                    @Override
                    public void onError(String message) {
                        Toast.makeText(context,message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void checkPhone(String provinceId) {
        regionRepository.loadCities(provinceId, new RegionDataLoader.CityListCallback() {
            @Override
            public void onCitiesLoaded(List<CityBean> cities) {
                regionRepository.showCityDialog(cities, new RegionDataLoader.CitySelectCallback() {
                    @Override
                    public void onDismiss(String cityId, String cityName) {
                        view.showPasswordError(cityId, cityName);
                    }
                });
            }

            @Override
            public void OnHttpError() {
            }
        });
    }

    @Override
    public void sendCode() {
        regionRepository.loadProvinces(new RegionDataLoader.ProvinceListCallback() {
            @Override
            public void onProvincesLoaded(List<ProvinceBean> provinceBeans) {
                regionRepository.showProvinceDialog(provinceBeans, new RegionDataLoader.ProvinceSelectCallback() {
                    @Override
                    public void onDismiss(String provinceId, String provinceName) {
                        view.showCodeError(provinceId, provinceName);
                    }
                });
            }

            @Override
            public void OnHttpError() {
            }
        });
    }

    @Override
    public void login(String opt, String password, String unit) {
        // Opens the version dialog with the three arguments unchanged; the pick returns versionId,
        // deviceId and aliasId to showFormError.
        regionRepository.showVersionDialog(opt, password, unit, new RegionDataLoader.VersionSelectCallback() {
            @Override
            public void onDismiss(String versionId, String deviceId, String aliasId) {
                view.showFormError(versionId, deviceId, aliasId);
            }
        });
    }

    @Override
    public void logout() {
        // Delegates entirely to AccountHelper; the presenter keeps no login state of its own.
        AccountHelper.logout(context);
    }
}
