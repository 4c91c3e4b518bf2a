package com.google.android.gms.tasks;

/** Play Games stand-in. */
public interface OnSuccessListener<TResult> {

    void onSuccess(TResult result);
}
