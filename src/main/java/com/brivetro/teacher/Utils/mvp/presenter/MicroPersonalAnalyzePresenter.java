/*
 * Feeds a personal analysis screen with three loads through the microhomework
 * MicroLecturePresenter: the class list, the students of one class, and a personal analysis for
 * chosen items. The class and student loads run inside an Observable on an io thread. Each stores
 * its result in a field and emits once, so the main-thread consumer shows the current list. The
 * personal analysis instead uses the analyzer's own callback and wraps the request in showLoading
 * and hideLoading.
 */
package com.brivetro.teacher.Utils.mvp.presenter;

import android.content.Context;

import com.brivetro.teacher.Utils.mvp.contract.PersonalAnalyzePresenter;
import com.brivetro.teacher.Utils.mvp.contract.PersonalAnalyzeView;
import com.brivetro.teacher.Utils.mvp.microhomework.MicroLecturePresenter;
import com.brivetro.teacher.javabean.MicroPersonalAnalyzeClassBean;
import com.brivetro.teacher.javabean.MicroPersonalAnalyzeStuBean;
import com.brivetro.teacher.javabean.PersonalMicroAnalyzeBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MicroPersonalAnalyzePresenter extends BasePresenter<PersonalAnalyzeView> implements PersonalAnalyzePresenter {
    private MicroLecturePresenter analyzer;
    /**
     * Starts as an empty list, so a failed first load shows an empty class list rather than null.
     */
    private List<MicroPersonalAnalyzeClassBean> classList;
    private List<MicroPersonalAnalyzeStuBean> stuList;
    private Context context;

    public MicroPersonalAnalyzePresenter(Context context) {
        this.context = context;
        analyzer = new MicroLecturePresenter(context);
        classList = new ArrayList<>();
        stuList = new ArrayList<>();
    }

    @Override
    public void loadAnalysis() {
        addDisposable(Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                // loadClasses answers through a callback, so the emitter is final for use inside
                // it; both branches emit, so the view is refreshed even on failure, with the
                // previous classList, and observeOn keeps the consumer on the main thread
                // whichever thread the callback uses.
                analyzer.loadClasses(context, new MicroLecturePresenter.ClassListCallback() {
                    @Override
                    public void onFail(String message) {
                        emitter.onNext(1);
                    }

                    @Override
                    public void onSuccess(List<MicroPersonalAnalyzeClassBean> list) {
                        classList = list;
                        emitter.onNext(1);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                view.showClassAnalysis(classList);
            }
        }));
    }

    @Override
    public void submitAnalysis(List<String> chooseList, String type) {
        // No Rx wrapping here: loadPersonalAnalyze takes a callback, and each branch calls
        // hideLoading so the loading view closes on success and on failure.
        view.showLoading();
        analyzer.loadPersonalAnalyze(chooseList, type, new MicroLecturePresenter.PersonalAnalyzeCallback() {
            @Override
            public void onFail() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(PersonalMicroAnalyzeBean bean) {
                view.hideLoading();
                view.showPersonalAnalysis(bean);
            }
        });
    }

    @Override
    public void selectStudent(final String classId) {
        addDisposable(Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // Replaces the field with the list for classId on the io thread; the consumer
                // shows whatever stuList holds when it runs.
                stuList = analyzer.loadStudentsForClass(classId);
                emitter.onNext(1);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer)  {
                view.showStudentAnalysis(stuList);
            }
        }));
    }
}
