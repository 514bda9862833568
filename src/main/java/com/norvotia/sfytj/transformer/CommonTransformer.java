package com.norvotia.sfytj.transformer;

import com.norvotia.sfytj.base.BaseHttpResult;
import com.norvotia.sfytj.exception.ApiException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 功能：请求在IO线程执行，结果回到主线程；code为200时传出data，否则抛出ApiException。
 */
public class CommonTransformer<T> implements Observable.Transformer<BaseHttpResult<T>, T> {

    @Override
    public Observable<T> call(Observable<BaseHttpResult<T>> observable) {
        // observeOn comes before map, so the code check and the ApiException it throws run on the
        // main thread.
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<BaseHttpResult<T>, T>() {
                    @Override
                    public T call(BaseHttpResult<T> result) {
                        // data may be null on success (String answers often are); it is passed
                        // on as it is, so the success callback still runs.
                        if (result.getCode() == 200) {
                            return result.getData();
                        }
                        // The subscriber's onError receives the server's code and message
                        // unchanged.
                        throw new ApiException(result.getCode(), result.getMessage());
                    }
                });
    }
}
