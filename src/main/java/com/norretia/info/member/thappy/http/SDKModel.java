/*
 * Wraps the member account service's HTTP calls as methods that each build one request and hand it
 * to OkHttpUtils with its own StringCallback. The calls cover verification codes, registration,
 * face authentication, password and phone resets, profile reads, logins and profile edits. Each
 * method takes its endpoint from SDKConstants. It then builds either a query Param or a Gson
 * JsonObject body, and most of those bodies add the shared deviceType, deviceId and appId. Every
 * response is read as an envelope with an integer code and a msg, and code 0 means success. Each
 * outcome goes to the one ISDKHttpRequestCallBack given to the constructor, through the
 * RequestSuccess, RequestFailure or RequestError overload that fits the endpoint, with the URL
 * always passed first.
 */
package com.norretia.info.member.thappy.http;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norretia.info.member.thappy.bean.MobileBean;
import com.norretia.info.member.thappy.bean.PasswordBean;
import com.norretia.info.member.thappy.bean.UACUser;
import com.norretia.info.member.thappy.bean.UACUserInfo;
import com.norretia.info.member.thappy.constant.SDKConstants;
import com.norretia.info.member.thappy.util.Logger;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import static com.norretia.info.member.thappy.constant.SDKConstants.appId;
import static com.norretia.info.member.thappy.constant.SDKConstants.deviceId;
import static com.norretia.info.member.thappy.constant.SDKConstants.deviceType;

public class SDKModel {
    /**
     * Log tag used by every response log line in this class.
     */
    private String TAG = "SDKModel";
    /**
     * Shared Gson used by Registration and the four login methods to map the user payload to
     * UACUser; resetPassword, getUserInfo and resetPhone create a new Gson per response instead.
     */
    private Gson mGson = new Gson();
    /**
     * Receiver of every outcome of every request. It is set once by the constructor and read
     * inside each callback, so it must be non-null before any request is started.
     */
    ISDKHttpRequestCallBack callBackImpl;

    /**
     * Only stores the receiver; no request is sent here.
     */
    public SDKModel(ISDKHttpRequestCallBack pubCenterImpl) {
        this.callBackImpl = pubCenterImpl;
    }

    /***
     * 发送短信验证码
     */
    public void getVerifyCode(Param param, Object tag) {
        // url is captured by the anonymous callback below and passed first to each receiver
        // method, so one receiver can tell which request a result belongs to.
        String url = SDKConstants.GET_VERIFY_CODE;
        StringCallback stringCallback = new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // The Request and exception handed to onError are passed on as they are, so the
                // receiver sees the original transport failure.
                callBackImpl.RequestError(url, request, e);
            }

            @Override
            public void onResponse(String response) {
                Logger.d(TAG, "getVerifyCode," + response);
                try {
                    // The body must be a JSON object; an empty or non-JSON body throws
                    // JSONException here and ends in RequestError rather than RequestFailure.
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt throws JSONException when code is missing or not numeric, so an
                    // envelope without a usable code is reported as an error, not as a failure.
                    int code = jsonObject.getInt("code");
                    // getString gives the text form of a msg that is present but not a string, so
                    // a callback is still made for it. A missing msg throws JSONException, which
                    // the handler below reports.
                    String msg = jsonObject.getString("msg");
                    // Only code 0 counts as success; any other value, negatives included, goes to
                    // the two-argument RequestFailure with the server's msg.
                    if (code == 0) {
                        callBackImpl.RequestSuccess(url, msg);
                    } else {
                        callBackImpl.RequestFailure(url, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure has no Request to report, so null is passed in its place.
                    callBackImpl.RequestError(url, null, e);
                }
            }
        };
        try {
            // The caller's Param becomes the GET query; tag is handed to the request builder
            // unchanged.
            OkHttpUtils.get().tag(tag).url(url).params(param).build().execute(stringCallback);
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions thrown while building or starting the request are reported the same way
            // as parse errors, with a null Request, so the receiver has one error path for both.
            callBackImpl.RequestError(url, null, e);
        }
    }

    /***
     * 注册
     */
    public void Registration(String params, Object tag) {
        String url = SDKConstants.REGISTERATION;
        StringCallback stringCallback = new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                callBackImpl.RequestError(url, request, e);
            }

            @Override
            public void onResponse(String response) {
                Logger.d(TAG, "Registration," + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        // data is read as text and parsed again, so it must be an object holding
                        // both token and userinfo; if either is missing, the success turns into
                        // RequestError.
                        String data = jsonObject.getString("data");
                        JSONObject dataObject = new JSONObject(data);
                        String token = dataObject.getString("token");
                        // userinfo is taken as text so Gson can map it below; an object value is
                        // returned in its JSON text form.
                        String userinfo = dataObject.getString("userinfo");
                        UACUser accounts = new UACUser();
                        // Gson maps userinfo to UACUser by field name. Here the token comes from
                        // data beside userinfo, not from inside the user object as in the login
                        // methods.
                        accounts = mGson.fromJson(userinfo, UACUser.class);
                        callBackImpl.RequestSuccess(url, accounts, token);
                    } else {
                        // This overload takes the code as text, for example a code of 1002 arrives
                        // as "1002" together with msg.
                        callBackImpl.RequestFailure(url, msg, code + "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBackImpl.RequestError(url, null, e);
                }
            }
        };
        try {
            // params is a JSON string built by the caller and sent as the body as it is; unlike
            // the other bodies here, no device or app fields are added to it.
            OkHttpUtils
                    .jsonPost()
                    .tag(tag)
                    .url(url)
                    .build(params)
                    .execute(stringCallback);
        } catch (Exception e) {
            e.printStackTrace();
            callBackImpl.RequestError(url, null, e);
        }
    }

    /***
     * 面部识别实名认证
     */
    public void auth(String certificateCode, String name, String token, String faceImageData, String firstName,  String lastName, Object tag) {
        String url = SDKConstants.AUTHENTICATION;
        StringCallback stringCallback = new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                callBackImpl.RequestError(url, request, e);
            }

            @Override
            public void onResponse(String response) {
                Logger.d(TAG, "auth," + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        // Success passes only msg; any data in the response is not read.
                        callBackImpl.RequestSuccess(url, msg);
                    } else {
                        // On failure, data must be present: if it is missing, getString throws and
                        // the receiver gets RequestError instead of RequestFailure.
                        String data = jsonObject.getString("data");

                        // Unlike the login overload, this one receives the code as an int,
                        // together with msg and the data text.
                        callBackImpl.RequestFailure(url, msg,code,data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBackImpl.RequestError(url, null, e);
                }
            }
        };
        try {
            JsonObject object = new JsonObject();
            // certificateType is hard-coded as the string "0", so callers cannot choose it.
            object.addProperty("certificateType", "0");
            object.addProperty("certificateCode", certificateCode);
            object.addProperty("name", name);
            object.addProperty("firstName", firstName);
            object.addProperty("lastName", lastName);
            object.addProperty("token", token);
            // The face image goes into the body as the caller's string, unchanged.
            object.addProperty("faceImageData", faceImageData);
            object.addProperty("deviceType", deviceType);
            // No appId is added to this body, while the reset, login and binding bodies do add it.
            object.addProperty("deviceId", deviceId);

            OkHttpUtils
                    .jsonPost()
                    .tag(tag)
                    .url(url)
                    .build(object.toString())
                    .execute(stringCallback);
        } catch (Exception e) {
            e.printStackTrace();
            callBackImpl.RequestError(url, null, e);
        }
    }

    /**
     * 重设密码
     */
    public void resetPassword(String type, String code, String password, String token, Object tag) {
        String url = SDKConstants.RESET_PASSWORD;
        StringCallback stringCallback = new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                callBackImpl.RequestError(url, request, e);
            }

            @Override
            public void onResponse(String response) {
                Logger.d(TAG, "resetPassword," + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Inside the callback, this response code shadows the method's code parameter;
                    // the code that was sent has already been written into the request body.
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        String data = jsonObject.getString("data");
                        // data is parsed twice: Gson fills PasswordBean, and a JSONObject reads
                        // token directly. token must therefore be a property of data, or a code-0
                        // response becomes RequestError.
                        PasswordBean passwordBean = new Gson().fromJson(data, PasswordBean.class);
                        JSONObject object = new JSONObject(data);
                        String newToken = object.getString("token");
                        // The receiver gets msg, the new token and the bean in that order; the
                        // token is also a field the bean may carry.
                        callBackImpl.RequestSuccess(url, msg, newToken, passwordBean);
                    } else {
                        callBackImpl.RequestFailure(url, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBackImpl.RequestError(url, null, e);
                }
            }
        };
        try {
            JsonObject object = new JsonObject();
            // type, code and password are sent as given; nothing here checks them.
            object.addProperty("type", type);
            object.addProperty("code", code);
            object.addProperty("password", password);
            object.addProperty("token", token);
            object.addProperty("deviceType", deviceType);
            object.addProperty("deviceId", deviceId);
            object.addProperty("appId", appId);
            // Password reset is sent as a JSON PUT, like the phone reset, name edit and phone
            // binding; registration, authentication and login use a JSON POST.
            OkHttpUtils
                    .jsonPut()
                    .tag(tag)
                    .url(url)
                    .build(object.toString())
                    .execute(stringCallback);
        } catch (Exception e) {
            e.printStackTrace();
            callBackImpl.RequestError(url, null, e);
        }
    }

    /***
     * 获取用户资料
     */
    public void getUserInfo(String token, Object tag) {
        String url = SDKConstants.USER_INFO;
        StringCallback stringCallback = new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                callBackImpl.RequestError(url, request, e);
            }

            @Override
            public void onResponse(String response) {
                Logger.d(TAG, "getUserInfo," + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        String data = jsonObject.getString("data");
                        // The whole data object becomes a UACUserInfo. On success only the user
                        // info is passed on, without msg.
                        UACUserInfo userInfo = new Gson().fromJson(data, UACUserInfo.class);
                        callBackImpl.RequestSuccess(url, userInfo);
                    } else {
                        callBackImpl.RequestFailure(url, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBackImpl.RequestError(url, null, e);
                }
            }
        };
        try {
            // The token travels as a GET query parameter here, not in a JSON body.
            Param params = new Param();
            params.put("token", token);
            OkHttpUtils
                    .get()
                    .tag(tag)
                    .url(url)
                    .params(params)
                    .build()
                    .execute(stringCallback);
        } catch (Exception e) {
            e.printStackTrace();
            callBackImpl.RequestError(url, null, e);
        }
    }

    /**
     * 重设手机号
     */
    public void resetPhone(String mobile, String code, String token, Object tag) {
        String url = SDKConstants.RESET_MOBILE;
        StringCallback stringCallback = new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                callBackImpl.RequestError(url, request, e);
            }

            @Override
            public void onResponse(String response) {
                Logger.d(TAG, "resetPassword," + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Shadows the method's code parameter inside the callback; this is the
                    // server's result code.
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        String data = jsonObject.getString("data");
                        // As in resetPassword, data is both mapped to MobileBean and read
                        // directly, so token and mobile must both be present or the result becomes
                        // RequestError.
                        MobileBean mobileBean = new Gson().fromJson(data, MobileBean.class);
                        JSONObject object = new JSONObject(data);
                        String newToken = object.getString("token");
                        // This mobile is the number returned by the server and shadows the
                        // method's mobile parameter, so the receiver gets the server's value, not
                        // the one that was sent.
                        String mobile = object.getString("mobile");
                        // Success carries msg, new token, server mobile and the bean in that
                        // order.
                        callBackImpl.RequestSuccess(url, msg, newToken, mobile, mobileBean);
                    } else {
                        callBackImpl.RequestFailure(url, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBackImpl.RequestError(url, null, e);
                }
            }
        };
        try {
            JsonObject object = new JsonObject();
            // Body holds the new number, the verification code and the current token, plus the
            // shared device and app fields.
            object.addProperty("mobile", mobile);
            object.addProperty("code", code);
            object.addProperty("token", token);
            object.addProperty("deviceType", deviceType);
            object.addProperty("deviceId", deviceId);
            object.addProperty("appId", appId);
            OkHttpUtils
                    .jsonPut()
                    .tag(tag)
                    .url(url)
                    .build(object.toString())
                    .execute(stringCallback);
        } catch (Exception e) {
            e.printStackTrace();
            callBackImpl.RequestError(url, null, e);
        }
    }

    /***
     * 通过验证码登录
     */
    public void loginByCode(String mobile, String code, String userId, Object tag) {
        String url = SDKConstants.LOGIN_CODE_URL;
        StringCallback stringCallback = new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                callBackImpl.RequestError(url, request, e);
            }

            @Override
            public void onResponse(String response) {
                Logger.d(TAG, "Registration," + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Response code, shadowing the verification code parameter inside this
                    // callback.
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        // In the login responses data is the user object itself, with no separate
                        // userinfo wrapper as in Registration.
                        String data = jsonObject.getString("data");
                        UACUser accounts = new UACUser();
                        accounts = mGson.fromJson(data, UACUser.class);
                        // The token comes from the mapped UACUser. A data object without a token
                        // does not raise an error; the field keeps whatever value UACUser gives it
                        // by default.
                        callBackImpl.RequestSuccess(url, accounts, accounts.token);
                    } else {
                        // Same text-code failure overload as Registration, for example code 2001
                        // is passed as "2001".
                        callBackImpl.RequestFailure(url, msg, code + "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBackImpl.RequestError(url, null, e);
                }
            }
        };
        try {
            JsonObject params = new JsonObject();
            // userId and mobile are both sent as given; the method does not choose between them.
            params.addProperty("userId", userId);
            params.addProperty("mobile", mobile);
            params.addProperty("code", code);
            params.addProperty("deviceType", deviceType);
            params.addProperty("deviceId", deviceId);
            params.addProperty("appId", appId);
            OkHttpUtils
                    .jsonPost()
                    .tag(tag)
                    .url(url)
                    .build(params.toString())
                    .execute(stringCallback);
        } catch (Exception e) {
            e.printStackTrace();
            callBackImpl.RequestError(url, null, e);
        }

    }

    /***
     * 通过密码登录
     */
    public void loginByPassword(String mobile, String password, String userId, Object tag) {
        String url = SDKConstants.LOGIN_PWD_URL;
        StringCallback stringCallback = new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                callBackImpl.RequestError(url, request, e);
            }

            @Override
            public void onResponse(String response) {
                Logger.d(TAG, "Registration," + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        // Same result shape as the code login: data is mapped to UACUser and its
                        // token is passed with it.
                        String data = jsonObject.getString("data");
                        UACUser accounts = new UACUser();
                        accounts = mGson.fromJson(data, UACUser.class);
                        callBackImpl.RequestSuccess(url, accounts, accounts.token);
                    } else {
                        // Non-zero codes go to RequestFailure as text, the same as in the other
                        // logins.
                        callBackImpl.RequestFailure(url, msg, code + "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBackImpl.RequestError(url, null, e);
                }
            }
        };
        try {
            JsonObject params = new JsonObject();
            params.addProperty("userId", userId);
            params.addProperty("mobile", mobile);
            // The password is placed in the JSON body as given.
            params.addProperty("password", password);
            params.addProperty("deviceType", deviceType);
            params.addProperty("deviceId", deviceId);
            params.addProperty("appId", appId);
            OkHttpUtils
                    .jsonPost()
                    .tag(tag)
                    .url(url)
                    .build(params.toString())
                    .execute(stringCallback);
        } catch (Exception e) {
            e.printStackTrace();
            callBackImpl.RequestError(url, null, e);
        }

    }

    /***
     * 面部识别登录
     */
    public void loginByFace(String userId, String faceImageData, Object tag) {
        String url = SDKConstants.LOGIN_FACE_URL;
        StringCallback stringCallback = new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                callBackImpl.RequestError(url, request, e);
            }

            @Override
            public void onResponse(String response) {
                Logger.d(TAG, "Registration," + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        // Face login reads its result the same way as the code and password
                        // logins.
                        String data = jsonObject.getString("data");
                        UACUser accounts = new UACUser();
                        accounts = mGson.fromJson(data, UACUser.class);
                        // Success passes the UACUser and the token taken from it.
                        callBackImpl.RequestSuccess(url, accounts, accounts.token);
                    } else {
                        callBackImpl.RequestFailure(url, msg, code + "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBackImpl.RequestError(url, null, e);
                }
            }
        };
        try {
            JsonObject params = new JsonObject();
            params.addProperty("userId", userId);
            // Only userId and the face image string identify the user here; no mobile is sent.
            params.addProperty("faceImageData", faceImageData);
            params.addProperty("deviceType", deviceType);
            params.addProperty("deviceId", deviceId);
            params.addProperty("appId", appId);
            OkHttpUtils
                    .jsonPost()
                    .tag(tag)
                    .url(url)
                    .build(params.toString())
                    .execute(stringCallback);
        } catch (Exception e) {
            e.printStackTrace();
            callBackImpl.RequestError(url, null, e);
        }

    }

    /***
     * token登录
     */
    public void loginByToken(String token, Object tag) {
        String url = SDKConstants.LOGIN_TOKEN_URL;
        StringCallback stringCallback = new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                callBackImpl.RequestError(url, request, e);
            }

            @Override
            public void onResponse(String response) {
                Logger.d(TAG, "Registration," + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        // The token given to RequestSuccess is read from the response data, not
                        // the token that was sent in the request.
                        String data = jsonObject.getString("data");
                        UACUser accounts = new UACUser();
                        accounts = mGson.fromJson(data, UACUser.class);
                        callBackImpl.RequestSuccess(url, accounts, accounts.token);
                    } else {
                        // A refused token arrives as RequestFailure with the code as text, for
                        // example "401" for code 401.
                        callBackImpl.RequestFailure(url, msg, code + "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBackImpl.RequestError(url, null, e);
                }
            }
        };
        try {
            JsonObject params = new JsonObject();
            // The current token is the only credential in this body, plus the shared device and
            // app fields.
            params.addProperty("token", token);
            params.addProperty("deviceType", deviceType);
            params.addProperty("deviceId", deviceId);
            params.addProperty("appId", appId);
            OkHttpUtils
                    .jsonPost()
                    .tag(tag)
                    .url(url)
                    .build(params.toString())
                    .execute(stringCallback);
        } catch (Exception e) {
            e.printStackTrace();
            callBackImpl.RequestError(url, null, e);
        }
    }

    /**
     * 修改英文姓名
     */
    public void editEnglishName(String firstName, String lastName, String token, Object tag) {
        String url = SDKConstants.EDIT_ENGLISH_NAME;
        // The names are logged before the request is built, so they appear in the log even if
        // sending fails.
        Logger.d(TAG,"English name out ," + firstName + "  " + lastName);
        StringCallback stringCallback = new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                callBackImpl.RequestError(url, request, e);
            }

            @Override
            public void onResponse(String response) {
                Logger.d(TAG,"English name ," + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        // Both outcomes pass only msg; the response data is not read for this
                        // call.
                        callBackImpl.RequestSuccess(url, msg);
                    } else {
                        callBackImpl.RequestFailure(url, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBackImpl.RequestError(url, null, e);
                }
            }
        };
        try {
            // This body carries only the two names and the token, with no device or app fields.
            JsonObject object = new JsonObject();
            object.addProperty("firstName", firstName);
            object.addProperty("lastName", lastName);
            object.addProperty("token", token);
            OkHttpUtils
                    .jsonPut()
                    .tag(tag)
                    .url(url)
                    .build(object.toString())
                    .execute(stringCallback);
        } catch (Exception e) {
            e.printStackTrace();
            callBackImpl.RequestError(url, null, e);
        }
    }

    /**
     * 绑定手机号码
     */
    public void bindingPhoneNumber(String userId,String token, String signature,Object tag) {
        String url = SDKConstants.BINDING_PHONE_NUMBER;
        StringCallback stringCallback = new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                callBackImpl.RequestError(url, request, e);
            }

            @Override
            public void onResponse(String response) {
                Logger.d(TAG,"binding phone number ," + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        String data = jsonObject.getString("data");
                        // On success data must hold both token and mobile as properties; if either
                        // is missing, JSONException turns the result into RequestError.
                        JSONObject dataObject = new JSONObject(data);
                        String newToken = dataObject.getString("token");
                        String mobile = dataObject.getString("mobile");
                        // The receiver gets msg, the new token and the bound mobile; this
                        // four-argument overload has no bean, unlike resetPhone.
                        callBackImpl.RequestSuccess(url, msg, newToken,mobile);
                    } else {
                        // Failure passes only msg; the code is not forwarded for this call.
                        callBackImpl.RequestFailure(url, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBackImpl.RequestError(url, null, e);
                }
            }
        };
        try {
            JsonObject object = new JsonObject();
            object.addProperty("userId",userId);
            object.addProperty("token",token);
            // signature is sent as given together with userId and token; nothing here builds or
            // checks it.
            object.addProperty("signature",signature);
            object.addProperty("deviceType", deviceType);
            object.addProperty("deviceId", deviceId);
            object.addProperty("appId", appId);
            OkHttpUtils
                    .jsonPut()
                    .tag(tag)
                    .url(url)
                    .build(object.toString())
                    .execute(stringCallback);
        } catch (Exception e) {
            e.printStackTrace();
            callBackImpl.RequestError(url, null, e);
        }
    }
}
