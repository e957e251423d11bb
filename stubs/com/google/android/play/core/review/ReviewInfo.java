// Stand-in for Play in-app review, whose packages no registry here serves: no review dialog is shown.
package com.google.android.play.core.review;

public class ReviewInfo {
}
