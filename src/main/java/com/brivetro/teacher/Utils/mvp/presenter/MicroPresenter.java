/*
 * Serves the micro-lecture detail screen by delegating each request to the microhomework
 * MicroLecturePresenter analyzer. Four methods share one pattern: an Observable runs the analyzer
 * call on an io thread, stores the result in a field and emits once, and the main-thread consumer
 * passes that field to the view. Of these, updateStatistics and deleteItems also wrap the work in
 * showLoading and hideLoading. refreshData and loadPreviews call the analyzer directly on the
 * caller's thread.
 */
package com.brivetro.teacher.Utils.mvp.presenter;

import android.content.Context;

import com.brivetro.teacher.Utils.mvp.contract.MicroLecturePresenter;
import com.brivetro.teacher.Utils.mvp.contract.MicroLectureDetailView;
import com.brivetro.teacher.activity.homework.UnitMessage;
import com.brivetro.teacher.javabean.MicroLecturePreviewData;
import com.brivetro.teacher.javabean.MicroWGPData;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MicroPresenter extends BasePresenter<MicroLectureDetailView> implements MicroLecturePresenter {
    /**
     * Fully qualified because this class implements the contract interface MicroLecturePresenter,
     * which has the same simple name and is the one imported.
     */
    private com.brivetro.teacher.Utils.mvp.microhomework.MicroLecturePresenter analyzer;
    private Context context;
    private List<UnitMessage> units;
    private List<MicroLecturePreviewData> lecturePreviews;
    private List<MicroWGPData> wgpData;
    private List<Map<String, Integer>> mapData;

    public MicroPresenter(Context context) {
        analyzer = new com.brivetro.teacher.Utils.mvp.microhomework.MicroLecturePresenter(context);
        this.context = context;
        // Only wgpData is created up front, since deleteItems calls clear() on it before replacing
        // it; the other result fields stay null until their load finishes.
        wgpData = new ArrayList<>();
    }

    @Override
    public void loadCourses() {
        addDisposable(Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                units = analyzer.loadUnits();
                emitter.onNext(1);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                view.showUnits(units);
            }
        }));
    }

    @Override
    public void refreshData() {
        // Synchronous and with no view call; the presenter reports nothing back from
        // checkBoundMobile.
        analyzer.checkBoundMobile();
    }

    @Override
    public void updateStatistics(final List<Map<String, Integer>> list) {
        view.showLoading();
        addDisposable(Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                lecturePreviews = analyzer.toMicroLecturePreviews(list);
                emitter.onNext(1);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                view.hideLoading();
                view.showPreviewList(lecturePreviews);
            }
        }));
    }

    @Override
    public void deleteItems(final List<String> list) {
        view.showLoading();
        addDisposable(Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                // clear() empties the list object that the previous call passed to showWgpList,
                // before the field points to the new result.
                wgpData.clear();
                wgpData = analyzer.collectWordsForUnits(list);
                emitter.onNext(1);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                view.hideLoading();
                view.showWgpList(wgpData);
            }
        }));
    }

    @Override
    public void saveDraft(final String courseId, final String unitId) {
        // Unlike updateStatistics and deleteItems, no loading view is shown for this query.
        addDisposable(Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                mapData = analyzer.queryMicroSizes(courseId, unitId);
                emitter.onNext(1);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                view.showDetailStatistics(mapData);
            }
        }));
    }

    @Override
    public void loadPreviews() {
        // Runs on the caller's thread; the returned string goes to showDetailError as is.
        String draftLog=analyzer.saveSelectedUnits(context);
        view.showDetailError(draftLog);
    }
}
