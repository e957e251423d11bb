// Stand-in for Play in-app review, whose packages no registry here serves: no review dialog is shown.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
