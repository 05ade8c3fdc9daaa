/*
 * Loads the unit list on an io thread and shows it on the main thread, and saves the selected
 * units for learning, passing the returned string to the view.
 */
package com.brivetro.teacher.Utils.mvp.presenter;

import android.content.Context;

import com.brivetro.teacher.Utils.mvp.contract.UnitPresenter;
import com.brivetro.teacher.Utils.mvp.contract.UnitView;
import com.brivetro.teacher.Utils.mvp.microhomework.MicroLecturePresenter;
import com.brivetro.teacher.activity.homework.UnitMessage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MicroLearningPresenter extends BasePresenter<UnitView> implements UnitPresenter {
    private MicroLecturePresenter analyzer;
    /**
     * Written on the io thread in refreshUnits and read by the main-thread consumer after the
     * single emission.
     */
    private List<UnitMessage> units;
    private Context context;

    public MicroLearningPresenter(Context context) {
        analyzer = new MicroLecturePresenter(context);
        this.context=context;
    }

    @Override
    public void refreshUnits() {
        addDisposable(Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                units = analyzer.loadUnits();
                emitter.onNext(1);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                view.showUnitList(units);
            }
        }));
    }

    @Override
    public void loadUnits() {
        // Runs on the calling thread, unlike refreshUnits; the string returned by the save goes
        // straight to showUnitError.
        String unitCxLog=analyzer.saveSelectedUnitsForLearn(context);
        view.showUnitError(unitCxLog);
    }
}
