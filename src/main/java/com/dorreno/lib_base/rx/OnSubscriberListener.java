/*
 * Request callback: onNext receives results, and onError signals failure without passing the
 * cause.
 */
package com.dorreno.lib_base.rx;

public interface OnSubscriberListener<T> {

    void onNext(T response);
    void onError();

}
