/*
 * Holds the state of an identity check (front and back ID card images, the server's reading of
 * each, and a face image) and sends it to the server step by step. The card photo paths are set
 * from outside. submitImage and submitBackImage encode each image off the main thread, post it,
 * and store the parsed result in mIdCardInfo or mIdCardBackInfo. commit then sends the face image
 * together with fields from both results, so isDataValid and isFaceDataValid must both be true
 * first; validEmployeeInfo needs only mIdCardInfo. logout, faceLogin and reFaceLive take their
 * input from arguments or the login state.
 */
package com.cyroza.aftersale.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.cyroza.aftersale.bean.IdCardBackInfo;
import com.cyroza.aftersale.bean.IdCardInfo;
import com.cyroza.core.data.pool.RequestPool;
import com.cyroza.core.utils.BitmapUtil;
import com.fennotix.volley.core.request.HttpGsonRequest;
import com.fennotix.volley.core.request.Request;
import com.fennotix.volley.core.request.RequestBuilder;
import com.fennotix.volley.core.response.HttpResponse;

import java.io.IOException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SafetyCertificationModel {
    public IdCardInfo mIdCardInfo;
    public IdCardBackInfo mIdCardBackInfo;
    /**
     * Path of the front card photo, read by cropBitmap and submitImage; it must be set before
     * either is subscribed.
     */
    public String mIdCardFrontPath;
    public String mIdCardBackPath;
    /**
     * Base64 text of the face image, null until setFaceData is called; commit sends it as
     * liveHeadBase64.
     */
    private String mFaceData;

    public void setFaceData(byte[] faceData) {
        // Base64.DEFAULT inserts line breaks into long output, and that text is sent unchanged.
        mFaceData = Base64.encodeToString(faceData, Base64.DEFAULT);
    }

    /**
     * True once both card sides have been read by the server; commit reads fields from both.
     */
    public boolean isDataValid() {
        return mIdCardInfo != null && mIdCardBackInfo != null;
    }

    public boolean isFaceDataValid() {
        return mFaceData != null;
    }

    /**
     * Emits the bottom quarter of the front card photo at full width. For an 800x1000 image,
     * bottomHeight is 250, so the crop starts at y=750 and is 800x250. Decoding and cropping run
     * on the IO scheduler and the bitmap is delivered on the main thread; any exception thrown
     * while decoding or cropping goes to onError.
     */
    public rx.Observable<Bitmap> cropBitmap() {
        return Observable.<Bitmap>unsafeCreate(subscriber -> {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(mIdCardFrontPath);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int bottomHeight = height / 4;
                Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, height - bottomHeight, width, bottomHeight, null,
                        false);
                subscriber.onNext(bitmap1);
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Encodes the front photo on the IO scheduler, then switchMap hands the Base64 text to
     * submitImageReal; an IOException from BitmapUtil is logged and passed to onError.
     */
    public rx.Observable<IdCardInfo> submitImage() {
        return Observable.<String>unsafeCreate(subscriber -> {
            try {
                String path = mIdCardFrontPath;
                // Decoded through BitmapUtil with the arguments 500 and 500 before being turned
                // into Base64.
                Bitmap bitmap = BitmapUtil.decodeBitmap(path, 500, 500);
                String base64 = BitmapUtil.bitmapToBase64(bitmap);
                subscriber.onNext(base64);
                subscriber.onCompleted();
            } catch (IOException e) {
                e.printStackTrace();
                subscriber.onError(e);
            }
        })
                .subscribeOn(Schedulers.io())
                .switchMap(this::submitImageReal);
    }

    /**
     * Same pipeline as submitImage, but it reads mIdCardBackPath and ends in submitBackImageReal.
     */
    public rx.Observable<IdCardBackInfo> submitBackImage() {
        return Observable.<String>unsafeCreate(subscriber -> {
            try {
                String path = mIdCardBackPath;
                Bitmap bitmap = BitmapUtil.decodeBitmap(path, 500, 500);
                String base64 = BitmapUtil.bitmapToBase64(bitmap);
                subscriber.onNext(base64);
                subscriber.onCompleted();
            } catch (IOException e) {
                e.printStackTrace();
                subscriber.onError(e);
            }
        }).subscribeOn(Schedulers.io())
                .switchMap(this::submitBackImageReal);
    }

    public rx.Observable<Boolean> logout() {
        // Sends the current login token as a GET parameter; the emitted Boolean is the response's
        // data.
        String token = LoginManager.Companion.getInstance().getToken();
        HttpGsonRequest<Boolean> request = RequestBuilder.create(Boolean.class)
                .requestMethod(Request.Method.GET)
                .url("https://service.example/app/shark/manager/loginOut")
                .put("token", token)
                .build();
        return RequestPool.gRequestPool.request(request)
                .observeOn(AndroidSchedulers.mainThread())
                .map(HttpResponse::getData);
    }

    /**
     * Posts the front image and stores each result as mIdCardInfo on the main thread.
     */
    private rx.Observable<IdCardInfo> submitImageReal(String encoded) {
        HttpGsonRequest<IdCardInfo> request = RequestBuilder.create(IdCardInfo.class)
                .requestMethod(Request.Method.POST)
                .url("https://service.example/app/shark/manager/identificationIDCardInfo")
                .put("idCardBase64", encoded)
                .build();
        return RequestPool.gRequestPool.request(request)
                .observeOn(AndroidSchedulers.mainThread())
                .map(HttpResponse::getData)
                .doOnNext(result -> {
                    mIdCardInfo = result;
                    // Copies the local photo path and the portrait image from result.mFace into
                    // the stored result; commit later sends idCardAvatar as idCardHeadBase64.
                    mIdCardInfo.localPath = mIdCardFrontPath;
                    mIdCardInfo.idCardAvatar = result.mFace.image;
                });
    }

    /**
     * Posts the back image to the same endpoint as the front, but parses the reply as
     * IdCardBackInfo and stores it as mIdCardBackInfo.
     */
    private rx.Observable<IdCardBackInfo> submitBackImageReal(String encoded) {
        HttpGsonRequest<IdCardBackInfo> request = RequestBuilder.create(IdCardBackInfo.class)
                .requestMethod(Request.Method.POST)
                .url("https://service.example/app/shark/manager/identificationIDCardInfo")
                .put("idCardBase64", encoded)
                .build();
        return RequestPool.gRequestPool.request(request)
                .observeOn(AndroidSchedulers.mainThread())
                .map(HttpResponse::getData)
                .doOnNext(result -> {
                    mIdCardBackInfo = result;
                });
    }

    /**
     * Reads the card number and name from mIdCardInfo, so submitImage must have succeeded first;
     * the employee code comes from the logged-in user.
     */
    public rx.Observable<String> validEmployeeInfo() {
        HttpGsonRequest<String> request = RequestBuilder.create(String.class)
                .requestMethod(Request.Method.POST)
                .url("https://service.example/app/shark/manager/validEmployeeInfo")
                .put("idCardCode", mIdCardInfo.cardno)
                .put("idCardName", mIdCardInfo.name)
                .put("employeeCode", LoginManager.Companion.getInstance().getLoginUser().getEmployeeCode())
                .build();
        return RequestPool.gRequestPool.request(request)
                .observeOn(AndroidSchedulers.mainThread())
                .map(HttpResponse::getData);
    }

    /**
     * Combines both card results and the face data: validdate1 and validdate2 from the back side
     * are sent as startDate and endDate. Call only when isDataValid and isFaceDataValid are both
     * true.
     */
    public rx.Observable<String> commit() {
        HttpGsonRequest<String> request = RequestBuilder.create(String.class)
                .requestMethod(Request.Method.POST)
                .url("https://service.example/app/shark/manager/identificationIDCardAndLiveHead")
                .put("idCardHeadBase64", mIdCardInfo.idCardAvatar)
                .put("liveHeadBase64", mFaceData)
                .put("idCardCode", mIdCardInfo.cardno)
                .put("startDate", mIdCardBackInfo.validdate1)
                .put("endDate", mIdCardBackInfo.validdate2)
                .put("idCardName", mIdCardInfo.name)
                .put("employeeCode", LoginManager.Companion.getInstance().getLoginUser().getEmployeeCode())
                .build();
        return RequestPool.gRequestPool.request(request)
                .observeOn(AndroidSchedulers.mainThread())
                .map(HttpResponse::getData);
    }

    /**
     * faceLogin and reFaceLive take a ready Base64 face image as an argument and leave the stored
     * state untouched.
     */
    public rx.Observable<String> faceLogin(String base64) {
        HttpGsonRequest<String> request = RequestBuilder.create(String.class)
                .requestMethod(Request.Method.POST)
                .url("https://service.example/app/shark/manager/facePunchCard")
                .put("liveHeadBase64", base64)
                .put("employeeCode", LoginManager.Companion.getInstance().getLoginUser().getEmployeeCode())
                .build();
        return RequestPool.gRequestPool.request(request)
                .observeOn(AndroidSchedulers.mainThread())
                .map(HttpResponse::getData);
    }

    public rx.Observable<String> reFaceLive(String base64) {
        HttpGsonRequest<String> request = RequestBuilder.create(String.class)
                .requestMethod(Request.Method.POST)
                .url("https://service.example/app/shark/manager/liveHeadCollect")
                .put("liveHeadBase64", base64)
                .put("employeeCode", LoginManager.Companion.getInstance().getLoginUser().getEmployeeCode())
                .build();
        return RequestPool.gRequestPool.request(request)
                .observeOn(AndroidSchedulers.mainThread())
                .map(HttpResponse::getData);
    }
}
